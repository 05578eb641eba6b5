/*
 * Keeps the app's name and icon, reads manifest meta-data as strings with a fallback, makes random
 * UUID ids, and looks up packages through PackageManager, giving null for an empty or unknown
 * name.
 */
package com.smartad.smtadlibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the ad SDK's helper class (the SDK is not served): package and manifest look-ups
 * through Android's PackageManager.
 */
public class CommonUtils {
    public static String appName;
    public static int appIcon;

    public static void init(Context context, String name, int iconRes) {
        appName = name;
        appIcon = iconRes;
    }

    /**
     * The application's manifest meta-data string under name, or fallback when it is absent.
     */
    public static String a(Context context, String name, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fallback;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static PackageInfo getArchivePackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
