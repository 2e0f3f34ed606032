package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MultiAppTest {

    @Test
    public void startKeepsTheAppLaunchesTopActivityAndLoadsAnInterstitial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MultiApp.getInstance());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(TopActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        ShadowLooper.idleMainLooper();
        InterstitialAdManager ads = InterstitialAdManager.getInstance(app);
        // an ad loaded more than 40 minutes ago is not shown; a new one is requested instead
        Field lastLoadedTime = InterstitialAdManager.class.getDeclaredField("lastLoadedTime");
        lastLoadedTime.setAccessible(true);
        // the interstitial that the start asked for has loaded
        assertTrue(lastLoadedTime.getLong(ads) > 0);
        lastLoadedTime.set(ads, System.currentTimeMillis() - 41 * 60 * 1000L);
        assertFalse(ads.showAd(true));
        // while that load is in flight nothing is shown; once loaded, the fresh ad is
        assertFalse(ads.showAd(true));
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showAd(true));
    }
}
