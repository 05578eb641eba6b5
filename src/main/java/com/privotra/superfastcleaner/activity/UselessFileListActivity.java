/*
 * Shows a file list handed in by the caller: the PARAMS2 extra becomes the title and the PARAMS1
 * extra, read as an ArrayList, fills a FileListAdapter, with an empty-state view when no items
 * arrive.
 */
package com.privotra.superfastcleaner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.adapter.FileListAdapter;
import com.smartad.smtadlibrary.view.SmtBannerAdView;

import java.util.ArrayList;

public class UselessFileListActivity extends BaseActivity {

    FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file_list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.setAdapter(adapter = new FileListAdapter(activityContext));
        TextView titleView = findViewById(R.id.title);
        titleView.setText(intentExtras.getString("PARAMS2"));
        // The serializable extra is cast to a raw ArrayList, so its element type is not checked
        // here.
        adapter.addItems((ArrayList) intentExtras.getSerializable("PARAMS1"));
        adapter.notifyDataSetChanged();
        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();
        // The no_data view is only ever made visible here; when items exist it keeps its layout
        // state.
        if (adapter.getItemCount() <= 0) {
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }
}
