/*
 * Holds one ranking row's title, its "more" area and its nested entry list, all found once in the
 * constructor. createViewHolder inflates rank_list_item without attaching it, and RankAdapter sets
 * the nested list's layout manager and adapter on each bind.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;
import com.evronia.yayagushi.view.recyclerview.NoScrollRecyclerView;

public class RankViewHolder extends RecyclerView.ViewHolder {

    public NoScrollRecyclerView childList;
    public LinearLayout moreLayout;
    public FontTextView titleView;

    public RankViewHolder(View itemView) {
        super(itemView);
        childList = (NoScrollRecyclerView) itemView.findViewById(R.id.rank_child_list);
        titleView = (FontTextView) itemView.findViewById(R.id.tv_rank_title);
        moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_rank_more);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The parent gives the inflated row its layout params, and RecyclerView does the
        // attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_list_item, parent, false);
        return new RankViewHolder(view);
    }
}
