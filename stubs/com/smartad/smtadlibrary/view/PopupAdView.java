package com.smartad.smtadlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's popup: a dialog with a plain "Ad" placeholder; no ad is fetched.
 */
public class PopupAdView extends Dialog {
    public PopupAdView(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(200);
        setContentView(text);
    }
}
