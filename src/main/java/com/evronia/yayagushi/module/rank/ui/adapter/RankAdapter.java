/*
 * Binds each ranking to a row holding its title and a vertical nested list of that ranking's
 * items, shown through a new RankChildAdapter. Tapping either the title or the "more" area starts
 * jump target type 23 with the ranking's id and name, under the same "rank_id" and "rank_name"
 * keys that RankDetailActivity reads.
 */
package com.evronia.yayagushi.module.rank.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;

public class RankAdapter extends BaseRecyclerAdapter<RankInfo.RankingsList> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RankViewHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RankViewHolder viewHolder = (RankViewHolder) holder;
        final RankInfo.RankingsList rank = items.get(position);
        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // never shows the previous ranking's items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.childList.setLayoutManager(linearLayoutManager);
        RankChildAdapter adapter = new RankChildAdapter();
        adapter.replaceItems(rank.itemList);
        viewHolder.childList.setAdapter(adapter);
        // Title backgrounds cycle through four drawables by position. For example, position 5
        // gives 5 % 4 = 1, the second background, and the pattern repeats every four rows.
        if (position % 4 == 0) {
            viewHolder.titleView.setBackgroundResource(R.drawable.rank_title_english_bg);
        } else if (position % 4 == 1) {
            viewHolder.titleView.setBackgroundResource(R.drawable.rank_title_story_bg);
        } else if (position % 4 == 2) {
            viewHolder.titleView.setBackgroundResource(R.drawable.rank_title_song_bg);
        } else {
            viewHolder.titleView.setBackgroundResource(R.drawable.rank_title_other_bg);
        }

        // Both listeners capture this bind's rank. Setting them again on every bind keeps a
        // recycled row pointing at its current ranking.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.getInstance().newParameterValueForType(23).putLong("rank_id", rank.id).putString("rank_name", rank.name).start(holder.itemView.getContext());
            }
        });
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.getInstance().newParameterValueForType(23).putLong("rank_id", rank.id).putString("rank_name", rank.name).start(holder.itemView.getContext());
            }
        });
        viewHolder.titleView.setText(rank.name);
    }
}
