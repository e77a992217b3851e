/*
 * Shows video chapters in a download picker as a cover thumbnail and a name, and marks each
 * chapter's state with overlay views. A locked chapter gets a dark mask and the lock icon, and a
 * downloaded one gets no mask and the downloaded tag. A chapter pending in pendingDownloads gets
 * the dark mask plus the background view, and any other chapter shows a plain cover. Every path
 * sets the mask, lockIcon, background and downloadedTag, so a recycled row never keeps another
 * chapter's state.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.VideoDownloadChapterViewHolder;
import com.evronia.yayagushi.utils.Utils;

import java.util.HashSet;

public class VideoDownloadChapterAdapter extends BaseDownloadChapterAdapter {

    public VideoDownloadChapterAdapter(int downloadingIconRes, HashSet<Long> downloadedChapterIds) {
        super(downloadingIconRes, downloadedChapterIds);
    }

    @Override
    public RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent) {
        return VideoDownloadChapterViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VideoDownloadChapterViewHolder downloadChapterViewHolder = (VideoDownloadChapterViewHolder) holder;
        ResourceChapterItem chapterItem = getChapter(position);
        ChapterItem chapter = chapterItem.chapterItem;
        downloadChapterViewHolder.name.setText(chapter.name);
        downloadChapterViewHolder.cover.setImageURI(Utils.parseUriOrEmpty(chapter.cover));

        // The chapter's canDown check comes first; only a downloadable chapter can be shown as
        // downloaded, pending or plain.
        if (chapter.canDown()) {
            downloadChapterViewHolder.lockIcon.setVisibility(View.INVISIBLE);
            // Downloaded is checked before pending, so a chapter that is both downloaded and
            // queued shows as downloaded.
            if (downloadedChapterIds.contains(chapterItem.chapterItem.id)) {
                downloadChapterViewHolder.cover.setMaskColor(Color.TRANSPARENT);
                downloadChapterViewHolder.background.setVisibility(View.INVISIBLE);
                downloadChapterViewHolder.downloadedTag.setVisibility(View.VISIBLE);
            } else {
                downloadChapterViewHolder.downloadedTag.setVisibility(View.INVISIBLE);
                if (pendingDownloads.containsKey(chapter.id)) {
                    // Pending rows use the same mask color as locked rows; the visible background
                    // view, rather than the lock icon, is what distinguishes them.
                    downloadChapterViewHolder.cover.setMaskColor(downloadChapterViewHolder.cover.getResources().getColor(R.color.color_6b000000));
                    downloadChapterViewHolder.background.setVisibility(View.VISIBLE);
                } else {
                    downloadChapterViewHolder.cover.setMaskColor(Color.TRANSPARENT);
                    downloadChapterViewHolder.background.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // A locked row hides the background view, so it is never marked as pending even when
            // it sits in pendingDownloads.
            downloadChapterViewHolder.cover.setMaskColor(downloadChapterViewHolder.cover.getResources().getColor(R.color.color_6b000000));
            downloadChapterViewHolder.background.setVisibility(View.INVISIBLE);
            downloadChapterViewHolder.lockIcon.setVisibility(View.VISIBLE);
            downloadChapterViewHolder.downloadedTag.setVisibility(View.INVISIBLE);
        }
    }
}
