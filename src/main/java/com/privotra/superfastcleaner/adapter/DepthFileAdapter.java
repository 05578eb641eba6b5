/*
 * Extends the file list with a per-row clear button that deletes the file after confirmation. It
 * swaps in its own row layout by overriding the holder factory hook, so bindFileViewHolder can
 * cast to DepthViewHolder. A clear tap shows one reused confirmation dialog; a positive answer
 * deletes the file on disk, drops it from the list and redraws. Taps on any other view fall back
 * to the parent handler, which opens the file.
 */
package com.privotra.superfastcleaner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.c.ConfirmDialog;
import com.privotra.superfastcleaner.c.a.ConfirmCallback;

import java.io.File;

public class DepthFileAdapter extends FileListAdapter {

    /**
     * Created on the first clear tap and reused for later ones.
     */
    ConfirmDialog confirmDialog;

    public DepthFileAdapter(Context context) {
        super(context);
    }

    @Override
    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public DepthViewHolder inflateViewHolder(ViewGroup parent,int viewType){
        return new DepthViewHolder(inflater.inflate(R.layout.item_depth_file_list,parent,false));
    }

    @Override
    public void bindFileViewHolder(FileViewHolder h, int position) {
        // The parent fills in name, size, date, icon and the row click first; only the clear
        // button is wired here.
        super.bindFileViewHolder(h, position);
        File file = getItem(position);
        DepthViewHolder depthHolder = (DepthViewHolder)h;
        depthHolder.clearButton.setTag(file);
        depthHolder.clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        try{
            if (v.getId() == R.id.item_clear){
                final File file = (File)v.getTag();
                if (confirmDialog == null){
                    confirmDialog = new ConfirmDialog(context);
                }
                // The callback is replaced on every tap, so the shared dialog always acts on the
                // file of the most recently tapped row.
                confirmDialog.setCallback(new ConfirmCallback() {
                    @Override
                    public void onConfirmResult(Dialog dialog, boolean ok) {
                        if (ok){
                            file.delete();
                            // removeItem matches by File equality, that is, the same path;
                            // notifyDataSetChanged is needed because removeItem does not notify.
                            removeItem(file);
                            notifyDataSetChanged();
                        }
                    }
                });
                confirmDialog.show();
            }else{
                super.onClick(v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static class DepthViewHolder extends FileViewHolder {

        View clearButton;

        public DepthViewHolder(View itemView) {
            super(itemView);
            clearButton = itemView.findViewById(R.id.item_clear);
        }
    }
}
