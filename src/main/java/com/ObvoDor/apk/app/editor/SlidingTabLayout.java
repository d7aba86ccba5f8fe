package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Tab strip type of MainActivity's tabs field; the launcher screen shows no tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context) {
        super(context);
    }
}
