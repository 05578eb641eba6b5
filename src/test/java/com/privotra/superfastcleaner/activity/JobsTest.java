/*
 * Drives the app's screens through Robolectric on a simulated device and checks what a user would
 * see and which files would remain. Before each test, Device.setUp sets the battery to 85%, the
 * RAM to 1 GB free of 4 GB, and storage to a quarter free of 4 GB. Tests plant files under
 * external storage with junk() or Device's file and apk helpers. They then start activities, wait
 * on each screen's background future, and move the main looper on by fixed times. Waiting on the
 * future must come before idling, so that results the task posts to the main looper are there to
 * be run.
 */
package com.privotra.superfastcleaner.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privotra.superfastcleaner.App;
import com.privotra.superfastcleaner.Device;
import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.c.ConfirmDialog;
import com.privotra.superfastcleaner.f.ConfigStore;
import com.smartad.smtadlibrary.b_2;
import com.smartad.smtadlibrary.view.PopupAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static com.privotra.superfastcleaner.Device.DAY;
import static com.privotra.superfastcleaner.Device.apk;
import static com.privotra.superfastcleaner.Device.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The Robolectric application and the external storage root, set again for every test.
     * Device.file and Device.apk write their files under ext.
     */
    Application app;
    File ext;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
    }

    /**
     * Moves the main looper clock ahead by millis and runs every task posted with a delay that
     * falls due in that time. Splash delays, score updates and posted scan results only happen
     * when this is called.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * mkdirs returns false when the folder already exists, and that result is ignored, so creating
     * the same folder twice is harmless.
     */
    File dir(String path) {
        File d = new File(ext, path);
        d.mkdirs();
        return d;
    }

    /** An APK of this (installed) app, one of an unknown package, an orphan data folder, a thumbnail and a big old file. */
    void junk() throws Exception {
        // The first APK is a copy of this app's package and is counted as junk. The second is a
        // link to the framework APK, whose package is not installed, and it is left alone.
        apk("Download/app.apk", true);
        apk("Download/other.apk", false);
        // No package named com.gone.app is installed in these tests, so this folder is the orphan.
        // The next folder belongs to this app and must survive every clean.
        dir("Android/data/com.gone.app");
        dir("Android/data/" + app.getPackageName());
        file("DCIM/.thumbnails/t1.jpg", 2048, 0);
        // This file is 21 MB and 11 days old, so it is the one unused big file. new.mp4 is the
        // same size but new, and notes.txt is old but only 100 bytes, so neither is counted.
        file("Movies/old.mp4", 21 << 20, 11 * DAY);
        file("Movies/new.mp4", 21 << 20, 0);
        file("notes.txt", 100, 30 * DAY);
    }

    /**
     * The cast throws ClassCastException when the id names a view that is not a TextView.
     * findViewById gives null when the id is not in the layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the click listener at once on the test thread. Work the listener posts
     * still needs idle() or the looper to run.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Each call removes and returns the oldest started intent not yet read, so it gives null when
     * none is left. A test that reads an intent must therefore do so before the next start.
     */
    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A RecyclerView creates its child rows only during layout, so it is measured and laid out by
     * hand at 480x800 first. index counts the rows that are laid out, and getChildAt gives null
     * past the last one.
     */
    static View row(Activity a, int index) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    /**
     * Blocks the test thread until the scan's future completes, then idles 3.5 s so the results
     * posted to the main looper reach the views.
     */
    CleanUselessFileActivity scanned() throws Exception {
        CleanUselessFileActivity clean = Robolectric.setupActivity(CleanUselessFileActivity.class);
        clean.clearTask.get();
        idle(3500);
        return clean;
    }

    /**
     * The path doubles as the assertion message, so a failure names the file that was wrongly kept
     * or deleted.
     */
    void exists(boolean expected, String... paths) {
        for (String p : paths) assertEquals(p, expected, new File(ext, p).exists());
    }

    @Test
    public void launchInitsSdkAndSplashOpensMainAfterTwoSeconds() throws Exception {
        // The application is created before the test body runs, so this checks the key it set at
        // startup while the channel meta-data was present.
        assertEquals("YOUR_APP_KEY@official", b_2.appKey);
        // Pauses Robolectric's frame callbacks, so that only posted delays advance during the idle
        // calls below.
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // Only create() runs, not setup(). The splash's own delay alone must therefore start
        // MainActivity, between 1.9 s and 2.1 s.
        Activity splash = Robolectric.buildActivity(StartActivity.class, launch).create().get();
        idle(1900);
        assertNull(nextStarted());
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithoutChannelUsesPlainKey() {
        // Removes UMENG_CHANNEL from the package info that the package manager serves, then runs
        // onCreate again. The key is then expected without its "@" suffix.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        ((App) app).onCreate();
        assertEquals("YOUR_APP_KEY", b_2.appKey);
    }

    @Test
    public void homeShowsDeviceStateScoreAndAsksPermissions() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle(2000);
        // Each expected text follows from Device.setUp. Level 85 gives 85%, and 312 tenths of a
        // degree give 31.2°C. availMem of 1<<30 gives 1.0G, and 1<<18 free blocks of 4 KB also
        // make 1.0G.
        assertEquals("Battery 85%", text(main, R.id.menu_battery));
        assertEquals("Temperature 31.2°C", text(main, R.id.menu_battery_temp));
        assertEquals("Free memory 1.0G", text(main, R.id.menu_memory));
        assertEquals("Free storage 1.0G", text(main, R.id.menu_space));
        // never scanned: time weight 0.4
        assertEquals("37", text(main, R.id.score_format));
        // One request is expected, with request code 1 and four permissions in it.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void scoreFollowsTimeBandsOnEachResume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Each pass stores a scan time that many minutes plus one second ago, then pauses and
        // resumes so the score is computed again, and waits 2 s. The extra second puts each time
        // just past its minute boundary, so 10 min gives 83 and not 85. 45 covers 35 to 59 min,
        // and from 60 min on the score is 37, the same as never having scanned.
        long[] minutes = {9, 10, 15, 20, 25, 30, 35, 59, 60};
        String[] scores = {"85", "83", "80", "76", "72", "69", "45", "45", "37"};
        for (int i = 0; i < minutes.length; i++) {
            ContentValues v = new ContentValues();
            v.put("lastScanTime", System.currentTimeMillis() - minutes[i] * 60000 - 1000);
            ConfigStore.saveConfig(v);
            c.pause().resume();
            idle(2000);
            assertEquals(minutes[i] + " min", scores[i], text(c.get(), R.id.score_format));
        }
    }

    @Test
    public void optimizeDeletesJunkAndStoresScanTime() throws Exception {
        junk();
        // A file inside the orphan folder checks that the folder is removed along with what it
        // holds.
        file("Android/data/com.gone.app/cache/c.bin", 10, 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        long before = System.currentTimeMillis();
        click(main, R.id.menu_optimize);
        // Waits for the scan's future, then runOneTask runs only the next main-looper task. The
        // two checks that follow therefore see the screen after the scan result arrives but before
        // the 2 s idle finishes deleting.
        main.scanTask.get();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, main.findViewById(R.id.deleting_area).getVisibility());
        assertFalse(main.findViewById(R.id.menu_optimize).isEnabled());
        idle(2000);
        assertTrue(text(main, R.id.deleting_status).startsWith(ext.getPath()));
        // Optimize removes the installed app's APK, the orphan folder and the thumbnail. It keeps
        // the unknown APK, this app's own data folder, the big files and the old small file.
        exists(false, "Download/app.apk", "Android/data/com.gone.app", "DCIM/.thumbnails/t1.jpg");
        exists(true, "Download/other.apk", "Android/data/" + app.getPackageName(), "Movies/old.mp4",
                "Movies/new.mp4", "notes.txt");
        // before is taken ahead of the click, so the stored scan time must come from this optimize
        // run.
        assertTrue(ConfigStore.loadConfig().getLastScanTime() >= before);
        assertEquals(View.VISIBLE, main.findViewById(R.id.score_area).getVisibility());
        assertTrue(main.findViewById(R.id.menu_optimize).isEnabled());
        // The scan time just stored is under 10 minutes old, so the score is expected in the top
        // band, 85.
        assertEquals("85", text(main, R.id.score_format));
    }

    @Test
    public void backTwiceWithinTimeExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The same down event is sent twice with no idle in between, so the second press falls
        // within the exit window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void junkScanCountsCategoriesAndStorage() throws Exception {
        junk();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.menu_clear);
        // menu_clear is expected to start the junk screen. The test then builds its own instance
        // through scanned() instead of starting from this intent.
        assertEquals(CleanUselessFileActivity.class.getName(), nextStarted().getComponent().getClassName());
        CleanUselessFileActivity clean = scanned();
        assertTrue(text(clean, R.id.detection_status).startsWith(ext.getPath()));
        assertEquals(View.VISIBLE, clean.findViewById(R.id.result_panel).getVisibility());
        // Category counts from junk(). There is one APK, because other.apk is not counted (see
        // RulesTest). 2.0KB is the 2048-byte thumbnail and 21.0M is old.mp4. 3.0G of 4.0G used is
        // three quarters of 1<<20 blocks of 4 KB, which matches the dial's 0.75.
        assertEquals("1 APK files", text(clean, R.id.apk_file_format));
        assertEquals("1 app cache folders", text(clean, R.id.app_cache_file_format));
        assertEquals("1 thumbnails", text(clean, R.id.thumbnails_file_format));
        assertEquals("2.0KB", text(clean, R.id.thumbnails_detection));
        assertEquals("1 unused big files", text(clean, R.id.unuse_big_file_format));
        assertEquals("21.0M", text(clean, R.id.unuse_big_detection));
        assertEquals("Used 3.0G of 4.0G", text(clean, R.id.score_txt));
        assertEquals(0.75f, clean.progressDrawable.getProgress(), 0.001f);

        // A second thumbnail added after the first scan must show up after redetect, so redetect
        // has to scan again.
        file("DCIM/.thumbnails/t2.jpg", 10, 0);
        click(clean, R.id.redetect);
        clean.clearTask.get();
        idle(100);
        assertEquals("2 thumbnails", text(clean, R.id.thumbnails_file_format));

        // closing the screen stops a running scan
        for (int i = 0; i < 400; i++) file("Movies/m" + i + ".mp4", 21 << 20, 11 * DAY);
        // 400 more big old files keep the scan running past the 300 ms before destroy. The count
        // read 100 ms after destroy must stay the same over the next 300 ms.
        ActivityController<CleanUselessFileActivity> closed = Robolectric.buildActivity(CleanUselessFileActivity.class).setup();
        Thread.sleep(300);
        closed.destroy();
        Thread.sleep(100);
        int found = closed.get().unusedBigFiles.size();
        Thread.sleep(300);
        assertEquals(found, closed.get().unusedBigFiles.size());
    }

    @Test
    public void cleanOneCategoryThenAll() throws Exception {
        junk();
        file("Android/data/com.gone.app/cache/c.bin", 10, 0);
        CleanUselessFileActivity clean = scanned();
        // Cleans only the APK category. runOneTask shows the deleting area before the 100 ms idle
        // lets the deletion finish.
        click(clean, R.id.apk_clear);
        clean.clearTask.get();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, clean.findViewById(R.id.deleting_area).getVisibility());
        assertEquals("Deleting, 2 files left", text(clean, R.id.deleting_status));
        idle(100);
        exists(false, "Download/app.apk");
        // Cleaning one category leaves the orphan folder and the thumbnail in place, and updates
        // only the APK count.
        exists(true, "Android/data/com.gone.app", "DCIM/.thumbnails/t1.jpg");
        assertEquals("0 APK files", text(clean, R.id.apk_file_format));
        assertEquals("1 thumbnails", text(clean, R.id.thumbnails_file_format));
        // Cleaning even one category stores a scan time.
        assertTrue(ConfigStore.loadConfig().getLastScanTime() > 0);

        // One-key clear removes the remaining categories, but the old big file and the unknown APK
        // stay. The result panel stays visible with 0 files left.
        click(clean, R.id.onekey_clear);
        clean.clearTask.get();
        idle(100);
        exists(false, "Android/data/com.gone.app", "DCIM/.thumbnails/t1.jpg");
        exists(true, "Movies/old.mp4", "Download/other.apk");
        assertEquals("0 app cache folders", text(clean, R.id.app_cache_file_format));
        assertEquals("0 thumbnails", text(clean, R.id.thumbnails_file_format));
        assertEquals("Deleting, 0 files left", text(clean, R.id.deleting_status));
        assertEquals(View.VISIBLE, clean.findViewById(R.id.result_panel).getVisibility());
    }

    @Test
    public void viewCategoryListsRowsAndOpensFile() throws Exception {
        junk();
        // File.delete removes a folder only when it is empty, which this one is, so the app-cache
        // category becomes empty. Its view button is then expected to start nothing.
        new File(ext, "Android/data/com.gone.app").delete();
        // A second thumbnail, so the thumbnail list has two rows.
        file("DCIM/.thumbnails/t0.png", 10, 0);
        CleanUselessFileActivity clean = scanned();
        click(clean, R.id.app_cache_view);
        assertNull(nextStarted());

        click(clean, R.id.apk_view);
        Intent apkList = nextStarted();
        UselessFileListActivity list = Robolectric.buildActivity(UselessFileListActivity.class, apkList).setup().get();
        assertEquals("APK files", text(list, R.id.title));
        View apkRow = row(list, 0);
        assertEquals("app.apk", ((TextView) apkRow.findViewById(R.id.item_name)).getText().toString());
        assertTrue(((TextView) apkRow.findViewById(R.id.item_size)).getText().toString().endsWith("KB"));
        // The date is expected as digits in year/month/day order.
        assertTrue(((TextView) apkRow.findViewById(R.id.item_date)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d"));
        assertEquals(R.drawable.apk_icon, shadowOf(((ImageView) apkRow.findViewById(R.id.item_type)).getDrawable()).getCreatedFromResId());
        apkRow.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + new File(ext, "Download/app.apk").getPath(), view.getData().toString());

        click(clean, R.id.thumbnails_view);
        list = Robolectric.buildActivity(UselessFileListActivity.class, nextStarted()).setup().get();
        assertEquals("Thumbnails", text(list, R.id.title));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View r = row(list, i);
            String name = ((TextView) r.findViewById(R.id.item_name)).getText().toString();
            // Thumbnail rows load their image through ImageLoader. The URI the loader records for
            // each row's icon is expected to begin with that row's file URI followed by "_".
            assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) r.findViewById(R.id.item_type))
                    .startsWith("file://" + new File(ext, "DCIM/.thumbnails/" + name).getPath() + "_"));
        }
    }

    @Test
    public void deepCleanConfirmsBeforeDeleting() throws Exception {
        junk();
        CleanUselessFileActivity clean = scanned();
        click(clean, R.id.depth_clear);
        // Deep clean opens with the intent from depth_clear, and its list is expected to hold only
        // old.mp4, the one unused big file.
        DepthCleanActivity depth = Robolectric.buildActivity(DepthCleanActivity.class, nextStarted()).setup().get();
        assertEquals(View.GONE, depth.findViewById(R.id.no_data).getVisibility());
        View row = row(depth, 0);
        assertEquals("old.mp4", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

        // Clearing a row first shows a ConfirmDialog. Cancel must close it and leave both the file
        // and the row.
        row.findViewById(R.id.item_clear).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        exists(true, "Movies/old.mp4");
        assertEquals(1, depth.adapter.getItemCount());

        // The same row view is clicked again after the cancel. This time confirm deletes the file
        // and the adapter drops the row.
        row.findViewById(R.id.item_clear).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        exists(false, "Movies/old.mp4");
        assertEquals(0, depth.adapter.getItemCount());

        // An empty file list under PARAMS1 must show the no_data view.
        Intent empty = new Intent(app, DepthCleanActivity.class).putExtra("PARAMS1", new ArrayList<File>());
        depth = Robolectric.buildActivity(DepthCleanActivity.class, empty).setup().get();
        assertEquals(View.VISIBLE, depth.findViewById(R.id.no_data).getVisibility());
    }

    /**
     * Registers a fake package whose label is "Label " plus its name. system sets only
     * FLAG_SYSTEM, and an installer is recorded only when it is not null.
     */
    void install(String pkg, boolean system, String installer) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = "Label " + pkg;
        if (system) pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(pi);
        if (installer != null) app.getPackageManager().setInstallerPackageName(pkg, installer);
    }

    /**
     * Installs four packages: a system app, one from the Play store installer, one with no
     * installer, and one with an unknown installer. The scan screen is then reached through
     * MainActivity's menu_vir, so that the click's stats event is logged too.
     */
    SuspiciousAppScanActivity appScan() {
        install("com.sys.app", true, null);
        install("com.store.app", false, "com.android.vending");
        install("com.side.app", false, null);
        install("com.other.app", false, "com.unknown.store");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.menu_vir);
        return Robolectric.buildActivity(SuspiciousAppScanActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void appScanWalksAppsAndListsUnsafeOnes() {
        SuspiciousAppScanActivity scan = appScan();
        assertTrue(ShadowLog.getLogsForTag("StatsAgent").stream().anyMatch(l -> l.msg.equals("event virus_scan_click")));
        idle(1000);
        // The backreference requires the label on one line and the package name repeated on the
        // next, since each label is "Label " plus the name.
        assertTrue(text(scan, R.id.scan_status).matches("Label (.*)\n\\1"));
        assertEquals(View.GONE, scan.radarView.getVisibility());
        // The app with no installer and the one with an unknown installer are expected as unsafe,
        // and are listed in that order.
        assertEquals("Unsafe 2 of 4", text(scan, R.id.score_txt));
        assertEquals(View.GONE, scan.findViewById(R.id.no_data).getVisibility());
        assertEquals("Label com.side.app", ((TextView) row(scan, 0).findViewById(R.id.item_app_name)).getText().toString());
        assertEquals("Label com.other.app", ((TextView) row(scan, 1).findViewById(R.id.item_app_name)).getText().toString());
        idle(3000);
        // 0.5 matches the 2 unsafe of 4.
        assertEquals(0.5f, scan.progressDrawable.getProgress(), 0.001f);

        // With both unsafe packages removed, redetect must show the radar again and then report 0
        // of 2 with no_data visible.
        shadowOf(app.getPackageManager()).deletePackage("com.side.app");
        shadowOf(app.getPackageManager()).deletePackage("com.other.app");
        click(scan, R.id.redetect);
        assertEquals(View.VISIBLE, scan.radarView.getVisibility());
        idle(1000);
        assertEquals("Unsafe 0 of 2", text(scan, R.id.score_txt));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void appRowOpensOrUninstalls() {
        SuspiciousAppScanActivity scan = appScan();
        idle(1000);
        ComponentName main = new ComponentName("com.side.app", "com.side.app.Main");
        // Gives com.side.app a launcher activity so its open button can start it. com.other.app
        // has none, so opening it is expected to show a toast.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        row(scan, 0).findViewById(R.id.item_open).performClick();
        assertEquals(main, nextStarted().getComponent());
        row(scan, 1).findViewById(R.id.item_open).performClick();
        assertEquals("This app cannot be opened", ShadowToast.getTextOfLatestToast());
        row(scan, 0).findViewById(R.id.item_uninstall).performClick();
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstall is expected to send ACTION_DELETE with a package: URI.
        assertEquals("package:com.side.app", delete.getData().toString());
    }

    @Test
    public void chromeClosesReportsAndShowsOnePopupOnReturn() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("StatsAgent").stream().anyMatch(l -> l.msg.equals("resume MainActivity")));
        // After leaving for the junk screen and coming back, one PopupAdView must show. A second
        // return must not add another one.
        click(c.get(), R.id.menu_clear);
        c.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("StatsAgent").stream().anyMatch(l -> l.msg.equals("pause MainActivity")));
        c.restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupAdView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopupAdView).count());

        Intent intent = new Intent(app, UselessFileListActivity.class).putExtra("PARAMS1", new ArrayList<File>());
        UselessFileListActivity list = Robolectric.buildActivity(UselessFileListActivity.class, intent).setup().get();
        // The previous button is expected to finish the list screen.
        click(list, R.id.previous);
        assertTrue(list.isFinishing());
    }

    @Test
    public void lastScanTimeSurvivesRestart() throws Exception {
        ContentValues v = new ContentValues();
        v.put("lastScanTime", System.currentTimeMillis());
        ConfigStore.saveConfig(v);
        // Closing the helper and clearing the statics acts like a new process. The 85 must then
        // come from the row stored in the database file.
        App.getDatabaseHelper().close();
        Device.newProcess();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle(2000);
        assertEquals("85", text(main, R.id.score_format));
    }
}
