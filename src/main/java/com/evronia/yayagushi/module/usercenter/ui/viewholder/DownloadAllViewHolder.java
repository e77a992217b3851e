/*
 * Holds the views of one row in the full download list: entity and chapter names, file size,
 * status, progress, delete icon, content area and spacer line. Each is found once in the
 * constructor. create inflates usercenter_item_download_all, and the item view is passed to
 * BaseMarginViewHolder.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseMarginViewHolder;
import com.evronia.yayagushi.view.font.FontTextView;

public class DownloadAllViewHolder extends BaseMarginViewHolder {

    public View spaceLine;
    public View contentLayout;

    public ImageView delImage;

    public FontTextView downloadStatusTv;
    public FontTextView chapterNameTv;
    public FontTextView entityNameTv;
    public FontTextView fileSizeTv;
    public FontTextView progressTv;

    public DownloadAllViewHolder(View itemView) {
        super(itemView);
        // The content layout and space line are kept as plain Views, so callers can change their
        // visibility or layout without knowing their concrete type.
        contentLayout = itemView.findViewById(R.id.content_layout);
        spaceLine = itemView.findViewById(R.id.space_line);

        chapterNameTv = itemView.findViewById(R.id.chapter_name_tv);
        fileSizeTv = itemView.findViewById(R.id.file_size_tv);
        entityNameTv = itemView.findViewById(R.id.entity_name_tv);
        downloadStatusTv = itemView.findViewById(R.id.download_status_tv);
        progressTv = itemView.findViewById(R.id.progress_tv);
        delImage = itemView.findViewById(R.id.del_iv);

    }

    public static DownloadAllViewHolder create(ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_download_all, parent, false);
        return new DownloadAllViewHolder(view);
    }
}
