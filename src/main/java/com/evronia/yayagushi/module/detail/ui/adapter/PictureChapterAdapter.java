/*
 * Lists picture-book chapters and marks the one whose id equals selectedChapterId. The rest of
 * each row is filled by the view holder's bind. Changing the selection rebinds every row, so both
 * the old and the new selected rows update.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.PictureChapterViewHolder;

public class PictureChapterAdapter extends BaseChapterAdapter {
    /**
     * Defaults to 0 until setSelectedChapterId is called.
     */
    public long selectedChapterId;

    @Override
    public RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent) {
        return PictureChapterViewHolder.create(parent);
    }

    public void setSelectedChapterId(long selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        PictureChapterViewHolder pictureChapterViewHolder = (PictureChapterViewHolder) holder;
        ResourceChapterItem chapterItem = items.get(position);
        // Set on every bind, so a recycled row does not keep an old selection.
        pictureChapterViewHolder.selectedView.setSelected(selectedChapterId == chapterItem.chapterItem.id);
        pictureChapterViewHolder.bind(chapterItem.chapterItem);
    }
}
