/*
 * Fetches an installed app's icon through the application's PackageManager, falling back to the
 * system's default activity icon when the package is not found.
 */
package com.mivavik.multi.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.mivavik.multi.MultiApp;

/**
 * Loads an installed app's icon.
 */
public final class IconLoader {

    public static Drawable loadIcon(String packageName) {
        PackageManager pm = MultiApp.getInstance().getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
