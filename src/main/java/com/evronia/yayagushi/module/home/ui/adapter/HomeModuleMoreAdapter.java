package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreAudioViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreHuiBenViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

/**
 * Binds module resources into three card layouts. Each createViewHolderTypeN and bindItemTypeN
 * pair must agree, because bind casts the holder that the matching create returned.
 */
public class HomeModuleMoreAdapter extends BaseVtChildRecyclerAdapter<ModuleResInfo.ModuleResList> {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return ModuleMoreAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreAudioViewHolder viewHolder = (ModuleMoreAudioViewHolder) holder;
        // Reads from items by adapter position, so position must be within items' bounds.
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return ModuleMoreHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreHuiBenViewHolder viewHolder = (ModuleMoreHuiBenViewHolder) holder;
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        // Only the 1002 card also updates its dynamic label from the same tags.
        LabelUtils.updateDynamicLabel(listBean.tags, viewHolder.dynamicView);

        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return ModuleMoreVideoViewHolder.create(parent);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreVideoViewHolder viewHolder = (ModuleMoreVideoViewHolder) holder;
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    /**
     * Sets a new listener on every bind, replacing the one from an earlier binding of a recycled
     * holder, so a click always carries this item's type and id.
     */
    public final void bindClickListener(RecyclerView.ViewHolder holder, int resourceType, long id){
        holder.itemView.setOnClickListener(new HomeModuleMoreAdapter$1(this, holder, resourceType, id));
    }
}
