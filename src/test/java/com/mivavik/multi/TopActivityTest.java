/*
 * Tests TopActivity's startup permission request, its ad placement and reload timing, the close
 * button and Back, and the toolbar link to the web page. start keeps the controller in a field so
 * tests can pause and resume the activity, and it waits for the app list. Tests read the
 * activity's package-visible fields directly and move lastAdShownTime back to stand for time
 * passing instead of waiting.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.mivavik.multi.util.PermissionConstants;
import com.mivavik.multi.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import com.Parallelspaces.easyclones.R;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    /**
     * Set by start(); tests use it to pause and resume the activity.
     */
    private ActivityController<TopActivity> controller;

    private TopActivity start() throws Exception {
        controller = Robolectric.buildActivity(TopActivity.class).setup();
        return AppListTest.waitForList(controller.get());
    }

    @Test
    public void withoutPermissionsAsksAtStartAndOnClickGoesNoFurther() throws Exception {
        TopActivity activity = start();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // No permissions are granted in this test, so startup asks for all REQUIRED_PERMISSIONS
        // with code 123.
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(PermissionConstants.REQUIRED_PERMISSIONS), Arrays.asList(request.requestedPermissions));

        // A click without permissions makes a new request with the same code, and chooses no
        // package and opens no dialog.
        activity.appList.performItemClick(null, 0, 0);
        assertNotSame(request, Shadows.shadowOf(activity).getLastRequestedPermission());
        assertEquals(123, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.newPackageName);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsArePlacedAndTheRectangleReloadsAfterAMinute() throws Exception {
        TopActivity activity = start();
        ShadowLooper.idleMainLooper();
        // the banner in home_banner_ad, the rectangle in main_native_banner, the container shown
        assertTrue(activity.bannerContainer.getChildAt(0) instanceof AdView);
        AdView rectangle = activity.nativeAd;
        assertSame(rectangle, activity.nativeBannerContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());

        // A quick pause and resume keeps the same rectangle. Once 61 s have "passed", just over a
        // minute, a resume loads a new AdView and puts it in the container.
        controller.pause().resume();
        assertSame(rectangle, activity.nativeAd);
        activity.lastAdShownTime -= 61 * 1000L;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotSame(rectangle, activity.nativeAd);
        assertSame(activity.nativeAd, activity.nativeBannerContainer.getChildAt(0));

        // resumed twice before the first reload comes in: the newest rectangle waits for its own
        activity.lastAdShownTime -= 61 * 1000L;
        // The post is queued between two resumes, so placed[0] records what the first reload
        // placed. The newest ad must end up in the container instead.
        activity.onResume();
        View[] placed = new View[1];
        new Handler(Looper.getMainLooper()).post(() -> placed[0] = activity.nativeBannerContainer.getChildAt(0));
        activity.onResume();
        ShadowLooper.idleMainLooper();
        assertNotSame(activity.nativeAd, placed[0]);
        assertSame(activity.nativeAd, activity.nativeBannerContainer.getChildAt(0));
    }

    @Test
    public void closeHidesAdsAndBackShowsAFreshInterstitialBeforeLeaving() throws Exception {
        TopActivity activity = start();
        ShadowLooper.idleMainLooper();
        // The close button hides the ad container.
        activity.adCloseButton.performClick();
        assertEquals(View.GONE, activity.adContainer.getVisibility());

        // With the container shown again, the first Back only hides it. The second shows the
        // interstitial loaded at startup, and the third finishes the activity because that ad is
        // used up.
        activity.adContainer.setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertFalse(activity.isFinishing());
        // the interstitial that MultiApp asked for is shown
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // it is used up, so Back leaves
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarIconOpensTheWebPage() throws Exception {
        TopActivity activity = start();
        activity.findViewById(R.id.home_toolbar_icon).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        // The browser is started from the navigator's intent, so its title and URL come from the
        // string resources, and JavaScript must be on.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        CommonToolbar toolbar = browser.findViewById(R.id.appwallTB);
        assertEquals("Help", toolbar.getText().toString());
        WebView webView = browser.findViewById(R.id.webView);
        assertEquals("http://localhost/", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
