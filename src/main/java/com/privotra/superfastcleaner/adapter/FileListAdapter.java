/*
 * Lists files in a RecyclerView with name, formatted size, modification date and a type icon, and
 * opens a file in another app when its row is tapped. Creation and binding go through two public
 * hooks, createFileViewHolder and bindFileViewHolder. Subclasses override these to use another row
 * layout or add controls while keeping this binding. Each row's item view carries its File as the
 * tag, which the shared click handler reads back.
 */
package com.privotra.superfastcleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.f.FileUtils;

import java.io.File;

public class FileListAdapter extends BaseListAdapter<File, FileListAdapter.FileViewHolder> {

    public FileListAdapter(Context context) {
        super(context);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the hook so a subclass can return its own holder type.
        return createFileViewHolder(parent,viewType);
    }

    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType){
        return new FileViewHolder(inflater.inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder h, int position) {
        bindFileViewHolder(h,position);
    }

    public void bindFileViewHolder(FileViewHolder h, int position) {
        File file = getItem(position);
        h.nameText.setText(file.getName());
        h.sizeText.setText(FileUtils.formatSize(FileUtils.fileSize(file)));
        h.dateText.setText(FileUtils.formatDate(file.lastModified(),null));
        if (FileUtils.isImageFile(file))//显示图片
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), h.typeIcon);
        else if (FileUtils.isApkFile(file))
            h.typeIcon.setImageResource(R.drawable.apk_icon);
        else
            h.typeIcon.setImageResource(R.drawable.app_cache_icon);
        // The adapter is the one listener for every row, so the File on the tag is how onClick
        // knows which row was tapped.
        h.itemView.setTag(file);
        h.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept so any base behaviour still runs before the file is opened.
        super.onClick(v);
        try{
            File file = (File)v.getTag();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file); //文件路径
            // The wildcard type leaves the choice of viewer to the system; if no activity accepts
            // the intent, startActivity throws and the catch below prints it.
            intent.setDataAndType(uri, "*/*");
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public so subclasses can extend it with extra views while the parent's binding still fills
     * these four.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIcon;
        TextView nameText;
        TextView sizeText;
        TextView dateText;

        public FileViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.item_type);
            nameText = itemView.findViewById(R.id.item_name);
            sizeText = itemView.findViewById(R.id.item_size);
            dateText = itemView.findViewById(R.id.item_date);
        }
    }

}
