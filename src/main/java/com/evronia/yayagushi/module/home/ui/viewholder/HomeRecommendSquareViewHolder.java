/*
 * Creates the holder for one small cover of the recommend module: create inflates
 * layout_home_recommend_module_square against the parent, and the constructor finds the rounded
 * cover once, so binding only sets its image. It differs from the rect holder only in layout and
 * view id.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;

/**
 * Small (square) cover of the home recommend module.
 */
public class HomeRecommendSquareViewHolder extends RecyclerView.ViewHolder {
    public RoundDraweeView ivCover;

    public HomeRecommendSquareViewHolder(@NonNull View itemView) {
        super(itemView);
        // Uses iv_square_image, where the rect holder uses iv_rect_image.
        ivCover = itemView.findViewById(R.id.iv_square_image);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.layout_home_recommend_module_square, parent, false);
        return new HomeRecommendSquareViewHolder(itemView);
    }
}
