package com.smartad.smtadlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's empty ad slot; it shows nothing.
 */
public class NoAdView extends View {
    public NoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        invalidate();
    }
}
