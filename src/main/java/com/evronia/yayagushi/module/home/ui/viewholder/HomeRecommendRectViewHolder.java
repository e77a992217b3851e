/*
 * Creates the holder for one large cover of the recommend module: create inflates
 * layout_home_recommend_module_rect against the parent, and the constructor finds the rounded
 * cover once, so binding only sets its image. It differs from the square holder only in layout and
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
 * Large (rectangular) cover of the home recommend module.
 */
public class HomeRecommendRectViewHolder extends RecyclerView.ViewHolder {
    public RoundDraweeView ivCover;

    public HomeRecommendRectViewHolder(@NonNull View itemView) {
        super(itemView);
        // Uses iv_rect_image, where the square holder uses iv_square_image.
        ivCover = itemView.findViewById(R.id.iv_rect_image);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.layout_home_recommend_module_rect, parent, false);
        return new HomeRecommendRectViewHolder(itemView);
    }
}
