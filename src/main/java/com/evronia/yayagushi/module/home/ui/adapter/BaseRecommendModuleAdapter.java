package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.RecommendEventHelper;
import com.evronia.yayagushi.view.RoundDraweeView;

public abstract class BaseRecommendModuleAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    @Override
    public int getItemViewType(int position) {
        // Type 1 is large and type 2 small. One or two items are all large, and with three only
        // the first is large. Any other count, zero or four and up, makes every item small.
        int size = items.size();
        if (size == 1) {
            return 1;
        } else if (size == 2) {
            return 1;
        } else if (size == 3 && position == 0) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 gets the small holder, so these two types must stay in step with
        // getItemViewType.
        if (viewType == 1) {
            return createLargeViewHolder(parent);
        } else {
            return createSmallViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            bindCover(getLargeCoverView(holder, position), position, true);
        } else {
            bindCover(getSmallCoverView(holder, position), position, false);
        }
    }

    public abstract RecyclerView.ViewHolder createLargeViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createSmallViewHolder(ViewGroup parent);

    public abstract RoundDraweeView getLargeCoverView(RecyclerView.ViewHolder holder, int position);

    public abstract RoundDraweeView getSmallCoverView(RecyclerView.ViewHolder holder, int position);

    /**
     * Final, so every cover bind both reports an exposure event and attaches the click handler
     * after loading the large or small cover.
     */
    public final void bindCover(RoundDraweeView roundDraweeView, int position, boolean large) {
        // position must be a valid index into getItems().
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        FrescoUtils.loadImageUrlSimple(roundDraweeView, large ? CoverUtils.to600x600(info.cover) : CoverUtils.getCoverUrl(info.cover));
        //数据上报
        RecommendEventHelper .insertEventAsync(new RecommendEventInfo(info.id, 3, info.publishType, info.publishValue));
        bindClick(roundDraweeView, info);
    }

    public void bindClick(View view, HomeItemInfo.RecommendEntityListInfo info) {
        // A new listener on every bind replaces the old one, so a recycled view never keeps the
        // previous item.
        view.setOnClickListener(new BaseRecommendModuleAdapter$1(this, info, view));
    }

}
