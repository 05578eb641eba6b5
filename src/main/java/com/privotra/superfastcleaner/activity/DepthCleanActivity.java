/*
 * Lists the big files handed over by CleanUselessFileActivity. onCreate sets up a vertical
 * RecyclerView backed by a DepthFileAdapter, adds the ArrayList read from the PARAMS1 extra, and
 * loads the banner ad into the BaseActivity field, which onRestart refreshes. The no_data view is
 * made visible when the adapter reports no items.
 */
package com.privotra.superfastcleaner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.adapter.DepthFileAdapter;
import com.smartad.smtadlibrary.view.SmtBannerAdView;

import java.io.File;
import java.util.ArrayList;

public class DepthCleanActivity extends BaseActivity {

    //RecyclerView 适配器
    DepthFileAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depth_clear);
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter=new DepthFileAdapter(activityContext);
        recyclerView.setAdapter(adapter);

        // The unchecked cast expects the ArrayList of File that openDepthClean puts under PARAMS1;
        // BaseActivity makes intentExtras non-null, but a missing key still yields null here.
        adapter.addItems((ArrayList<File>)intentExtras.getSerializable("PARAMS1"));
        adapter.notifyDataSetChanged();

        bannerAd=findViewById(R.id.smt_ad);
        bannerAd.loadAd();

        //没数据的时候显示空白提示
        if(adapter.getItemCount()<=0){
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }
}
