/*
 * Tests TopActivity's app list against Robolectric's shadow package manager. install registers a
 * fake app with a launcher entry, and waitForList polls the main looper until the adapter has
 * rows. The test checks which apps are kept, the alphabetical order with surrounding spaces
 * trimmed, and each row's size text. Other test classes reuse install and waitForList.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;

import com.Parallelspaces.easyclones.R;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private static void install(String packageName, String label, int flags) {
        // The default source path points at no file; Alpha's row then shows "0M".
        install(packageName, label, flags, "/nonexistent/" + packageName + ".apk");
    }

    static void install(String packageName, String label, int flags, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = sourceDir;
        // Both the package and a launcher ResolveInfo are added, so the app turns up in
        // launcher-intent queries.
        Shadows.shadowOf(MultiApp.getInstance().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(MultiApp.getInstance().getPackageManager()).addResolveInfoForIntent(launch,
                resolve(info.applicationInfo));
    }

    private static android.content.pm.ResolveInfo resolve(ApplicationInfo app) {
        android.content.pm.ResolveInfo r = new android.content.pm.ResolveInfo();
        r.activityInfo = new android.content.pm.ActivityInfo();
        r.activityInfo.packageName = app.packageName;
        // Example: "com.example.alpha" gets activity "com.example.alpha.Main".
        r.activityInfo.name = app.packageName + ".Main";
        r.activityInfo.applicationInfo = app;
        return r;
    }

    /**
     * Makes a file of exactly this length; only the length matters for the size text.
     */
    private static String fileOf(long length) throws Exception {
        File file = File.createTempFile("app", ".apk");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file.getPath();
    }

    /**
     * Polls up to 50 times, 50 ms apart (about 2.5 s), and returns even if the list is still
     * empty, so the caller's asserts fail then.
     */
    static TopActivity waitForList(TopActivity activity) throws Exception {
        for (int i = 0; i < 50 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void listsUserAppsSortedWithoutSystemAppsOrClones() throws Exception {
        // 5 × 1024 × 1024 + 512 × 1024 = 5,767,168 bytes, shown as "5.50M"; Beta's 1536 bytes show
        // as "1.50K".
        install("com.example.zeta", " Zeta ", 0, fileOf(5 * 1024 * 1024 + 512 * 1024));
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0, fileOf(1536));
        // The system app, the updated system app and the "com.showapps.part1" clone are all
        // expected to be left out.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.updated", "Updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install("com.showapps.part1", "Clone", 0);
        TopActivity activity = waitForList(Robolectric.buildActivity(TopActivity.class).setup().get());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            labels.append(((AppItem) activity.adapter.getItem(i)).label).append(';');
        }
        // this app's own launcher entry is a user app too
        assertEquals("Alpha;Beta;Parallel Spaces;Zeta;", labels.toString());
        // Index 0 is Alpha, 1 is Beta, 2 is this app and 3 is Zeta.
        assertEquals("0M", ((AppItem) activity.adapter.getItem(0)).size);
        assertEquals("1.50K", ((AppItem) activity.adapter.getItem(1)).size);
        assertEquals("5.50M", ((AppItem) activity.adapter.getItem(3)).size);
        View row = activity.adapter.getView(0, null, activity.appList);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.lock_app_title)).getText().toString());
        assertEquals("0M", ((TextView) row.findViewById(R.id.lock_app_nums)).getText().toString());
        assertEquals(View.VISIBLE, activity.appList.getVisibility());
    }
}
