package com.evronia.yayagushi.module.home.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleAttachViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleAudioViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleHeaderViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleHuiBenViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleVideoViewHolder;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

import java.util.List;

/**
 * Binds the module's child items: a header card (1001), picture-book, audio and video tiles
 * (1002–1004) and an attached-ad row (1006). Each bind method casts to the holder its matching
 * create method returns, so the two must stay paired.
 */
public class HomeNormalModuleAdapter extends BaseVtChildRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    /**
     * Read only when a tile is bound, so a change through the setters shows only on tiles bound
     * after it.
     */
    public boolean isWide, isCompact;

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return HomeModuleHeaderViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return HomeModuleHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return HomeModuleAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return HomeModuleVideoViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1006(ViewGroup parent, int viewType) {
        return HomeModuleAttachViewHolder.create(parent);
    }

    @Override
    public void bindItemType1001(RecyclerView.ViewHolder holder, int position) {
        HomeModuleHeaderViewHolder viewHolder = (HomeModuleHeaderViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        // With no cover there is nothing to tap, so the click area is hidden. The listener is
        // still set below.
        viewHolder.upViewClick.setVisibility(TextUtils.isEmpty(info.cover) ? View.GONE : View.VISIBLE);

        String title = info.moduleName;
        // A null or empty module name becomes "", so a recycled holder never keeps the previous
        // text.
        viewHolder.tvModuleName.setText(TextUtils.isEmpty(title) ? "" : title);
        viewHolder.tvName.setText(info.name);

        String cover = CoverUtils.to720x333(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        // The id and the 2 here must match the AdvertInfo reported on click, so the cached and the
        // reported event refer to the same item.
        AdvertEventHelper.cacheAdvertEvent(new LogoInfo.AdvertInfo(info.id, 2), 3);

        viewHolder.upViewClick.setOnClickListener(new HomeNormalModuleAdapter$1(this, info, viewHolder, holder));
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        HomeModuleHuiBenViewHolder viewHolder = (HomeModuleHuiBenViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);
        LabelUtils.updateDynamicLabel(info.tags, viewHolder.dynamicLabel);

        // Runs on every bind, because a recycled holder keeps the margin of whatever it showed
        // before.
        applyLeftMargin(viewHolder.itemView, position);
        // resourceType decides where the click goes: type 2 opens video playback and any other
        // value opens the resource detail page.
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        HomeModuleAudioViewHolder viewHolder = (HomeModuleAudioViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);

        applyLeftMargin(viewHolder.itemView, position);
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        HomeModuleVideoViewHolder viewHolder = (HomeModuleVideoViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);

        applyLeftMargin(viewHolder.itemView, position);
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1006(RecyclerView.ViewHolder holder, int position) {
        HomeModuleAttachViewHolder viewHolder = (HomeModuleAttachViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        List<HomeItemInfo.ContentListInfo> attachInfoList = info.attachInfoList;
        // The item id goes with the list so the attach view can tie its content to this module. A
        // null or empty list is passed on unchecked.
        viewHolder.attachView.setAttachAdData(info.id, attachInfoList);
    }

    /**
     * A new listener replaces any earlier one on the recycled itemView, so a tile never opens the
     * previous item's resource.
     */
    public final void setItemClickListener(RecyclerView.ViewHolder holder, final int type, final long resourceId) {
        holder.itemView.setOnClickListener(new HomeNormalModuleAdapter$2(this, holder, type, resourceId));
    }

    /**
     * One tile gets no left margin: position 2 when wide, position 1 when neither wide nor
     * compact. Every other tile, and every tile when compact, gets 12 dp, converted to pixels by
     * ConvertUtils.dp2px.
     */
    public final void applyLeftMargin(View itemView, int position) {
        RecyclerView.LayoutParams params;

        if (isWide && !isCompact && position == 2) {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 0);
            itemView.setLayoutParams(params);

        } else if (!isWide && !isCompact && position == 1) {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 0);
            itemView.setLayoutParams(params);

        } else {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 12);
            itemView.setLayoutParams(params);
        }
    }

    public void setWide(boolean isWide) {
        this.isWide = isWide;
    }

    public void setCompact(boolean isCompact) {
        this.isCompact = isCompact;
    }

}
