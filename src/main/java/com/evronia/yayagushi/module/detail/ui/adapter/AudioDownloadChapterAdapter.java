/*
 * Shows audio chapters in a download picker, each with its name, its audio size formatted by
 * Utils.formatMegabytes, and a state icon. The states are checked in this order: a chapter that
 * cannot be downloaded shows a lock, a chapter in downloadedChapterIds shows the downloaded icon,
 * and a chapter in the base class's pendingDownloads shows the icon resource given to the
 * constructor. Any other chapter shows the selectable download icon. Selection changes go through
 * the base class, which notifies the adapter so the rows rebind.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.AudioDownloadChapterViewHolder;
import com.evronia.yayagushi.utils.Utils;

import java.util.HashSet;

public class AudioDownloadChapterAdapter extends BaseDownloadChapterAdapter {
    /**
     * downloadingIcon is the drawable resource shown for chapters currently queued in
     * pendingDownloads.
     */
    public AudioDownloadChapterAdapter(int downloadingIcon, HashSet<Long> downloadedChapterIds) {
        super(downloadingIcon, downloadedChapterIds);
    }

    @Override
    public RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent) {
        return AudioDownloadChapterViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        AudioDownloadChapterViewHolder chapterViewHolder = (AudioDownloadChapterViewHolder) holder;
        ResourceChapterItem resourceChapterItem = getChapter(position);
        BaseChapter chapterItem = resourceChapterItem.chapterItem;
        chapterViewHolder.sectionName.setText(chapterItem.name);
        chapterViewHolder.sectionTime.setText(Utils.formatMegabytes(chapterItem.audioSize));

        if (chapterItem.canDown()) {
            // The downloaded check comes before the pending check, so a chapter that is both
            // downloaded and queued shows as downloaded.
            if (downloadedChapterIds.contains(resourceChapterItem.chapterItem.id)) {
                chapterViewHolder.sectionIcon.setImageResource(R.drawable.icon_select_downloaded_book);
            } else if (pendingDownloads.containsKey(chapterItem.id)) {
                chapterViewHolder.sectionIcon.setImageResource(downloadingIconRes);
            } else {
                chapterViewHolder.sectionIcon.setImageResource(R.drawable.icon_select_download_book);
            }
        } else {
            chapterViewHolder.sectionIcon.setImageResource(R.drawable.icon_lock_catalog_book);
        }
    }
}
