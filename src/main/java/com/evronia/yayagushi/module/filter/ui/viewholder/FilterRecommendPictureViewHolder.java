/*
 * Wraps a picture row whose inflated root is itself the image view; create inflates
 * filter_recommend_picture_item without attaching it.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;

public class FilterRecommendPictureViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView pictureView;

    public FilterRecommendPictureViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the layout's root is not a SimpleDraweeView.
        pictureView = (SimpleDraweeView) itemView;
    }

    public static FilterRecommendPictureViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recommend_picture_item, parent, false);
        return new FilterRecommendPictureViewHolder(itemView);
    }
}
