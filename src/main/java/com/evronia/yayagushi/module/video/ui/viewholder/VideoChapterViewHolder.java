/*
 * Holds the cover image, chapter name and resource-type views of one video resource row in a
 * RecyclerView list. The views are looked up by id once in the constructor, so binding code can
 * set them directly.
 */
package com.evronia.yayagushi.module.video.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class VideoChapterViewHolder extends RecyclerView.ViewHolder {

    public RoundDraweeView image;
    public FontTextView chapterName;
    public FontTextView resType;

    public VideoChapterViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_image);
        chapterName = itemView.findViewById(R.id.tv_chapter_name);
        resType = itemView.findViewById(R.id.tv_resType);
    }

    /**
     * Inflates video_resource_item with attachToRoot false, so the parent's layout params apply
     * and RecyclerView does the attaching.
     */
    public static VideoChapterViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_resource_item, parent, false);
        return new VideoChapterViewHolder(view);
    }

}
