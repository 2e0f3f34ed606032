package com.mivavik.multi.util;

import android.app.Activity;
import android.content.Intent;

import com.Parallelspaces.easyclones.R;
import com.mivavik.multi.BrowserActivity;

/**
 * Opens the web page screen on the page that the string resources name.
 */
public final class ActivityNavigator {

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", activity.getString(R.string.browser_url));
        intent.putExtra("title", activity.getString(R.string.browser_title));
        activity.startActivity(intent);
    }
}
