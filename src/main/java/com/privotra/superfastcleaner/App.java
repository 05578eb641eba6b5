/*
 * Sets up process-wide state when the application starts. It publishes itself as a static
 * instance, passes a key built from a manifest channel value to an ad library, and initialises the
 * shared image loader. It also builds one shared database helper lazily, on first request.
 */
package com.privotra.superfastcleaner;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privotra.superfastcleaner.activity.StartActivity;
import com.privotra.superfastcleaner.b.DatabaseHelper;
import com.smartad.smtadlibrary.b_2;
import com.smartad.smtadlibrary.utils.CommonUtils;

public class App extends MultiDexApplication {

    public static App instance;
    private static DatabaseHelper databaseHelper;
    static final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A non-empty channel is appended after an "@", so the key becomes the base key, then "@",
        // then the channel; an empty or missing channel leaves the base key unchanged.
        String channel = CommonUtils.a(this,"UMENG_CHANNEL",null);
        String key = "YOUR_APP_KEY";
        if (!TextUtils.isEmpty(channel)){
            key+="@"+channel;
        }
        b_2.a(this,key, StartActivity.class);
        // The loader must be initialised here, before any file adapter calls displayImage on it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Built on the first call from the static instance, so this must not be called before onCreate
     * has run; every later call returns the same helper.
     */
    public static final synchronized DatabaseHelper getDatabaseHelper(){
        synchronized (lock) {
            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(instance);
            }
        }
        return databaseHelper;
    }
}
