/*
 * Holds one audio chapter row for a RecyclerView: create inflates the row, and the constructor
 * looks up its icon, name, time and download-status views once, exposing them as public fields for
 * an adapter to fill.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AudioChapterViewHolder extends RecyclerView.ViewHolder {
    public ImageView sectionIcon;
    public FontTextView sectionName;
    public FontTextView sectionTime;
    public ImageView downloadStatus;

    public AudioChapterViewHolder(View itemView) {
        super(itemView);
        sectionIcon = itemView.findViewById(R.id.section_icon_iv);
        sectionName = itemView.findViewById(R.id.section_name_tv);
        sectionTime = itemView.findViewById(R.id.section_time_tv);
        downloadStatus = itemView.findViewById(R.id.download_status_iv);
    }

    public static AudioChapterViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_chapter_audio, parent, false);
        return new AudioChapterViewHolder(view);
    }
}
