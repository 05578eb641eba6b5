package com.smartad.smtadlibrary.core;

/**
 * Stand-in for the ad SDK's manager singleton. Removing a handler drops whatever it still has
 * queued.
 */
public class AdManager {
    static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void removeHandler(ResponseHandler handler) {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
