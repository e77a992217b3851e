/*
 * Supplies this module's large and small recommendation holders and exposes their cover views to
 * BaseRecommendModuleAdapter. The large kind uses the rectangular holder and the small kind the
 * square one. The base class's calls pair each cover getter with the holder its create method
 * built.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.module.home.ui.adapter.BaseRecommendModuleAdapter;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelRecommendRectViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelRecommendSquareViewHolder;
import com.evronia.yayagushi.view.RoundDraweeView;

public class LabelRecommendModuleAdapter extends BaseRecommendModuleAdapter {

    @Override
    public RecyclerView.ViewHolder createLargeViewHolder(ViewGroup parent) {
        return LabelRecommendRectViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createSmallViewHolder(ViewGroup parent) {
        return LabelRecommendSquareViewHolder.create(parent);
    }

    @Override
    public RoundDraweeView getLargeCoverView(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds only for holders made by createLargeViewHolder; position is not needed to
        // find the cover.
        LabelRecommendRectViewHolder vh = (LabelRecommendRectViewHolder) viewHolder;
        return vh.imageView;
    }

    @Override
    public RoundDraweeView getSmallCoverView(RecyclerView.ViewHolder viewHolder, int position) {
        LabelRecommendSquareViewHolder vh = (LabelRecommendSquareViewHolder) viewHolder;
        return vh.imageView;
    }
}
