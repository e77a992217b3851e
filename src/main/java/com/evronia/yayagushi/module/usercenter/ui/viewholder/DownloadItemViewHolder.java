/*
 * Holds the views of one row in a download detail list: chapter name, play time, file size, delete
 * icon, content area and spacer line. Each is found once in the constructor. create inflates
 * usercenter_item_download_detail.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseMarginViewHolder;
import com.evronia.yayagushi.view.font.FontTextView;

public class DownloadItemViewHolder extends BaseMarginViewHolder {
    public View contentLayout;
    public View spaceLine;

    public ImageView delImage;

    public FontTextView chapterNameTv;
    public FontTextView playTimeTv;
    public FontTextView fileSizeTv;

    public DownloadItemViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.content_layout);
        delImage = itemView.findViewById(R.id.del_iv);
        // The lookup uses the chapte_name_tv id from the detail layout, which differs from the
        // chapter_name_tv id used by DownloadAllViewHolder.
        chapterNameTv = itemView.findViewById(R.id.chapte_name_tv);
        playTimeTv = itemView.findViewById(R.id.play_time_tv);
        fileSizeTv = itemView.findViewById(R.id.file_size_tv);

        spaceLine = itemView.findViewById(R.id.space_line);
    }

    public static DownloadItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_download_detail, parent, false);
        return new DownloadItemViewHolder(view);
    }
}
