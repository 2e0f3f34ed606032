package com.mivavik.multi;

import android.view.View;

import java.util.ArrayList;

final class ApplyAppsTask implements Runnable {
    final LoadAppsTask outer;
    final ArrayList list;

    ApplyAppsTask(LoadAppsTask outer, ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    /**
     * Touches views, so it must run on the UI thread. The loading view is hidden only after the
     * adapter has its data.
     */
    public final void run() {
        outer.activity.adapter.setItems(list);
        outer.activity.loadingView.setVisibility(View.GONE);
        outer.activity.appList.setVisibility(View.VISIBLE);
    }
}
