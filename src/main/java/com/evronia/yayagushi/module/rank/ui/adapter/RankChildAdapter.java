/*
 * Binds the entries of one ranking. Each row loads its cover image, shows the entry's name and a
 * rank badge, and opens the resource detail for the entry's id when tapped.
 */
package com.evronia.yayagushi.module.rank.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankChildViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;

public class RankChildAdapter extends BaseRecyclerAdapter<RankInfo.ItemList> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RankChildViewHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankChildViewHolder viewHolder = (RankChildViewHolder) holder;
        final RankInfo.ItemList item = items.get(position);
        FrescoUtils.loadDraweeImage(viewHolder.coverView, Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(item.cover)), item.cover);
        viewHolder.nameView.setText(item.name);
        // Badges repeat every four rows: positions 0 to 3 get the first to fourth badge, and
        // position 4 gets the first badge again.
        if (position % 4 == 0) {
            viewHolder.iconView.setImageResource(R.drawable.icon_no1_list);
        } else if (position % 4 == 1) {
            viewHolder.iconView.setImageResource(R.drawable.icon_no2_list);
        } else if (position % 4 == 2) {
            viewHolder.iconView.setImageResource(R.drawable.icon_no3_list);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.icon_no4_list);
        }
        // The listener uses this bind's item, replacing any listener from the row's earlier use.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpManager.jumpToResourceDetail(viewHolder.itemView.getContext(), item.id);
            }
        });
    }
}
