/*
 * Shows installed apps in a RecyclerView, one row each with an icon, a label and an installer
 * label, plus open and uninstall buttons. Each button carries the app's package name as its view
 * tag. The adapter itself is the click listener for every button, so onClick reads the tag back,
 * picks the action from the clicked view's id and hands the package name to FileUtils.
 */
package com.privotra.superfastcleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.e.AppInfo;
import com.privotra.superfastcleaner.f.FileUtils;

public class AppListAdapter extends BaseListAdapter<AppInfo, AppListAdapter.AppViewHolder> {

    public AppListAdapter(Context context) {
        super(context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder h, int position) {
        AppInfo info = getItem(position);
        h.icon.setImageDrawable(info.getIcon());
        h.appName.setText(info.getLabel());
        h.installName.setText(info.getInstallerLabel());
        // The package name travels on the tag because one listener serves every row and has no
        // other way to know which app was tapped.
        h.openButton.setTag(info.getPackageName());
        h.openButton.setOnClickListener(this);
        h.uninstallButton.setTag(info.getPackageName());
        h.uninstallButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler does nothing; the call keeps any base behaviour in the chain.
        super.onClick(v);
        try{
            String packageName = (String)v.getTag();
            // Views with any other id fall through with no action.
            switch (v.getId()) {
                case R.id.item_open:
                    FileUtils.openApp(context,packageName);
                    break;
                case R.id.item_uninstall:
                    FileUtils.uninstallApp(context,packageName);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the layout again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView appName;
        TextView installName;
        View openButton;
        View uninstallButton;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            appName = itemView.findViewById(R.id.item_app_name);
            installName = itemView.findViewById(R.id.item_install_name);
            openButton = itemView.findViewById(R.id.item_open);
            uninstallButton = itemView.findViewById(R.id.item_uninstall);
        }
    }

}
