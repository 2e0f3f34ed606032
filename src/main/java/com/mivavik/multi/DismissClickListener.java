/*
 * The rename dialog's OK button only dismisses it; RenameDismissListener, run on dismissal, does
 * the clone creation.
 */
package com.mivavik.multi;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final TopActivity activity;

    DismissClickListener(TopActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
