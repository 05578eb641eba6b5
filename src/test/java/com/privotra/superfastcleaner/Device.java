package com.privotra.superfastcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import com.privotra.superfastcleaner.f.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a phone has and Robolectric leaves empty: a battery reading, RAM and the
 * external storage's size. Robolectric keeps one class loader for many tests, so the statics that
 * a new process would start without are cleared as well.
 */
public class Device {
    public static void setUp() throws Exception {
        newProcess();
        Context app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 4 GB of 4 KB blocks, a quarter of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
    }

    public static final long DAY = 24 * 3600 * 1000L;

    /** A file under external storage of the given size (sparse) and age. */
    public static File file(String path, long size, long age) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    /** A real APK under external storage: of this app (installed), or of the framework (not installed). */
    public static File apk(String path, boolean installed) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        if (installed) Files.copy(Paths.get("target/superfastcleaner.ap_"), f.toPath());
        else Files.createSymbolicLink(f.toPath(), Paths.get("/usr/share/android-framework-res/framework-res.apk"));
        return f;
    }

    public static void newProcess() throws Exception {
        clear(App.class, "databaseHelper");
        clear(FileUtils.class, "toast");
    }

    static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
