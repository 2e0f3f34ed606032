package com.mivavik.multi.util;

import android.Manifest;

/**
 * Permissions the clone job needs: it writes the clone's APK to external storage.
 */
public final class PermissionConstants {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
