/*
 * Finds which of the given runtime permissions the context lacks. hasPermissions is true when none
 * are missing. requestPermissions asks the system only for the missing ones and does nothing when
 * all are granted. The answer arrives in the activity's permission callback with the given request
 * code.
 */
package com.mivavik.multi.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks the system for the missing ones.
 */
public final class PermissionHelper {

    public static boolean hasPermissions(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        List<String> missing = missing(activity, permissions);
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Keeps the order given; with no permissions passed, the list is empty and hasPermissions is
     * true.
     */
    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
