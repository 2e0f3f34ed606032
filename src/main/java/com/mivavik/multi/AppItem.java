/*
 * Plain holder for one launchable app's package, label, icon and size text.
 */
package com.mivavik.multi;

import android.graphics.drawable.Drawable;

public final class AppItem {

    public String packageName;
    public Drawable icon;
    public String label;
    public String size;
}
