/*
 * Adds download selection to the chapter list. Chapters picked for download are kept in
 * pendingDownloads, keyed by chapter id and in the order they were added. downloadedChapterIds is
 * the caller's set of finished chapters, and those chapters cannot be picked. allSelected records
 * whether every downloadable, not-yet-downloaded chapter is pending. selectAll, clearSelection and
 * toggleChapter keep allSelected up to date and notify the adapter.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseDownloadChapterAdapter extends BaseChapterAdapter {
    public HashSet<Long> downloadedChapterIds;
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields chapters in the order they were
     * picked. getPendingDownloads returns this same map, so callers see, and can change, the live
     * selection.
     */
    public LinkedHashMap<Long, ResourceChapterItem> pendingDownloads;
    public int downloadingIconRes;
    public boolean allSelected;

    public BaseDownloadChapterAdapter(int downloadingIconRes, HashSet<Long> downloadedChapterIds) {
        this.downloadingIconRes = downloadingIconRes;
        this.downloadedChapterIds = downloadedChapterIds;
        this.pendingDownloads = new LinkedHashMap<>();
    }

    public void clearSelection() {
        allSelected = false;
        pendingDownloads.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts the chapters that could still be selected: downloadable and not in
     * downloadedChapterIds. toggleChapter compares the pending count against this list's size.
     */
    public List<ResourceChapterItem> getDownloadableChapters() {
        List<ResourceChapterItem> downloadable = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ResourceChapterItem chapterItem = items.get(i);
            if (chapterItem.chapterItem.canDown() && !downloadedChapterIds.contains(chapterItem.chapterItem.id)) {
                downloadable.add(chapterItem);
            }
        }
        return downloadable;
    }

    public LinkedHashMap<Long, ResourceChapterItem> getPendingDownloads() {
        return pendingDownloads;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Sets allSelected first, then adds each eligible chapter that is not already pending.
     * Chapters already pending keep their earlier place in the order.
     */
    public void selectAll() {
        allSelected = true;
        for (ResourceChapterItem chapterItem : getItems()) {
            if (!pendingDownloads.containsKey(chapterItem.chapterItem.id) && !downloadedChapterIds.contains(chapterItem.chapterItem.id) && chapterItem.chapterItem.canDown()) {
                pendingDownloads.put(chapterItem.chapterItem.id, chapterItem);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        if (allSelected) {
            clearSelection();
        } else {
            selectAll();
        }
    }

    /**
     * Taps on downloaded chapters are ignored; otherwise the chapter's pending membership flips
     * and allSelected is recomputed by comparing counts. For example, with 5 chapters of which 1
     * is locked and 1 is downloaded, 3 are downloadable: picking the third sets allSelected true,
     * and removing one sets it back to false. Only the tapped row is redrawn.
     */
    public void toggleChapter(ResourceChapterItem chapter, int position) {
        if (downloadedChapterIds.contains(chapter.chapterItem.id)) {
            return;
        }
        if (pendingDownloads.containsKey(chapter.chapterItem.id)) {
            pendingDownloads.remove(chapter.chapterItem.id);
        } else {
            pendingDownloads.put(chapter.chapterItem.id, chapter);
        }

        List<ResourceChapterItem> downloadable = getDownloadableChapters();
        allSelected = pendingDownloads.size() == downloadable.size();
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
