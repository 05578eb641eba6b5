/*
 * Static helpers. scanFiles walks a folder tree depth first, reporting each path to a FileCallback
 * and sorting files into apk and deletable lists. collectOrphanDataDirs and collectThumbnails add
 * more candidates, totalSize sums them and deleteFile removes them. Other helpers read storage,
 * memory and battery figures, format sizes and dates, and list installed packages with their
 * installers. The rest animate a progress ring and start or uninstall apps. Most helpers catch and
 * log errors and return a fallback value.
 */
package com.privotra.superfastcleaner.f;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.privotra.superfastcleaner.App;
import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.d.FileCallback;
import com.privotra.superfastcleaner.e.AppInfo;
import com.smartad.smtadlibrary.utils.CommonUtils;
import com.sefford.progress.RingDrawable;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileUtils {
    /**
     * Shared across calls: it is made on first use with App.instance as context, and later
     * messages only replace its text.
     */
    static Toast toast;
    public static final void showToast(int strId) {
        if(toast == null) {
            toast = Toast.makeText(App.instance, strId, Toast.LENGTH_LONG);
        }else{
            toast.setText(strId);
        }
        toast.show();
    }

    /**
     * Walks rootDir depth first. Files named .apk go to apkFiles unless skipped. Files past the
     * age cutoff and over 20 MB go to deletables. Folders recurse over each entry of their
     * listing.
     */
    public static final void scanFiles(Context ctx, File rootDir, List<File> apkFiles, List<File> deletables, FileCallback callback) {
        if(ctx == null || rootDir == null || apkFiles == null) return;
        try {
            if(callback != null)
                callback.onFileScanned(rootDir);
            // A cancelled scan (its thread interrupted) adds nothing more and stops walking.
            if(Thread.currentThread().isInterrupted()) return;
            // An .apk added above is kept out of deletables by the contains test below. An .apk
            // that returned early never reaches the age check.
            if(rootDir.isFile()) {
                if(rootDir.getAbsolutePath().endsWith(".apk")) {
                    // apks whose package is not installed are skipped
                    PackageInfo info = CommonUtils.getArchivePackageInfo(ctx, rootDir.getAbsolutePath());
                    // When no package info comes back for the archive, the apk is still added.
                    if(info != null && !CommonUtils.isAppInstalled(ctx, info.packageName))
                        return;
                    apkFiles.add(rootDir);
                }
                // old (889032704 ms, about 10.3 days) files larger than 20 MB
                if (System.currentTimeMillis() - 889032704L > rootDir.lastModified() &&
                        rootDir.length() > 1024 * 1024 * 20 && !apkFiles.contains(rootDir)) {
                    deletables.add(rootDir);
                    return;
                }
            } else {
                // listFiles gives null for an unreadable folder, which is then passed over.
                File[] children = rootDir.listFiles();
                if(children == null) return;
                for(File child : children)
                    scanFiles(ctx, child, apkFiles, deletables, callback);
            }
        }catch(Exception e) {
            // Each recursive call has its own catch. A failure on one entry ends only that entry's
            // branch, and the parent's loop moves on to its siblings.
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with all that it holds. A link inside is removed, not followed.
     */
    public static final void deleteFile(File file) {
        try {
            File[] children = file.listFiles();
            // Recurses only when the entry's canonical path equals its parent's canonical path
            // plus its name. For a link /sdcard/a pointing at /sdcard/b the two differ, so only
            // the link itself is deleted.
            if(children != null && file.getCanonicalFile().equals(new File(file.getParentFile().getCanonicalFile(), file.getName()))) {
                for(File child : children)
                    deleteFile(child);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Comes after the children are gone, because File.delete cannot remove a non-empty folder.
        // It still runs when listing or path resolution threw.
        file.delete();
    }

    public static final void collectOrphanDataDirs(Context ctx, List<File> deletables) {
        if(ctx == null || deletables == null) return;
        try {
            // Checks <external storage>/Android/data, stopping early if either level is missing.
            // It adds each entry whose name is not an installed package.
            File dataDir = Environment.getExternalStorageDirectory();
            dataDir = new File(dataDir, "Android");
            if(!dataDir.exists()) return;
            dataDir = new File(dataDir, "data");
            if(!dataDir.exists()) return;
            File[] appDirs = dataDir.listFiles();
            for(File appDir : appDirs){
                if(CommonUtils.isAppInstalled(ctx, appDir.getName())) continue;
                deletables.add(appDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void collectThumbnails(List<File> deletables) {
        if(deletables == null) return;
        try {
            File dataDir = Environment.getExternalStorageDirectory();
            dataDir = new File(dataDir, "DCIM");
            if(!dataDir.exists()) return;
            dataDir = new File(dataDir, ".thumbnails");
            if(!dataDir.exists()) return;
            // Adds only the direct entries of DCIM/.thumbnails; subfolders among them are cleared
            // later by deleteFile's recursion.
            deletables.addAll(Arrays.asList(dataDir.listFiles()));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds File.length of each entry as listed, without descending into folders. For example,
     * files of 3 MB and 5 MB give 8,388,608.
     */
    public static final long totalSize(List<File> files) {
        try {
            long totalSize = 0;
            if(files == null || files.isEmpty()) return totalSize;
            for(File f : files) {
                totalSize += f.length();
            }
            return totalSize;
        }catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Null or a thrown exception gives 0.
     */
    public static final long fileSize(File file) {
        if(file == null) return 0;
        try {
            return file.length();
        }catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static final long totalStorageBytes() {
        try {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs stat;
            long blockSize;
            long blockCount;

            stat = new StatFs(pathFile.getPath());
            // The long getters exist from API 18. Older releases use the int getters, but the
            // product is still taken in long because the locals are long.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                blockCount = stat.getBlockCountLong();
            }else{
                blockSize = stat.getBlockSize();
                blockCount = stat.getBlockCount();
            }
            return blockSize * blockCount;
        }catch(Exception e) {
            // -1 marks failure here, while availableStorageBytes returns 0.
            return -1;
        }
    }

    public static final long availableStorageBytes() {
        try {
            File storageDir = Environment.getExternalStorageDirectory();
            long blockSize;
            long availableBlocks;
            StatFs statFs = new StatFs(storageDir.getPath());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // For example, 4096-byte blocks × 2,500,000 free blocks = 10,240,000,000 bytes.
            return blockSize * availableBlocks;
        }catch(Exception e) {
            return 0;
        }
    }

    /**
     * Returns {available, total} RAM in bytes from ActivityManager, or {0, 0} on failure.
     */
    public static final long[] getMemoryInfo(Context ctx) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            return new long[]{mi.availMem, mi.totalMem};
        }catch(Exception e) {
            e.printStackTrace();
        }
        return new long[]{0,0};
    }

    /**
     * Uses 1024 steps, e.g. 512 → "512.0B", 1536 → "1.5KB", 5,242,880 → "5.0M". Units above KB are
     * single letters.
     */
    public static final String formatSize(float size) {
        if(size < 1024) {
            //byte
            return formatDecimal(size) + "B";
        }else if(size < 1024 * 1024){
            //k
            return formatDecimal(size / 1024) + "KB";
        }else if(size < 1024 * 1024 * 1024){
            return formatDecimal(size / (1024 * 1024)) + "M";
        }else{
            return formatDecimal(size / (1024 * 1024 * 1024)) + "G";
        }
    }


    /**
     * Always one decimal place with DecimalFormat's half-even rounding, so 1.25 gives 1.2. The
     * default locale's symbols may turn the point into a comma.
     */
    public static final String formatDecimal(float itemSize) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(itemSize);
    }

    public static final boolean isImageFile(File file) {
        if(file == null) return false;
        // Lower-casing lets .JPG or .Png match, whereas isApkFile below compares case-sensitively.
        String path = file.getAbsolutePath().toLowerCase();
        return path.endsWith(".png") ||
                path.endsWith(".jpg") ||
                path.endsWith(".jpeg");
    }

    public static final boolean isApkFile(File file) {
        if(file == null) return false;
        String path = file.getAbsolutePath();
        return path.endsWith(".apk");
    }

    /**
     * A null or empty pattern falls back to year/month/day. Formatting uses the default locale and
     * time zone.
     */
    public static final String formatDate(long time, String pattern) {
        if(TextUtils.isEmpty(pattern)) {
            pattern = "yyyy/MM/dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static final int[] getBatteryInfo(Context ctx) {
        try {
            int level = 0;
            int heat = 0;
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without subscribing. The result is {level, temperature}, with temperature in tenths
            // of a degree Celsius, so 312 means 31.2 °C.
            Intent batteryInfoIntent = ctx.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(
                            Intent.ACTION_BATTERY_CHANGED));

            level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // 电池温度
            heat = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
                    0);
            return new int[]{ level, heat };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the intent is null or a read throws.
        return new int[]{100, 25};
    }

    public static final List<AppInfo> listInstalledApps(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            List<PackageInfo> pis = pm.getInstalledPackages(0);
            List<AppInfo> ais = new ArrayList<>();
            String unknown = ctx.getString(R.string.unknow);
            for (PackageInfo pi : pis) {
                if(pi.packageName.equals(ctx.getPackageName())) continue;
                // May be null or empty, for example for preinstalled packages. installerName then
                // stays unset, and the label uses the unknow string whenever
                // CommonUtils.getPackageInfo returns null.
                String installerPackageName = pm.getInstallerPackageName(pi.packageName);
                AppInfo ai = new AppInfo();
                ai.setSystemApp((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                ai.setPackageName(pi.packageName);
                ai.setLabel(pi.applicationInfo.loadLabel(pm));
                ai.setVersionName(pi.versionName);
                ai.setInstallTime(pi.firstInstallTime);
                ai.setIcon(pi.applicationInfo.loadIcon(pm));
                if(!TextUtils.isEmpty(installerPackageName))
                    ai.setInstallerName(installerPackageName);
                PackageInfo spi = CommonUtils.getPackageInfo(ctx, installerPackageName);
                if(spi != null)
                    ai.setInstallerLabel(spi.applicationInfo.loadLabel(pm));
                else
                    ai.setInstallerLabel(unknown);
                ais.add(ai);
            }
            return ais;
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Failure gives null, not an empty list, so callers must check it.
        return null;
    }

    /**
     * Runs the ring's progress property from 0 to p/100 over 3 s with an overshoot, so p is a
     * percentage: 75 ends at 0.75 after briefly passing it. ObjectAnimator finds the property
     * through a setProgress(float) method.
     */
    public static final void animateProgress(RingDrawable pv, float p) {
        AnimatorSet as = new AnimatorSet();
        OvershootInterpolator of = new OvershootInterpolator();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(pv, "progress", 0f, p / 100);
        oa1.setDuration(3000);
        oa1.setInterpolator(of);
        as.playTogether(oa1);
        as.start();
    }

    public static final void openApp(Context ctx, String packageName) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // Returns null for a package with no launcher entry. If starting fails, the catch logs
            // it and shows the cant_open_app_tip toast.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            ctx.startActivity(intent);
        }catch(Exception e) {
            e.printStackTrace();
            showToast(R.string.cant_open_app_tip);
        }
    }

    public static final void uninstallApp(Context ctx, String packageName) {
        try {
            // Builds a URI such as package:com.example.app and sends ACTION_DELETE, which asks the
            // system to show its uninstall prompt. Failures are only logged.
            Uri packageUri = Uri.parse("package:" + packageName);
            ctx.startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
