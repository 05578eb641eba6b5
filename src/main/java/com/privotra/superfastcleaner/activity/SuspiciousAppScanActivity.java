/*
 * Lists installed apps and checks them one per 100 ms step on adHelper, flagging each non-system
 * app not installed by com.android.vending. scanRunnable takes the next app from appList, shows
 * its icon and name, adds flagged apps to the adapter and posts itself again until the list is
 * empty, then calls showResult. showResult hides the radar and shows the flagged share of
 * totalCount on a ring drawable. startScan resets the views, adapter and list and restarts the
 * loop, both on create and from the redetect button.
 */
package com.privotra.superfastcleaner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongqw.radarscanviewlibrary.RadarScanView;
import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.adapter.AppListAdapter;
import com.privotra.superfastcleaner.e.AppInfo;
import com.privotra.superfastcleaner.f.FileUtils;
import com.sefford.progress.RingDrawable;
import com.smartad.smtadlibrary.view.SmtBannerAdView;

import java.util.List;

public class SuspiciousAppScanActivity extends BaseActivity {
    RadarScanView radarView;
    TextView      statusText;
    TextView      scoreText;
    ImageView     progressImage;
    RingDrawable progressDrawable;
    ImageView     appIcon;
    View          redetectButton;

    /**
     * Number of apps when the scan began; appList shrinks as it is consumed, so this keeps the
     * denominator for the result.
     */
    int            totalCount;
    AppListAdapter adapter;
    List<AppInfo> appList;

    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A null or empty list ends the loop and shows the result.
                if (appList == null || appList.isEmpty()) {
                    showResult();
                } else {
                    // Taking from the front consumes the list, so a rescan must load a fresh one.
                    AppInfo info = appList.remove(0);
                    appIcon.setImageDrawable(info.getIcon());
                    statusText.setText(getString(R.string.scan_virus_name_pkgname_format, info.getLabel(), info.getPackageName()));
                    // Example: an app whose installer is com.android.vending is skipped, while a
                    // sideloaded app with no installer passes because equals(null) is false, so it
                    // is flagged.
                    if (!info.isSystemApp()&& !"com.android.vending".equals(info.getInstallerName()) ) {
                        adapter.addItem(info);
                        // Reports the insertion at the last position, itemCount minus one, instead
                        // of redrawing the whole list.
                        adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    }
                    // Reschedules this same runnable, so one app is handled per 100 ms until the
                    // list runs out.
                    adHelper.postDelayed(this, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus_scan);
        progressImage = findViewById(R.id.socre_progress);
        // create the drawable
        progressDrawable = new RingDrawable.Builder()
                .setSize(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setRingColor(getResources().getColor(R.color.colorAccent))
                .setProgressColor(getResources().getColor(R.color.colorAccent))
                .build();
        progressImage.setImageDrawable(progressDrawable);
        scoreText = findViewById(R.id.score_txt);
        appIcon = findViewById(R.id.app_icon);
        radarView = findViewById(R.id.radarScanView);
        redetectButton = findViewById(R.id.redetect);
        redetectButton.setOnClickListener(this);
        statusText = findViewById(R.id.scan_status);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.setAdapter(adapter = new AppListAdapter(activityContext));
        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();
        startScan();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.redetect:
                startScan();
                break;
        }
    }

    /**
     * 显示扫描结果
     */
    private final void showResult() {
        try {
            radarView.b();
            radarView.setVisibility(View.GONE);
            appIcon.setImageBitmap(null);
            appIcon.setVisibility(View.GONE);
            progressImage.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            redetectButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            // update progress drawable
            FileUtils.animateProgress(progressDrawable, adapter.getItemCount() * 100f / totalCount);
            scoreText.setText(getString(R.string.unsafe_count, adapter.getItemCount(), totalCount));
            // The empty-state view shows only when no app was flagged.
            findViewById(R.id.no_data).setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending step stops the loop from touching views after the screen closes.
        adHelper.removeCallbacks(scanRunnable);
        radarView.b();
    }

    /**
     * 开始扫描
     */
    private final void startScan() {
        try {
            radarView.setVisibility(View.VISIBLE);
            appIcon.setImageBitmap(null);
            appIcon.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
            redetectButton.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            radarView.a();
            adapter.clearItems();
            // Removing any pending step before the reset keeps an earlier loop from running on the
            // new list.
            adHelper.removeCallbacks(scanRunnable);
            adapter.notifyDataSetChanged();
            if (appList != null) {
                appList.clear();
                appList = null;
            }
            // The old list is cleared and dropped first; the new one sets totalCount, or 0 when it
            // is null.
            appList = FileUtils.listInstalledApps(activityContext);
            totalCount = appList == null? 0:appList.size();
            // Posts the first step; each step then schedules the next.
            adHelper.post(scanRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
