package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.Parallelspaces.easyclones.R;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/nonexistent/" + packageName + ".apk";
        Shadows.shadowOf(MultiApp.getInstance().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(MultiApp.getInstance().getPackageManager()).addResolveInfoForIntent(launch,
                resolve(info.applicationInfo));
    }

    private static android.content.pm.ResolveInfo resolve(ApplicationInfo app) {
        android.content.pm.ResolveInfo r = new android.content.pm.ResolveInfo();
        r.activityInfo = new android.content.pm.ActivityInfo();
        r.activityInfo.packageName = app.packageName;
        r.activityInfo.name = app.packageName + ".Main";
        r.activityInfo.applicationInfo = app;
        return r;
    }

    @Test
    public void listsUserAppsSortedWithoutSystemAppsOrClones() throws Exception {
        install("com.example.zeta", " Zeta ", 0);
        install("com.example.alpha", "Alpha", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        install("com.showapps.part1", "Clone", 0);
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            labels.append(((AppItem) activity.adapter.getItem(i)).label).append(';');
        }
        // this app's own launcher entry is a user app too
        assertEquals("Alpha;Parallel Spaces;Zeta;", labels.toString());
        assertEquals("0M", ((AppItem) activity.adapter.getItem(0)).size);
        TextView title = activity.adapter.getView(0, null, activity.appList).findViewById(R.id.lock_app_title);
        assertEquals("Alpha", title.getText().toString());
        assertTrue(activity.appList.isShown() || activity.appList.getVisibility() == android.view.View.VISIBLE);
    }
}
