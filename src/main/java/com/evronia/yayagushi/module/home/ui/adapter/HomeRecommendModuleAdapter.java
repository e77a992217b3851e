/*
 * Provides the two holder kinds a recommend-module adapter asks for: rectangular holders for large
 * slots and square holders for small ones. It also returns each holder's cover view so the base
 * class can load images into it.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.module.home.ui.viewholder.HomeRecommendRectViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeRecommendSquareViewHolder;
import com.evronia.yayagushi.view.RoundDraweeView;

public class HomeRecommendModuleAdapter extends BaseRecommendModuleAdapter {

    @Override
    public RecyclerView.ViewHolder createLargeViewHolder(ViewGroup parent) {
        return HomeRecommendRectViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createSmallViewHolder(ViewGroup parent) {
        return HomeRecommendSquareViewHolder.create(parent);
    }

    @Override
    public RoundDraweeView getLargeCoverView(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from createLargeViewHolder; a square holder here would
        // throw ClassCastException.
        return ((HomeRecommendRectViewHolder) holder).ivCover;
    }

    @Override
    public RoundDraweeView getSmallCoverView(RecyclerView.ViewHolder holder, int position) {
        // Likewise, this cast assumes a holder from createSmallViewHolder.
        return ((HomeRecommendSquareViewHolder) holder).ivCover;
    }
}
