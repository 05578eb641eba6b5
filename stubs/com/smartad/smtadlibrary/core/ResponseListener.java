package com.smartad.smtadlibrary.core;

/**
 * Stand-in for the ad SDK's request callbacks.
 */
public interface ResponseListener {
    void onRequestSucceeded(ApiResponse response);

    void onRequestFailed(ApiResponse response);

    void onRequestFinished(ApiResponse response);
}
