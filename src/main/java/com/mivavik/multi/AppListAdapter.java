/*
 * Feeds a ListView from a list of AppItem rows. It starts empty, receives the loaded list through
 * setItems, and binds each row's icon, label and size text into an app_item layout, reusing
 * recycled row views.
 */
package com.mivavik.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Parallelspaces.easyclones.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to list all installed apps in system.
 */
public final class AppListAdapter extends BaseAdapter {

    private Context context;

    /**
     * List of all installed apps
     */
    private List<AppItem> items;

    private LayoutInflater inflater;

    /**
     * Construction method
     *
     * @param context context
     */
    public AppListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Bind data.
     *
     * @param source data to bind
     */
    public final void setItems(ArrayList<AppItem> source) {
        // Keeps the caller's list itself rather than a copy; source must be non-null because
        // getCount reads its size.
        items = source;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public final View getView(int position, View view, ViewGroup parent) {

        // A recycled view already holds the app_item layout, so inflation happens only for new
        // rows; all three fields are then rebound so a reused row never shows the previous app.
        if (view == null) {
            view = inflater.inflate(R.layout.app_item, null);
        }
        AppItem item = items.get(position);

        ImageView iconView = view.findViewById(R.id.lock_app_icon);
        TextView titleView = view.findViewById(R.id.lock_app_title);
        TextView numsView = view.findViewById(R.id.lock_app_nums);

        iconView.setImageDrawable(item.icon);
        titleView.setText(item.label);
        numsView.setText(item.size);
        return view;
    }


}
