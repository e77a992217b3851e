/*
 * Row styling for recycled list items: it adds a bottom margin for the last row and picks one of
 * four backgrounds from the row's first, last and isAllShow flags.
 */
package com.evronia.yayagushi.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;

public class BaseMarginViewHolder extends RecyclerView.ViewHolder {

    public BaseMarginViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public void applyBottomMargin(boolean isLastItem) {
        // The cast requires the item view to be laid out inside a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Holders are recycled, so the else branch resets the margin to 0 rather than leaving a
        // reused holder with the last-row gap.
        if (isLastItem) {
            layoutParams.bottomMargin = itemView.getResources().getDimensionPixelSize(R.dimen.dimen_20);
        } else {
            layoutParams.bottomMargin = 0;
        }
    }

    public void applyBackground(View view, boolean isFirstItem, boolean isLastItem, boolean isAllShow) {
        // isAllShow wins over position. A row that is both first and last without it gets the top
        // background, since isFirstItem is tested first.
        if (isAllShow) {
            view.setBackground(itemView.getResources().getDrawable(R.drawable.download_item_detail_bg));
        } else if (isFirstItem) {
            view.setBackground(itemView.getResources().getDrawable(R.drawable.download_item_detail_top_bg));
        } else if (isLastItem) {
            view.setBackground(itemView.getResources().getDrawable(R.drawable.download_item_detail_bottom_bg));
        } else {
            view.setBackground(itemView.getResources().getDrawable(R.drawable.download_item_detail_normal_bg));
        }
    }
}
