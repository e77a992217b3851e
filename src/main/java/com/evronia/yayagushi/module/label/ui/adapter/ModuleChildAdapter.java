package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.label.ui.viewholder.BannerViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.ChildNormalViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.UnBannerViewHolder;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

import java.util.List;

/**
 * Binds recommendation entities in three layouts. Each bind method casts to the holder class that
 * its matching create method returns, so the two must change together.
 */
public class ModuleChildAdapter extends BaseModuleChildAdapter {

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        return ChildNormalViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createTypeOneHolder(ViewGroup parent, int viewType) {
        return BannerViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createTypeTwoHolder(ViewGroup parent, int viewType) {
        return UnBannerViewHolder.createViewHolder(parent);
    }


    @Override
    public void bindDefaultHolder(RecyclerView.ViewHolder holder, int position) {
        ChildNormalViewHolder normalHolder = (ChildNormalViewHolder) holder;
        // Every item in the list is assumed to be a RecommendEntityListInfo, and any other type
        // fails this cast.
        HomeItemInfo.RecommendEntityListInfo info = (HomeItemInfo.RecommendEntityListInfo) getItems().get(position);

        FrescoUtils.loadImageUrlSimple(normalHolder.imageView, CoverUtils.getCoverUrl(info.cover));
        normalHolder.titleView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, normalHolder.resTypeView);
        // A new listener is set on each bind so that a recycled holder never keeps the previous
        // item's info.
        holder.itemView.setOnClickListener(new ModuleChildAdapter$1(this, holder, info));
    }


    @Override
    public void bindTypeOneHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder normalHolder = (BannerViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = (HomeItemInfo.RecommendEntityListInfo) getItems().get(position);
        FrescoUtils.loadImageUrlSimple(normalHolder.bannerView, CoverUtils.to720x333(info.cover));
        normalHolder.titleView.setText(info.name);
        LogoInfo.AdvertInfo advertInfo = new LogoInfo.AdvertInfo(info.id, 3);
        // This runs on every bind, so scrolling the banner back into view caches the event again.
        AdvertEventHelper.cacheAdvertEvent(advertInfo, 3);
        normalHolder.itemView.setOnClickListener(new ModuleChildAdapter$2(this, info, holder));
    }

    @Override
    public void bindTypeTwoHolder(RecyclerView.ViewHolder holder, int position) {
        UnBannerViewHolder normalHolder = (UnBannerViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = (HomeItemInfo.RecommendEntityListInfo) getItems().get(position);
        // This layout shows the item's nested underBannerList rather than the item's own fields.
        List<HomeItemInfo.RecommendEntityListInfo> list = info.underBannerList;
        normalHolder.bannerItemView.setUnBannerData(list);
    }
}
