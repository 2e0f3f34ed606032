/*
 * Fetches the app list from AppListLoader, running the scan if it hasn't run yet, and posts
 * ApplyAppsTask through AppExecutor to show it.
 */
package com.mivavik.multi;

import java.util.ArrayList;

import com.mivavik.multi.util.AppExecutor;

final class LoadAppsTask implements Runnable {
    final TopActivity activity;

    LoadAppsTask(TopActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        final ArrayList<AppItem> result = AppListLoader.getInstance().getApps();
        AppExecutor.post(new ApplyAppsTask(this, result));
    }
}
