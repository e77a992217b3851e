/*
 * Shows one row per RankDetailInfo, using a single view type. Each bind gives that item's
 * resourceList to the row's rankModuleLayout.
 */
package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankModuleViewHolder;

public class RankModuleAdapter extends BaseRecyclerAdapter<RankDetailInfo> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        return RankModuleViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankModuleViewHolder moduleViewHolder = (RankModuleViewHolder) holder;
        RankDetailInfo data = getItems().get(position);
        // The whole resourceList is handed over; drawing its entries is left to rankModuleLayout.
        moduleViewHolder.rankModuleLayout.setDataList(data.resourceList);
    }
}
