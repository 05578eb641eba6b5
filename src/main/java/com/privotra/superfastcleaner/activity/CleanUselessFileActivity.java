/*
 * Scans external storage for removable files and deletes them on request, switching the screen
 * between detection, results and deleting states through uiHandler. startScan runs on
 * SmtConfig.executor: it clears the four lists and posts message 0. It then walks the storage root
 * into the apk and big-file lists, posting each path as message 4, collects orphan data dirs and
 * thumbnails, and posts 1. startClean runs on the same executor: it posts 2, removes files group
 * by group with message 3 after each, saves lastScanTime to ConfigStore and posts 1. Each task is
 * held in clearTask, which startScan and onDestroy cancel.
 */
package com.privotra.superfastcleaner.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.d.FileCallback;
import com.privotra.superfastcleaner.f.ConfigStore;
import com.privotra.superfastcleaner.f.FileUtils;
import com.sefford.progress.RingDrawable;
import com.smartad.smtadlibrary.SmtConfig;
import com.smartad.smtadlibrary.view.SmtBannerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class CleanUselessFileActivity extends BaseActivity {
    TextView apkCountText;
    TextView apkSizeText;
    TextView appCacheCountText;
    TextView appCacheSizeText;
    TextView thumbnailsCountText;
    TextView thumbnailsSizeText;
    TextView unusedBigCountText;
    TextView unusedBigSizeText;
    ImageView scoreProgress;
    TextView scoreText;
    TextView deletingStatus;
    TextView  detectionStatus;
    /**
     * The latest task submitted by startScan or startClean; cancelling it with true interrupts the
     * worker thread.
     */
    Future clearTask;
    /**
     * Scans fill these lists and cleans drain them, both on executor threads. The texts on screen
     * show their current sizes; a clean takes each file out under the activity's lock, and the
     * texts are read under it too.
     */
    ArrayList<File> apkFiles=new ArrayList<>();
    ArrayList<File> appCacheFiles=new ArrayList<>();
    ArrayList<File> thumbnailFiles=new ArrayList<>();
    /**
     * Filled by the scan and cleared only by startScan; startClean leaves it alone, and it goes
     * whole to DepthCleanActivity.
     */
    ArrayList<File> unusedBigFiles=new ArrayList<>();
    /**
     * The ring drawn in scoreProgress; refreshResultTexts animates it to the percentage of storage
     * in use.
     */
    RingDrawable progressDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear);

        bindViews();
        // Texts are filled from the still-empty lists first, so counts read zero until the scan
        // posts its results.
        refreshResultTexts();
        startScan();

        // bannerAd is the BaseActivity field, so onRestart refreshes this banner.
        bannerAd=findViewById(R.id.smt_ad);
        bannerAd.loadAd();
    }

    private final void bindViews(){
        detectionStatus=findViewById(R.id.detection_status);
        scoreProgress=findViewById(R.id.socre_progress);
        scoreText=findViewById(R.id.score_txt);
        apkCountText=findViewById(R.id.apk_file_format);
        apkSizeText=findViewById(R.id.apk_detection);
        appCacheCountText=findViewById(R.id.app_cache_file_format);
        appCacheSizeText=findViewById(R.id.app_cache_detection);
        thumbnailsCountText=findViewById(R.id.thumbnails_file_format);
        thumbnailsSizeText=findViewById(R.id.thumbnails_detection);
        unusedBigCountText=findViewById(R.id.unuse_big_file_format);
        unusedBigSizeText=findViewById(R.id.unuse_big_detection);
        deletingStatus=findViewById(R.id.deleting_status);

        findViewById(R.id.onekey_clear).setOnClickListener(this);
        findViewById(R.id.redetect).setOnClickListener(this);
        findViewById(R.id.apk_view).setOnClickListener(this);
        findViewById(R.id.apk_clear).setOnClickListener(this);
        findViewById(R.id.app_cache_view).setOnClickListener(this);
        findViewById(R.id.app_cache_clear).setOnClickListener(this);
        findViewById(R.id.thumbnails_view).setOnClickListener(this);
        findViewById(R.id.thumbnails_clear).setOnClickListener(this);
        findViewById(R.id.unuse_big_view).setOnClickListener(this);
        findViewById(R.id.unuse_big_clear).setOnClickListener(this);
        findViewById(R.id.depth_clear).setOnClickListener(this);

        progressDrawable=new RingDrawable.Builder()
                .setSize(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setRingColor(getResources().getColor(R.color.colorAccent))
                .setProgressColor(getResources().getColor(R.color.colorAccent))
                .build();

        scoreProgress.setImageDrawable(progressDrawable);
    }

    /**
     * type picks the group: -1 for all three, 0 for apk files, 1 for app cache, 2 for thumbnails.
     * Each group is drained by taking its first file under the lock until the list is empty, so
     * the counts on screen fall one file at a time. For example, type 0 with 3 apks posts message
     * 3 three times, 200 ms apart, then waits 500 ms before the results message. An exception ends
     * the deleting early but still saves the timestamp and posts 1.
     */
    private final void startClean(final int type){
        try {
            clearTask=SmtConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    //先显示删除Panel
                    uiHandler.sendEmptyMessage(2);
                    try {
                        //先删除apk
                        if(type==-1 || type==0){
                            while (apkFiles.size()>0){
                                File rmFile=takeFirst(apkFiles);

                                // Apk files go through File.delete and the other groups through
                                // FileUtils.deleteFile; the file is already out of its list
                                // whatever the deletion returns.
                                rmFile.delete();

                                uiHandler.sendEmptyMessage(3);
                                // Paces the apk deletions so the deleting count steps visibly; an
                                // interrupt here throws into the catch below, which skips the
                                // remaining groups.
                                Thread.sleep(200);
                            }
                        }

                        //再删除应用缓存
                        if(type==-1 || type==1){
                            while (appCacheFiles.size()>0){
                                File rmFile=takeFirst(appCacheFiles);

                                FileUtils.deleteFile(rmFile);

                                uiHandler.sendEmptyMessage(3);
                            }
                        }

                        //再删除多余缩略图
                        if(type==-1 || type==2){
                            while (thumbnailFiles.size()>0){
                                File rmFile=takeFirst(thumbnailFiles);

                                FileUtils.deleteFile(rmFile);

                                uiHandler.sendEmptyMessage(3);
                            }
                        }

                        Thread.sleep(500);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //记下当前时间
                    ContentValues values=new ContentValues();
                    // Milliseconds since the epoch, written under the key lastScanTime after a
                    // clean.
                    values.put("lastScanTime",System.currentTimeMillis());
                    ConfigStore.saveConfig(values);

                    uiHandler.sendEmptyMessage(1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity, the same lock as refreshResultTexts and refreshDeletingText,
     * so a removal and a text refresh do not interleave. remove(0) throws
     * IndexOutOfBoundsException on an empty list.
     */
    private synchronized File takeFirst(ArrayList<File> files){
        return files.remove(0);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the id previous by finishing the screen; this screen's buttons go
        // to the switch below.
        super.onClick(view);

        try {
            switch (view.getId()) {
                case R.id.onekey_clear:
                    //全部清理
                    startClean(-1);

                    break;
                case R.id.redetect:
                    //重新检测
                    startScan();
                    break;

                case R.id.apk_view:
                    //查看apk文件
                    openFileList(apkFiles,getString(R.string.apk_file));
                    break;
                case R.id.apk_clear:
                    //清理apk文件
                    startClean(0);
                    break;

                case R.id.app_cache_view:
                    //查看应用缓存文件
                    openFileList(appCacheFiles,getString(R.string.app_cache_file));
                    break;
                case R.id.app_cache_clear:
                    //清理应用缓存文件
                    startClean(1);
                    break;

                case R.id.thumbnails_view:
                    //查看多余缩略图文件
                    openFileList(thumbnailFiles,getString(R.string.thumbnails_file));
                    break;
                case R.id.thumbnails_clear:
                    //清理多余缩略图
                    startClean(2);
                    break;


                case R.id.depth_clear:
                    //深度清理
                    openDepthClean();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final void openFileList(ArrayList<File> files , String title){
        try {
            // Nothing opens for an empty group or an empty title. ArrayList is Serializable, so
            // putExtra stores the list under PARAMS1, and the title goes under PARAMS2.
            if(files==null || files.isEmpty() || TextUtils.isEmpty(title))return;

            Intent intent = new Intent(activityContext, UselessFileListActivity.class);
            intent.putExtra("PARAMS1",files);
            intent.putExtra("PARAMS2",title);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final void openDepthClean(){
        try {
            Intent intent = new Intent(activityContext, DepthCleanActivity.class);
            // Unlike openFileList, this opens even with an empty big-file list; DepthCleanActivity
            // then shows its no_data view.
            intent.putExtra("PARAMS1",unusedBigFiles);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final void startScan(){
        try {
            //先取消上次的扫描任务
            if(clearTask!=null){
                clearTask.cancel(true);
            }
            clearTask=SmtConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The lists are cleared inside the task, before message 0, so the detection
                    // panel comes up over empty lists.
                    apkFiles.clear();
                    appCacheFiles.clear();
                    thumbnailFiles.clear();
                    unusedBigFiles.clear();

                    uiHandler.sendEmptyMessage(0);

                    try {
                        //先搜索根目录
                        FileUtils.scanFiles(activityContext, new File(Environment.getExternalStorageDirectory().getAbsolutePath()), apkFiles, unusedBigFiles, new FileCallback() {
                            @Override
                            public void onFileScanned(File file) {
                                // A path still queued is dropped before the next is posted, so
                                // path updates replace one another rather than pile up in the
                                // queue.
                                uiHandler.removeMessages(4);

                                Message message=Message.obtain(uiHandler);
                                message.what=4;
                                message.obj=file.getAbsolutePath();
                                message.sendToTarget();

                                try {
                                    // Thread.sleep throws at once if the interrupt flag is set,
                                    // and clearing that flag is part of the throw, which is why
                                    // the catch sets it again.
                                    Thread.sleep(5);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    // Keeps the cancel, so scanFiles stops at the next file.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        });
                        // A cancelled scan leaves the lists to the next one and posts nothing.
                        if(Thread.currentThread().isInterrupted()) return;

                        //检测应用
                        FileUtils.collectOrphanDataDirs(activityContext,appCacheFiles);

                        //搜索缩略图缓存目录
                        FileUtils.collectThumbnails(thumbnailFiles);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Drops a results message still queued from an earlier task, so the panel
                    // switches once for this scan.
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessage(1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final void showDetectionPanel(){
        findViewById(R.id.detection_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.result_panel).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_menu_area).setVisibility(View.INVISIBLE);
        findViewById(R.id.deleting_area).setVisibility(View.INVISIBLE);
        findViewById(R.id.apk_area).setVisibility(View.GONE);
        findViewById(R.id.app_cache_area).setVisibility(View.GONE);
        findViewById(R.id.thumbnails_area).setVisibility(View.GONE);
        findViewById(R.id.unuse_big_area).setVisibility(View.GONE);
    }

    /**
     * Synchronized with takeFirst. Each group shows its count and FileUtils.totalSize. The ring
     * shows used storage as a share of the total: with 64 GB total and 16 GB free, used is 48 GB,
     * progress is 48/64 = 0.75, and the ring animates to 75.
     */
    private final synchronized void refreshResultTexts(){
        try {
            long apkFilesBytes=FileUtils.totalSize(apkFiles);
            apkCountText.setText(getString(R.string.apk_file_format,apkFiles.size()));
            apkSizeText.setText(FileUtils.formatSize(apkFilesBytes));

            long appCacheBytes=FileUtils.totalSize(appCacheFiles);
            appCacheCountText.setText(getString(R.string.app_cache_file_format,appCacheFiles.size()));
            appCacheSizeText.setText(FileUtils.formatSize(appCacheBytes));

            long thumbnailsBytes=FileUtils.totalSize(thumbnailFiles);
            thumbnailsCountText.setText(getString(R.string.thumbnails_file_format,thumbnailFiles.size()));
            thumbnailsSizeText.setText(FileUtils.formatSize(thumbnailsBytes));

            long unusedBigBytes=FileUtils.totalSize(unusedBigFiles);
            unusedBigCountText.setText(getString(R.string.unuse_big_file_format,unusedBigFiles.size()));
            unusedBigSizeText.setText(FileUtils.formatSize(unusedBigBytes));

            float storageBytes=FileUtils.totalStorageBytes();
            float storageFreeBytes=FileUtils.availableStorageBytes();
            scoreText.setText(getString(R.string.free_all,FileUtils.formatSize(storageBytes-storageFreeBytes),FileUtils.formatSize(storageBytes)));
            float progress=(storageBytes-storageFreeBytes)/storageBytes;
            FileUtils.animateProgress(progressDrawable,progress*100);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Counts the files still waiting in the three groups startClean removes; for example, 2 apks,
     * 5 cache entries and 0 thumbnails read 7, then 6 after the next removal.
     */
    private final synchronized void refreshDeletingText(){
        try {
            deletingStatus.setText(getString(R.string.deleting,(apkFiles.size()+appCacheFiles.size()+thumbnailFiles.size())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The texts are refreshed as the panel appears, so they match the lists as they stand when
     * message 1 arrives.
     */
    private final void showResultPanel(){
        findViewById(R.id.detection_panel).setVisibility(View.INVISIBLE);
        findViewById(R.id.result_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.main_menu_area).setVisibility(View.VISIBLE);
        findViewById(R.id.apk_area).setVisibility(View.VISIBLE);
        findViewById(R.id.app_cache_area).setVisibility(View.VISIBLE);
        findViewById(R.id.thumbnails_area).setVisibility(View.VISIBLE);
        findViewById(R.id.unuse_big_area).setVisibility(View.VISIBLE);
        findViewById(R.id.deleting_area).setVisibility(View.INVISIBLE);

        refreshResultTexts();
    }

    private final void showDeletingPanel(){
        findViewById(R.id.detection_panel).setVisibility(View.INVISIBLE);
        findViewById(R.id.result_panel).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_menu_area).setVisibility(View.INVISIBLE);
        findViewById(R.id.deleting_area).setVisibility(View.VISIBLE);
        findViewById(R.id.apk_area).setVisibility(View.GONE);
        findViewById(R.id.app_cache_area).setVisibility(View.GONE);
        findViewById(R.id.thumbnails_area).setVisibility(View.GONE);
        findViewById(R.id.unuse_big_area).setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(clearTask!=null){
                // cancel(true) interrupts a running task, and that interrupt takes effect at its
                // sleep calls, so a scan stops at its next file.
                clearTask.cancel(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Message codes sent from the worker tasks: 0 shows the detection panel, 1 the results, 2 the
     * deleting panel with its count, 3 refreshes results and count after one removal, and 4
     * carries a scanned path in obj. The no-argument constructor binds this Handler to the looper
     * of the thread that builds the activity, the main thread, so every case touches views there.
     */
    private final Handler uiHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //显示检测中的Panel
                    showDetectionPanel();
                    break;

                case 1:
                    //显示检测结束的Panel
                    showResultPanel();
                    break;
                case 2:
                    //显示删除中的panel
                    showDeletingPanel();

                    refreshDeletingText();
                    break;
                case 3:
                    //刷新统计结果
                    refreshResultTexts();
                    //删除中的显示
                    refreshDeletingText();
                    break;
                case 4:
                    //更新扫描路径
                    try {
                        // obj holds the absolute path set by onFileScanned; a failed cast is
                        // caught and leaves the earlier text in place.
                        String tip=(String)msg.obj;

                        detectionStatus.setText(tip);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
}
