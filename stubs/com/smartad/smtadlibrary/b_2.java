package com.smartad.smtadlibrary;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start-up entry (the SDK is not served). It only records what the app
 * hands it; no ad service is contacted.
 */
public class b_2 {
    public static String appKey;
    public static Class splashActivity;

    public static void a(Context context, String key, Class splash) {
        appKey = key;
        splashActivity = splash;
    }
}
