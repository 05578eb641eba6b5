package com.smartad.smtadlibrary.core;

import android.os.Handler;

/**
 * Stand-in for the ad SDK's handler: a plain Handler on the creating thread's looper that keeps
 * the listener it was made with.
 */
public class ResponseHandler extends Handler {
    final ResponseListener listener;

    public ResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }
}
