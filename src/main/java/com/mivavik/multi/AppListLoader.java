/*
 * Builds, once per process, the sorted list of user-installed launchable apps with their labels,
 * icons and APK size text. getInstance hands out the one shared loader; getApps triggers the scan
 * on its first call and afterwards returns the same list object, so every caller sees the same
 * items.
 */
package com.mivavik.multi;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mivavik.multi.util.IconLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Load all installed app and metadata.
 * The loader is a singleton.
 */
public final class AppListLoader {

    private static AppListLoader instance;

    /**
     * Set only after the scan and sort finish, so a caller that waited on the synchronized
     * loadApps sees true and skips rescanning.
     */
    private boolean loaded = false;

    private ArrayList<AppItem> apps;

    private AppListLoader() {
        apps = new ArrayList<AppItem>();
    }

    public static synchronized AppListLoader getInstance() {
        if (instance == null) {
            instance = new AppListLoader();
        }
        return instance;
    }

    /**
     * Returns the internal list, not a copy; the first call runs the whole package scan on the
     * calling thread.
     */
    public final ArrayList<AppItem> getApps() {
        loadApps();
        return apps;
    }

    private synchronized void loadApps() {
        if (!loaded) {
            PackageManager pm = MultiApp.getInstance().getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo info : infos) {
                ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                // Skips system and updated system apps, and clones, whose package names
                // TopActivity builds from the com.showapps.part prefix.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                        || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || applicationInfo.packageName != null && applicationInfo.packageName.contains("com.showapps.part")) {
                    continue;
                }
                String packageName = applicationInfo.packageName;
                AppItem item = new AppItem();
                item.packageName = packageName;
                item.label = applicationInfo.loadLabel(pm).toString().trim();
                item.icon = IconLoader.loadIcon(packageName);

                // Stays 0M when the APK file doesn't exist.
                String size = "0M";
                String path = applicationInfo.sourceDir;
                File file = new File(path);
                if (file.exists()) {
                    // Picks the largest unit the length reaches, with two decimals: 1536 bytes is
                    // below 1024*1024, so 1536/1024.0 = 1.5 formats as 1.50K.
                    DecimalFormat format = new DecimalFormat("#.00");
                    long length = file.length();
                    if (length < 1024) {
                        size = format.format(length) + "B";
                    } else if (length < 1024 * 1024) {
                        size = format.format(length / 1024.0) + "K";
                    } else if (length < 1024 * 1024 * 1024) {
                        size = format.format(length / 1024.0 / 1024.0) + "M";
                    } else {
                        size = format.format(length / 1024.0 / 1024.0 / 1024.0) + "G";
                    }
                }
                item.size = size;
                apps.add(item);
            }
            // Sorted before loaded is set, so callers never get an unsorted list.
            Collections.sort(apps, new LabelComparator());
            loaded = true;
        }
    }

}
