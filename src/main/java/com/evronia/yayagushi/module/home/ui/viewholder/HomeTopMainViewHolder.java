/*
 * Creates the holder for one main top navigation entry: create inflates home_top_main_nav_item
 * against the parent, and the constructor caches the icon and title views, so binding only sets
 * the image and the text. The fields mirror HomeTopSecondViewHolder under other names and another
 * layout.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * One entry of the main top navigation: an icon over a title.
 */
public class HomeTopMainViewHolder extends RecyclerView.ViewHolder {
    public RoundDraweeView ivIcon;
    public FontTextView tvTitle;

    /**
     * Each lookup runs once per created holder; a recycled holder keeps these references.
     */
    public HomeTopMainViewHolder(@NonNull View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_top_main_nav_item, parent, false);
        return new HomeTopMainViewHolder(itemView);
    }
}
