/*
 * Checks the rules below the screens, each on the device that Device.setUp simulates. FileUtils
 * must sort files into APKs and unused big files, find orphan data folders and thumbnail entries,
 * and format sizes. ConfigStore must keep a single config row in the database.
 */
package com.privotra.superfastcleaner.f;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.privotra.superfastcleaner.App;
import com.privotra.superfastcleaner.Device;
import com.privotra.superfastcleaner.b.DatabaseHelper;
import com.privotra.superfastcleaner.e.ScanConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.privotra.superfastcleaner.Device.DAY;
import static com.privotra.superfastcleaner.Device.apk;
import static com.privotra.superfastcleaner.Device.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Context app;
    File ext;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
    }

    @Test
    public void scanSortsApksAndUnusedBigFiles() throws Exception {
        File installedApk = apk("a/installed.apk", true);
        apk("a/unknown.apk", false);
        File broken = file("a/broken.apk", 10, 0);
        // Big means 21 MB and 11 days old. The expected list holds only bigOld: 10 days old is not
        // enough, and neither is 1 MB at 30 days.
        File bigOld = file("b/big-old.bin", 21 << 20, 11 * DAY);
        file("b/big-new.bin", 21 << 20, 10 * DAY);
        file("b/small-old.bin", 1 << 20, 30 * DAY);
        // A link to a missing folder. The callback must still see the root, the link and
        // unknown.apk, so the scan goes on past it.
        Files.createSymbolicLink(new File(ext, "c").toPath(), Paths.get("/no/such/folder"));
        List<File> apks = new ArrayList<>();
        List<File> big = new ArrayList<>();
        List<File> seen = new ArrayList<>();
        FileUtils.scanFiles(app, ext, apks, big, seen::add);
        // The 10-byte broken.apk counts, but unknown.apk, whose package is not installed, does
        // not.
        assertEquals(new HashSet<>(Arrays.asList(installedApk, broken)), new HashSet<>(apks));
        assertEquals(Arrays.asList(bigOld), big);
        assertTrue(seen.containsAll(Arrays.asList(ext, new File(ext, "c"), new File(ext, "a/unknown.apk"))));
    }

    @Test
    public void orphanDataFoldersAndThumbnails() throws Exception {
        File orphan = new File(ext, "Android/data/com.gone.app");
        orphan.mkdirs();
        new File(ext, "Android/data/" + app.getPackageName()).mkdirs();
        File thumb = file("DCIM/.thumbnails/t.jpg", 5, 0);
        File thumbDir = new File(ext, "DCIM/.thumbnails/sub");
        thumbDir.mkdirs();
        file("DCIM/.thumbnails/sub/deep.jpg", 5, 0);
        List<File> found = new ArrayList<>();
        FileUtils.collectOrphanDataDirs(app, found);
        assertEquals(Arrays.asList(orphan), found);
        found.clear();
        FileUtils.collectThumbnails(found);
        // Only the top-level entries of .thumbnails are expected, the file and the subfolder, not
        // deep.jpg inside it.
        assertEquals(new HashSet<>(Arrays.asList(thumb, thumbDir)), new HashSet<>(found));
    }

    int rows() {
        // Counts every row of SYSTEM_CONFIG_TABLE through the helper that App holds.
        try (Cursor c = App.getDatabaseHelper().getReadableDatabase().rawQuery("select * from SYSTEM_CONFIG_TABLE", null)) {
            return c.getCount();
        }
    }

    @Test
    public void configRowIsCreatedUpdatedAndReopened() {
        // The first load on an empty database creates the row with lastScanTime 0. Saving updates
        // that row, so the count stays 1 and the id stays the same.
        ScanConfig first = ConfigStore.loadConfig();
        assertEquals(0, first.getLastScanTime());
        assertEquals(1, rows());
        ContentValues v = new ContentValues();
        v.put("lastScanTime", 1234L);
        ConfigStore.saveConfig(v);
        assertEquals(1, rows());
        assertEquals(first.getId(), ConfigStore.loadConfig().getId());
        // A second helper opens the same database file and must read the saved 1234.
        DatabaseHelper reopened = new DatabaseHelper(app);
        try (Cursor c = reopened.getReadableDatabase().rawQuery("select lastScanTime from SYSTEM_CONFIG_TABLE", null)) {
            c.moveToFirst();
            assertEquals(1234L, c.getLong(0));
        }
        reopened.close();
    }

    @Test
    public void sizeUnitsSwitchAtEachPowerOf1024() {
        // The unit changes at each power of 1024, with one decimal: 1023 stays in bytes and 1536
        // gives 1.5KB.
        assertEquals("1023.0B", FileUtils.formatSize(1023));
        assertEquals("1.0KB", FileUtils.formatSize(1024));
        assertEquals("1.5KB", FileUtils.formatSize(1536));
        assertEquals("1.0M", FileUtils.formatSize(1 << 20));
        assertEquals("1.0G", FileUtils.formatSize(1 << 30));
        assertEquals("3.0G", FileUtils.formatSize(3L << 30));
    }
}
