/*
 * Shows one picture chapter tile: create inflates the tile, the constructor caches its lock icon,
 * section number, cover image and selection marker, and bind fills the first three from a
 * ChapterItem. The selection marker is not touched by bind and is left for the caller to toggle.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.utils.Utils;

public class PictureChapterViewHolder extends RecyclerView.ViewHolder {
    public ImageView lockIcon;
    public TextView sectionText;
    public SimpleDraweeView coverImage;
    public View selectedView;

    public PictureChapterViewHolder(View itemView) {
        super(itemView);
        lockIcon = itemView.findViewById(R.id.lock_iv);
        sectionText = itemView.findViewById(R.id.section_tv);
        coverImage = itemView.findViewById(R.id.cover_iv);
        View coverLayout = itemView.findViewById(R.id.cover_layout);
        selectedView = itemView.findViewById(R.id.iv_selected);
    }

    public static PictureChapterViewHolder create(ViewGroup parent) {
        return new PictureChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_chapter_picture, parent, false));
    }

    public void bind(ChapterItem chapterItem) {
        // The lock is hidden when the chapter is free or bought, or free for VIP, and shown
        // otherwise; both branches set visibility, so a recycled tile does not keep the lock state
        // of its previous item.
        if (chapterItem.isFreeOrHadBuy() || chapterItem.isVipFree()){
            lockIcon.setVisibility(View.GONE);
        } else {
            lockIcon.setVisibility(View.VISIBLE);
        }
        sectionText.setText(String.valueOf(chapterItem.section));
        coverImage.setImageURI(Utils.parseUriOrEmpty(chapterItem.cover));
    }

}
