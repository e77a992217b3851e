package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelAudioViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelHuiBenViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

/**
 * Shows each row's first recommended entity, using label-page holders in place of the parent's.
 * The holders are audio for type 1005, AllLabelHuiBenViewHolder for type 1004, and video
 * otherwise.
 */
public class AllLabelCategoryAdapter extends HomeAdapter {

    /**
     * A new listener is set on every bind, replacing the one left from the row this recycled
     * holder showed before, so a click always uses the current item's type and id.
     */
    private void setItemClickListener(RecyclerView.ViewHolder holder, final int resourceType, final long id) {
        holder.itemView.setOnClickListener(new AllLabelCategoryAdapter$1(this, resourceType, id));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1005(ViewGroup parent, int viewType) {
        return AllLabelAudioViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1005(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelAudioViewHolder vh = (AllLabelAudioViewHolder) viewHolder;
        // Assumes recommendEntityList has at least one entry; an empty list throws here, and any
        // entries after the first are never shown.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        // The decoration is set to GONE on every bind, for all three row types.
        hideView(vh.decorationView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return AllLabelHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1004(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelHuiBenViewHolder vh = (AllLabelHuiBenViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);
        // Only this type updates the dynamic label; the other two types set just the pay-type tag.
        LabelUtils.updateDynamicLabel(info.tags, vh.dynamicView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        hideView(vh.decorationView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderDefault(ViewGroup parent, int viewType) {
        return AllLabelVideoViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderDefault(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelVideoViewHolder vh = (AllLabelVideoViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        hideView(vh.decorationView);
    }

    public final void hideView(ImageView view) {
        view.setVisibility(View.GONE);
    }
}
