package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreAudioViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreHuiBenViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

/**
 * Binds filter results with the ModuleMore holders. Each row is one resource taken straight from
 * items, with no nested list.
 */
public class LabelAdapter extends BaseVtChildRecyclerAdapter<FilterResInfo.ResourceList> {

    /**
     * Rebinding replaces the listener left on a recycled holder, so a click carries this row's
     * resource type and id.
     */
    public final void setItemClickListener(RecyclerView.ViewHolder holder, final int resourceType, final long id) {
        holder.itemView.setOnClickListener(new LabelAdapter$1(this, resourceType, id));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return ModuleMoreHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds only because type 1002 holders come from createViewHolderType1002; the
        // type mappings must stay paired.
        ModuleMoreHuiBenViewHolder vh = (ModuleMoreHuiBenViewHolder) viewHolder;
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);
        // Only type 1002 updates the dynamic label; types 1003 and 1004 set just the pay-type tag.
        LabelUtils.updateDynamicLabel(info.tags, vh.dynamicView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return ModuleMoreAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleMoreAudioViewHolder vh = (ModuleMoreAudioViewHolder) viewHolder;
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return ModuleMoreVideoViewHolder.create(parent);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleMoreVideoViewHolder vh = (ModuleMoreVideoViewHolder) viewHolder;
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }
}
