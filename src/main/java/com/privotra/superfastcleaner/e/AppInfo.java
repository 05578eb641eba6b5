/*
 * Serializable record of one installed package as filled in by FileUtils.listInstalledApps. It
 * holds the package name, label, version name, installer package and its label, first install
 * time, icon and a system flag. The version name and install time have setters only, so they are
 * write-only here.
 */
package com.privotra.superfastcleaner.e;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    String packageName;
    CharSequence label;
    String versionName;
    /**
     * Left null when the package reports no installer.
     */
    String installerName;
    /**
     * Holds the installer app's label, or the fallback "unknow" string when no package info is
     * found for the installer.
     */
    CharSequence installerLabel;
    /**
     * Milliseconds since the epoch, taken from the package's first install time.
     */
    long installTime;
    Drawable icon;
    /**
     * True when the application's flags include FLAG_SYSTEM.
     */
    boolean systemApp;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setInstallerLabel(CharSequence installerLabel) {
        this.installerLabel = installerLabel;
    }

    public CharSequence getInstallerLabel() {
        return installerLabel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstallerName() {
        return installerName;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }
}
