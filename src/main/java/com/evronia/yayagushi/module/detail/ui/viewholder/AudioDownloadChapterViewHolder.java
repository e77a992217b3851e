/*
 * Holds one row of the audio chapter download list: create inflates its own row layout, and the
 * constructor caches the icon, name and time views as public fields that an adapter sets when
 * binding.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AudioDownloadChapterViewHolder extends RecyclerView.ViewHolder {
    public ImageView sectionIcon;
    public FontTextView sectionName;
    public FontTextView sectionTime;

    public AudioDownloadChapterViewHolder(View itemView) {
        super(itemView);
        sectionIcon = itemView.findViewById(R.id.section_icon_iv);
        sectionName = itemView.findViewById(R.id.section_name_tv);
        sectionTime = itemView.findViewById(R.id.section_time_tv);
        ImageView downloadStatus = itemView.findViewById(R.id.download_status_iv);
    }

    public static AudioDownloadChapterViewHolder create(ViewGroup parent) {
        // The parent supplies layout params only; RecyclerView attaches the inflated row when it
        // shows it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_download_chapter_audio, parent, false);
        return new AudioDownloadChapterViewHolder(view);
    }
}
