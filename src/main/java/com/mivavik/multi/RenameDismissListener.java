/*
 * Runs on any dismissal of the rename dialog, OK or otherwise: it takes the typed name, keeping
 * the suggested one if the text is null, and starts creating the clone from TopActivity's chosen
 * package name and the selected app.
 */
package com.mivavik.multi;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameDismissListener implements DialogInterface.OnDismissListener {
    final TopActivity activity;
    final EditText editText;

    RenameDismissListener(TopActivity activity, EditText text) {
        this.activity = activity;
        editText = text;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (editText.getText() != null) {
            activity.newAppName = editText.getText().toString();
        }
        activity.createAppView.setCreateAppModel(activity.newAppName, activity.selectedItem.icon);
        activity.createAppView.createAppHandler(activity.newPackageName, activity.newAppName, activity.selectedItem.packageName, activity.selectedItem.icon, false);
    }
}
