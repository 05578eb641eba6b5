package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent (not served): it logs each report instead of sending it.
 */
public class StatsAgent {
    static final String TAG = "StatsAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }
}
