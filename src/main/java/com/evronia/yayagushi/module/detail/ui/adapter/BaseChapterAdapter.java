/*
 * Shared base for the chapter lists. It holds the ResourceChapterItem list from
 * BaseRecyclerAdapter, leaves view-holder creation to createChapterViewHolder in subclasses, and
 * wires each row's click to an optional listener. Subclasses call super.onBindViewHolder before
 * their own binding so every row gets its click handler. It also checks a chapter's downloaded
 * state against the download database and file system.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.listener.OnItemClickListener;

import java.io.File;

public abstract class BaseChapterAdapter extends BaseRecyclerAdapter<ResourceChapterItem> {
    /**
     * Stays null until setItemClickListener is called; until then row clicks do nothing.
     */
    public OnItemClickListener<ResourceChapterItem> itemClickListener;

    public abstract RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent);

    public ResourceChapterItem getChapter(int position) {
        return items.get(position);
    }

    /**
     * Builds the mission id from the album id (parentId) and the chapter id, then looks it up for
     * the current user. Returns true only when a record exists and its file is on disk. A record
     * whose file is missing is deleted, so a later call for the same chapter finds no record. The
     * database and file access run on the calling thread.
     */
    public boolean isChapterDownloaded(ResourceChapterItem chapterItem) {
        DownloadItem downloadItem = DownloadDatabaseHelper.findItemByMissionAndChapterId(DownloadUtils.buildMissionId(chapterItem.parentId, chapterItem.chapterItem.id), AccountHelper.getUserId());
        if (downloadItem != null) {
            File file = DownloadUtils.getDownloadFile(downloadItem);
            if (file.exists()) {
                return true;
            }
            // Drop the stale record whose file is gone
            DownloadDatabaseHelper.deleteItemByMissionId(downloadItem.getMissionId());
        }

        return false;
    }

    public void setItemClickListener(OnItemClickListener<ResourceChapterItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The list may be null before data is set, which is reported as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The chapter and position are captured at bind time, and the click reports those values
        // rather than re-reading the list.
        final ResourceChapterItem chapter = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(chapter, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent);
    }
}
