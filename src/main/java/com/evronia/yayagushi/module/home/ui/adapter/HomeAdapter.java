package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeAutoBannerViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeNormalViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeRecommendViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelAudioViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelHuiBenViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelVideoViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.BannerLayout;

import java.util.List;

/**
 * Each createViewHolderTypeN must return the holder type that its bindViewHolderTypeN casts to.
 * Otherwise binding throws ClassCastException.
 */
public class HomeAdapter extends BaseHomeRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1005(ViewGroup parent, int viewType) {
        return AllLabelAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return HomeAutoBannerViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1005(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelAudioViewHolder holder = (AllLabelAudioViewHolder) viewHolder;
        // Only the first entry of recommendEntityList is shown. An empty list throws
        // IndexOutOfBoundsException.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);

        // The click only carries the resource type and id, and those decide the target page.
        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public void bindViewHolderType1001(RecyclerView.ViewHolder viewHolder, int position) {
        HomeAutoBannerViewHolder holder = (HomeAutoBannerViewHolder) viewHolder;
        List<HomeItemInfo.BannerListInfo> banners = getItems().get(position).autoBannerList;
        // Only the last bound banner holder is kept, so startBannerRoll and stopBannerRoll act on
        // that one.
        bannerLayout = holder.bannerLayout;
        bannerLayout.setBannerData(banners, new BannerLayout.OnBannerListener() {
            @Override
            public void onImageClick(int index) {
                // banners is the list captured at bind time, so index must be within it.
                HomeItemInfo.BannerListInfo info = banners.get(index);
                //数据上报
                AdvertEventHelper.reportAdvert(new LogoInfo.AdvertInfo(info.id, 4), 1, 0);
                //页面跳转
                JumpManager.jumpByType(viewHolder.itemView.getContext(), info.publishType, info.publishValue, info.title);
            }

            @Override
            public void onPageSelected(int index) {
                // Page changes are only cached for reporting, while clicks are reported at once.
                HomeItemInfo.BannerListInfo info = banners.get(index);
                //数据上报缓存
                AdvertEventHelper.cacheAdvertEvent(new LogoInfo.AdvertInfo(info.id, 4), 3);
            }
        });
    }

    @Override
    public void bindViewHolderType1004(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelHuiBenViewHolder holder = (AllLabelHuiBenViewHolder) viewHolder;
        // This follows the same first-entry rule as type 1005, and also refreshes the dynamic
        // label.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);
        //动态label
        LabelUtils.updateDynamicLabel(info.tags, holder.dynamicView);

        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return HomeNormalViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1007(ViewGroup parent, int viewType) {
        return HomeRecommendViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return HomeTopViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1003(RecyclerView.ViewHolder viewHolder, int position) {
        HomeNormalViewHolder holder = (HomeNormalViewHolder) viewHolder;
        // The whole module item is handed to the view, which lays out its own entries.
        holder.moduleView.setModuleResource(getItems().get(position));
    }

    @Override
    public void bindViewHolderType1007(RecyclerView.ViewHolder viewHolder, int position) {
        HomeRecommendViewHolder holder = (HomeRecommendViewHolder) viewHolder;
        holder.recommendView.setModuleRecommendData(getItems().get(position));
    }

    @Override
    public void bindViewHolderType1002(RecyclerView.ViewHolder viewHolder, int position) {
        HomeTopViewHolder holder = (HomeTopViewHolder) viewHolder;
        holder.topModuleView.setTopModuleResource(getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return AllLabelHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderDefault(RecyclerView.ViewHolder viewHolder, int position) {
        // Every view type without its own pair ends here, so createViewHolderDefault must return
        // an AllLabelVideoViewHolder.
        AllLabelVideoViewHolder holder = (AllLabelVideoViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);

        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderDefault(ViewGroup parent, int viewType) {
        return AllLabelVideoViewHolder.create(parent);
    }


    /**
     * Stays null until a banner row is bound. Before that, the roll methods do nothing.
     */
    public BannerLayout bannerLayout;

    /**
     * 暂停轮播
     */
    public void stopBannerRoll() {
        if (bannerLayout != null) {
            bannerLayout.stopRoll();
        }
    }

    /**
     * 开始轮播
     */
    public void startBannerRoll() {
        if (bannerLayout != null) {
            bannerLayout.startRoll();
        }
    }


    /**
     * 绑定点击
     */
    public final void bindClick(RecyclerView.ViewHolder viewHolder, int resourceType, long id) {
        // A new listener on each bind replaces the previous one, so recycled rows never open a
        // stale id.
        viewHolder.itemView.setOnClickListener(new HomeAdapter$2(this, resourceType, id));
    }

}
