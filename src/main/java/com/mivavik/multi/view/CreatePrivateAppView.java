/*
 * Shows the clone's name with its icon and runs the clone job. The job looks up the source app's
 * APK path and has ApkPacker build the signed copy on AppExecutor's background thread, then
 * returns to the main thread. There it clears the creating flag and hides the view. If a file was
 * made, it opens the package installer on it through a FileProvider URI.
 */
package com.mivavik.multi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.mivavik.multi.packer.ApkPacker;
import com.mivavik.multi.util.AppExecutor;

import java.io.File;

/**
 * Shows the clone being created (its name and icon) while the clone is made.
 */
public class CreatePrivateAppView extends LinearLayout {

    private final TextView nameView;

    /**
     * True from the moment a job is queued until its main-thread step runs; callers use isCreating
     * to ignore new requests meanwhile.
     */
    private boolean creating;

    public CreatePrivateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.WHITE);
        addView(nameView);
    }

    public void setCreateAppModel(String name, Drawable icon) {
        nameView.setText(name);
        // The icon is drawn above the text.
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public boolean isCreating() {
        return creating;
    }

    /**
     * Makes the clone off the main thread, hands it to the package installer and hides the view.
     */
    public void createAppHandler(final String newPackageName, final String newAppName, final String sourcePackageName,
                                 Drawable icon, boolean silent) {
        // Set before queuing, so isCreating is already true while the job waits behind other work
        // on the single background thread.
        creating = true;
        final Context context = getContext();
        AppExecutor.execute(new Runnable() {
            public void run() {
                File apk = null;
                try {
                    String sourceApk = context.getPackageManager().getApplicationInfo(sourcePackageName, 0).sourceDir;
                    apk = ApkPacker.pack(context, sourceApk, newPackageName, newAppName);
                } catch (Exception e) {
                    // the source could not be read or the clone not written
                }
                // Any exception leaves apk null, so the view is still hidden and creating cleared,
                // but no installer is opened.
                final File result = apk;
                AppExecutor.post(new Runnable() {
                    public void run() {
                        creating = false;
                        setVisibility(INVISIBLE);
                        if (result != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".fileprovider", result),
                                    "application/vnd.android.package-archive");
                            // The grant flag lets the installer read the file behind the content
                            // URI; NEW_TASK lets the start work from a view's context.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
