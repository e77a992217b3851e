/*
 * Holds one video chapter cell: create inflates the video chapter layout, and the constructor
 * caches the background, rounded cover, lock icon, downloaded tag and name views as public fields.
 * Setting the content and visibility of each is left to the adapter that owns the holder.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class VideoDownloadChapterViewHolder extends RecyclerView.ViewHolder {
    public View background;
    public RoundDraweeView cover;
    public ImageView lockIcon;
    public FontTextView downloadedTag;
    public FontTextView name;

    public VideoDownloadChapterViewHolder(View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.view_bg);
        cover = itemView.findViewById(R.id.rdv_cover);
        lockIcon = itemView.findViewById(R.id.iv_lock);
        downloadedTag = itemView.findViewById(R.id.ftv_downloaded_tag);
        name = itemView.findViewById(R.id.ftv_name);
    }

    public static VideoDownloadChapterViewHolder create(ViewGroup parent) {
        // Inflated with parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_chapter_video, parent, false);
        return new VideoDownloadChapterViewHolder(view);
    }
}
