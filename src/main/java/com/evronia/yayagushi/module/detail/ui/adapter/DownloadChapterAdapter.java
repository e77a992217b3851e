/*
 * Chapter list for choosing downloads: each row shows the chapter name, its audio size in
 * megabytes and a status icon, and tapping rows or select-all edits a map of chosen chapters.
 * Selection keys are chapter ids, kept in the order chosen, and allSelected tracks whether every
 * downloadable, not yet downloaded chapter is chosen. Each change calls notifyDataSetChanged so
 * all icons are redrawn, and rebinding checks the database and disk per row through isDownloaded.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.AudioChapterViewHolder;
import com.evronia.yayagushi.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadChapterAdapter extends ChapterAdapter {
    /**
     * Keyed by chapter id, so a chapter has at most one entry; toggleSelection removes it when it
     * is chosen again.
     */
    private LinkedHashMap<Long, ResourceChapterItem> selectedItems = new LinkedHashMap<>();
    private boolean allSelected;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return AudioChapterViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AudioChapterViewHolder chapterViewHolder = (AudioChapterViewHolder) holder;
        ResourceChapterItem item = getChapter(position);
        ChapterItem chapterItem = item.chapterItem;
        chapterViewHolder.sectionName.setText(chapterItem.name);
        chapterViewHolder.sectionTime.setText(Utils.formatMegabytes(chapterItem.audioSize));
        // Icon precedence: a chapter that cannot be downloaded shows the lock, a downloaded one
        // the downloaded icon, then selected, then plain selectable.
        if (chapterItem.canDown()) {
            if (isDownloaded(item)) {
                //已经下载过了
                chapterViewHolder.downloadStatus.setImageResource(R.drawable.icon_select_downloaded_book);
            } else {
                if (selectedItems.containsKey(chapterItem.id)) {
                    //选上了
                    chapterViewHolder.downloadStatus.setImageResource(R.drawable.icon_selected_download_book);
                } else {
                    //没下载过也没被选上
                    chapterViewHolder.downloadStatus.setImageResource(R.drawable.icon_select_download_book);
                }
            }
        } else {
            chapterViewHolder.downloadStatus.setImageResource(R.drawable.icon_lock_catalog_book);
        }
    }

    public List<ResourceChapterItem> getDownloadableItems() {
        List<ResourceChapterItem> downloadableItemList = new ArrayList<ResourceChapterItem>();
        for (int i = 0; i < items.size(); i++) {
            ResourceChapterItem item = items.get(i);
            // Each check calls isDownloaded, which queries the database and may delete stale
            // records.
            if (item.chapterItem.canDown() && !isDownloaded(item)) {
                downloadableItemList.add(item);
            }
        }
        return downloadableItemList;
    }

    public void toggleSelection(ResourceChapterItem item) {
        if (!isDownloaded(item)) {
            if (selectedItems.containsKey(item.chapterItem.id)) {
                selectedItems.remove(item.chapterItem.id);
            } else {
                selectedItems.put(item.chapterItem.id, item);
            }
            List<ResourceChapterItem> list = getDownloadableItems();
            // For example, with three downloadable chapters and two selected, adding the third
            // gives 3 == 3 and sets allSelected; removing one drops it back to false.
            allSelected = selectedItems.size() == list.size();
            notifyDataSetChanged();
        }

    }

    public void toggleSelectAll() {
        if (allSelected) {
            clearSelection();
        } else {
            selectAll();
        }
    }


    private void selectAll() {
        // Set before the loop even if no chapter qualifies, so the next toggleSelectAll clears the
        // selection.
        allSelected = true;
        for (ResourceChapterItem chapterItem : getItems()) {
            if (!selectedItems.containsKey(chapterItem.chapterItem.id)) {
                if (!isDownloaded(chapterItem)) {
                    if (chapterItem.chapterItem.canDown()) {
                        selectedItems.put(chapterItem.chapterItem.id, chapterItem);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private void clearSelection() {
        allSelected = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Returns the adapter's own map, so a caller's changes alter the selection without updating
     * allSelected or redrawing.
     */
    public LinkedHashMap<Long, ResourceChapterItem> getSelectedItems() {
        return selectedItems;
    }
}
