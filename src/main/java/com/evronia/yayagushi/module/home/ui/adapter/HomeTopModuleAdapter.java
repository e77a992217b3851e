package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopModuleViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Shows ranked entries from the home top module; each row gets a rank badge, cover, optional tags
 * and a click target.
 */
public class HomeTopModuleAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one holder type is created, so onBindViewHolder can cast every holder without
        // checking viewType.
        return HomeTopModuleViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeTopModuleViewHolder viewHolder = (HomeTopModuleViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo itemInfo = getItems().get(position);

        FrescoUtils.loadImageUrlSimple(viewHolder.cover, CoverUtils.getCoverUrl(itemInfo.cover));
        // Positions 0 and 1 get the first two badges, and every later position reuses the third
        // one.
        viewHolder.rankBadge.setBackgroundResource(position == 0
                ? R.drawable.icon_no1_list_s : position == 1 ? R.drawable.icon_no2_list_s : R.drawable.icon_no3_list_s);
        viewHolder.cover.setContentDescription(itemInfo.name);

        bindTags(itemInfo, viewHolder.tagsView);

        // The listener is replaced on every bind, so a recycled holder always opens the item it
        // now shows.
        bindItemClick(viewHolder, itemInfo.resourceType, itemInfo.id);
    }

    public final void bindItemClick(HomeTopModuleViewHolder viewHolder, int resourceType, long resourceId) {
        viewHolder.itemView.setOnClickListener(new HomeTopModuleAdapter$1(this, resourceType, resourceId));
    }

    public final void bindTags(HomeItemInfo.RecommendEntityListInfo itemInfo, FontTextView tagsView) {
        // Only resource type 1 updates the tag label; other types leave tagsView untouched here.
        if (itemInfo.resourceType == 1) {
            LabelUtils.updateDynamicLabel(itemInfo.tags, tagsView);
        }
    }
}
