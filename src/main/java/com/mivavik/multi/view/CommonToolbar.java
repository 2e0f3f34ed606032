/*
 * A TextView used as a screen's toolbar, whose title is its text; it is built from layout XML
 * through the two-argument constructor.
 */
package com.mivavik.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The screen's own toolbar: shows the title.
 */
public class CommonToolbar extends TextView {

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarTitle(String title) {
        setText(title);
    }
}
