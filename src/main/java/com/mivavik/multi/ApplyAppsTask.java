/*
 * Delivers the loaded app list to TopActivity's adapter, then hides the loading view and shows the
 * list; it changes views, which Android allows only on the UI thread.
 */
package com.mivavik.multi;

import android.view.View;

import java.util.ArrayList;

final class ApplyAppsTask implements Runnable {
    final LoadAppsTask loadTask;
    final ArrayList<AppItem> list;

    ApplyAppsTask(LoadAppsTask loadTask, ArrayList<AppItem> list) {
        this.loadTask = loadTask;
        this.list = list;
    }

    public final void run() {
        loadTask.activity.adapter.setItems(list);
        loadTask.activity.loadingView.setVisibility(View.GONE);
        loadTask.activity.appList.setVisibility(View.VISIBLE);
    }
}
