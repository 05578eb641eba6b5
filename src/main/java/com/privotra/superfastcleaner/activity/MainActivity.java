/*
 * Home screen that reports battery level and temperature, memory and free storage, and turns them
 * into a health score animated on a dashed ring. refreshScore recomputes the score on every resume
 * and again after each optimize run. The optimize button submits a job to SmtConfig.executor. The
 * job scans external storage, deletes the collected apk files, leftover data directories and
 * thumbnails, stores lastScanTime and posts to messageHandler. Messages with what 0, 2 and 1 mark
 * the start, the path being scanned and the end, so views are changed only on the main thread.
 * scanTask keeps the latest job so that a new run or onDestroy can cancel it with interruption.
 */
package com.privotra.superfastcleaner.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.d.FileCallback;
import com.privotra.superfastcleaner.e.ScanConfig;
import com.privotra.superfastcleaner.f.ConfigStore;
import com.privotra.superfastcleaner.f.FileUtils;
import com.smartad.smtadlibrary.SmtConfig;
import com.smartad.smtadlibrary.utils.CommonUtils;
import com.smartad.smtadlibrary.view.NoAdView;
import com.smartad.smtadlibrary.view.SmtBannerAdView;
import com.stats.agent.StatsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class MainActivity extends BaseActivity {
    TextView scoreText;

    /**
     * 电量
     */
    TextView batteryText;

    /**
     * 存储卡空间
     */
    TextView spaceText;

    /**
     * 电池温度
     */
    TextView batteryTempText;

    /**
     * 运行内存
     */
    TextView memoryText;

    /**
     * 优化状态指示
     */
    TextView statusText;
    DashedCircularProgress progressView;
    /**
     * Future of the most recent optimize job; startScan replaces it, and both startScan and
     * onDestroy cancel it with interruption first.
     */
    Future                 scanTask;
    NoAdView               noAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.deleting_status);
        findViewById(R.id.menu_optimize).setOnClickListener(this);
        findViewById(R.id.menu_clear).setOnClickListener(this);
        findViewById(R.id.menu_vir).setOnClickListener(this);
        scoreText = findViewById(R.id.score_format);
        batteryText = findViewById(R.id.menu_battery);
        spaceText = findViewById(R.id.menu_space);
        batteryTempText = findViewById(R.id.menu_battery_temp);
        memoryText = findViewById(R.id.menu_memory);
        progressView = findViewById(R.id.dashedCircularProgress);
        progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        // The ring animates through intermediate values and each one is cast to int for the score
        // text, so an end value of 87.4 reads 87 once the animation settles.
        progressView.setOnValueChangeListener(new DashedCircularProgress.a_2() {
            @Override
            public void a(float value) {
                scoreText.setText(getString(R.string.score_format, (int) value));
            }
        });
        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();
        noAdView = findViewById(R.id.no_ad_view);


    }


    @Override
    protected void onStart() {
        super.onStart();
        requestRequiredPermissions();
        // Both calls run on every start, not only on creation.
        CommonUtils.init(activityContext, getString(R.string.app_name), R.mipmap.app_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputing here makes the score reflect the time passed since the last scan whenever
        // the screen comes back.
        refreshScore();
        noAdView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (scanTask != null) {
                // Interrupting the worker is what the scan callback and the isInterrupted check
                // rely on to skip deletion; any failure while cancelling is only logged.
                scanTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新计算分数
     */
    private final void refreshScore() {
        // Any exception is logged and leaves the texts and ring showing their previous values.
        try {
            // 1.上次扫描时长
            ScanConfig config = ConfigStore.loadConfig();
            // 2.电量信息
            int[] battery_info = FileUtils.getBatteryInfo(activityContext);
            batteryText.setText(getString(R.string.menu_battery, battery_info[0] + "%"));
            // The second battery value is scaled by 0.1 before formatting, so 315 is shown as
            // 31.5.
            batteryTempText.setText(getString(R.string.menu_battery_temp, FileUtils.formatDecimal(battery_info[1] * 0.1f)));
            // 3.内存使用 (10)
            long[] mem_info = FileUtils.getMemoryInfo(activityContext);
            memoryText.setText(getString(R.string.menu_memory, FileUtils.formatSize(mem_info[0])));
            // 4.存储卡剩余空间 (10)
            float freeSize = FileUtils.availableStorageBytes();
            float allSize = FileUtils.totalStorageBytes();
            spaceText.setText(getString(R.string.menu_space, FileUtils.formatSize(freeSize)));
            // 访问时间权重
            float timeWeight;

            // Whole minutes since the last recorded scan; integer division truncates, so 14 min 59
            // s counts as 14 and gets weight 0.98.
            long minutes = ((System.currentTimeMillis() - config.getLastScanTime()) / 1000 / 60);
            // The weight falls in steps from 1 under 10 minutes to 0.4 at an hour or more, and it
            // carries 80 percent of the score.
            if (minutes < 10) {
                timeWeight = 1;
            } else if (minutes < 15) {
                timeWeight = 0.98f;
            } else if (minutes < 20) {
                timeWeight = 0.95f;
            } else if (minutes < 25) {
                timeWeight = 0.9f;
            } else if (minutes < 30) {
                timeWeight = 0.85f;
            } else if (minutes < 35) {
                timeWeight = 0.8f;
            } else if (minutes < 60) {
                timeWeight = 0.5f;
            } else {
                timeWeight = 0.4f;
            }
            ActivityManager activityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo =
                    new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Score in percent: time weight times 0.8, plus 0.1 times free over total storage,
            // plus 0.05 times available over total RAM from ActivityManager, plus 0.05 times the
            // first over the second FileUtils memory value. Example: a scan 12 minutes ago gives
            // 0.98 times 0.8 = 0.784; half the storage free adds 0.05; RAM ratios of 0.4 and 0.4
            // add 0.02 each; the total is 0.874, so 87.4. With every ratio at 1 and a scan under
            // 10 minutes old, the score reaches 100.
            float rate = (timeWeight * 0.8f + freeSize * 0.1f / allSize + memoryInfo.availMem * 0.05f / memoryInfo.totalMem + mem_info[0] * 0.05f / mem_info[1]) * 100;
            progressView.a();
            progressView.setValue(rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts one optimize run; an earlier job is asked to stop before the new one is queued.
     */
    private final void startScan() {
        try {
            if (scanTask != null) {
                scanTask.cancel(true);

            }
            scanTask = SmtConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Sent before any scanning so the deleting view is shown and the optimize
                    // button is disabled while the job runs.
                    messageHandler.sendEmptyMessage(0);
                    try {
                        List<File> apkFiles = new ArrayList<>();
                        ArrayList<File> unusedBigFiles = new ArrayList<>();
                        List<File> uninstalledDataDir = new ArrayList<>();
                        List<File> thumbnails = new ArrayList<>();
                        FileUtils.scanFiles(activityContext, Environment.getExternalStorageDirectory(), apkFiles, unusedBigFiles, new FileCallback() {
                            @Override
                            public void onFileScanned(File file) {
                                // Drops any path message not yet handled, so stale paths do not
                                // pile up and the status text shows the newest file.
                                messageHandler.removeMessages(2);
                                Message message = Message.obtain(messageHandler);
                                message.what = 2;
                                message.obj = file.getAbsolutePath();
                                message.sendToTarget();
                                try {
                                    // The 5 ms pause per file slows the scan enough for the status
                                    // text to follow it; an interrupt during the sleep throws and
                                    // clears the flag, which is why the flag is set again below.
                                    Thread.sleep(5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Keeps the cancel, so scanFiles stops at the next file.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        });
                        // A cancelled job deletes nothing and leaves the closed screen alone.
                        if (Thread.currentThread().isInterrupted()) return;
                        // Leftover data directories and thumbnails are collected only after the
                        // storage walk, and only when the job was not cancelled.
                        FileUtils.collectOrphanDataDirs(activityContext, uninstalledDataDir);
                        FileUtils.collectThumbnails(thumbnails);
                        // Each list is emptied from the front as its files are deleted; apk files
                        // use File.delete, whose false result is ignored, while the other two
                        // lists go through FileUtils.deleteFile.
                        while (apkFiles.size() > 0) {
                            apkFiles.remove(0).delete();
                        }
                        while (uninstalledDataDir.size() > 0) {
                            FileUtils.deleteFile(uninstalledDataDir.remove(0));
                        }
                        while (thumbnails.size() > 0) {
                            FileUtils.deleteFile(thumbnails.remove(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a normal run or after a caught exception, but not after a
                    // cancel, so lastScanTime is stored even when the scan stopped part way;
                    // message 1 then restores the views and refreshScore sees a weight of 1.
                    ContentValues config = new ContentValues();
                    config.put("lastScanTime", System.currentTimeMillis());
                    ConfigStore.saveConfig(config);
                    messageHandler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat events of a held key. Two presses within
        // 1500 ms exit: a press at 0 ms shows the tip and a press at 1200 ms finishes, while a
        // second press at 2000 ms only shows the tip again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                FileUtils.showToast(R.string.exit_tip);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created on the main thread, so the no-argument constructor binds it to that thread's looper
     * and every case below runs where views may be changed.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Start of a run: swaps the score area for the deleting area and blocks a second
                // tap on optimize.
                case 0:
                    findViewById(R.id.deleting_area).setVisibility(View.VISIBLE);
                    findViewById(R.id.score_area).setVisibility(View.INVISIBLE);
                    findViewById(R.id.menu_optimize).setEnabled(false);
                    break;
                // End of a run: restores the score area, re-enables optimize and recomputes the
                // score with the new lastScanTime.
                case 1:
                    findViewById(R.id.deleting_area).setVisibility(View.INVISIBLE);
                    findViewById(R.id.score_area).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_optimize).setEnabled(true);
                    refreshScore();
                    break;
                case 2:
                    // The path arrives as message.obj; a failed cast is only logged.
                    try {
                        String text = (String) msg.obj;
                        statusText.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Routes the three menu buttons; only the virus scan entry logs a StatsAgent event, and
        // both screen openings set adReloadPending.
        switch (v.getId()) {
            case R.id.menu_optimize:
                startScan();
                break;
            case R.id.menu_clear:
                startActivity(new Intent(activityContext, CleanUselessFileActivity.class));
                adReloadPending = true;
                break;
            case R.id.menu_vir:
                StatsAgent.onEvent(activityContext, "virus_scan_click");
                startActivity(new Intent(activityContext, SuspiciousAppScanActivity.class));
                adReloadPending = true;
                break;
        }
    }
}
