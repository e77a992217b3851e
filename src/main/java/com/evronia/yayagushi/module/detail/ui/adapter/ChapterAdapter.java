/*
 * Base adapter for chapter lists: subclasses supply the row view holder, and onBindViewHolder
 * wires a click on each row to the registered listener with the chapter and its position.
 * isDownloaded checks the download database for the current user and verifies the file on disk,
 * removing records whose file is gone.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.OnItemClickListener;

public abstract class ChapterAdapter extends BaseRecyclerAdapter {
    private OnItemClickListener<ResourceChapterItem> itemClickListener;
    /**
     * Read once when the adapter is created, so a later account change is not picked up by
     * isDownloaded.
     */
    private long userId = AccountHelper.getUserId();

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Subclasses call super first to keep this click wiring, then bind their own views.
        final ResourceChapterItem item = (ResourceChapterItem) items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChapterAdapter.this.itemClickListener != null) {
                    // Passes the position from the last bind, which can be stale if items move
                    // without a rebind.
                    ChapterAdapter.this.itemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    protected boolean isDownloaded(ResourceChapterItem chapterItem) {
        // The mission id combines the chapter's parent id with the chapter id, and the lookup is
        // scoped to userId.
        DownloadItem downItem =
                DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(chapterItem.parentId, chapterItem.chapterItem.id), userId);
        final boolean isExisted;
        if (downItem != null) {
            isExisted = DownloadUtils.getDownloadFile(downItem).exists();
            // A record whose file is missing is deleted here, so this check writes to the database
            // as a side effect and returns false.
            if (!isExisted) {
                //不存在
                DownloadDatabaseHelper.deleteItemByMissionId(downItem.getMissionId());
            }
        } else {
            //没有下载过
            isExisted = false;
        }
        return isExisted;
    }

    public ResourceChapterItem getChapter(int pos) {
        return (ResourceChapterItem) items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
