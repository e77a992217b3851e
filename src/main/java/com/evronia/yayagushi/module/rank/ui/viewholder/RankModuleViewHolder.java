/*
 * Wraps a row whose layout holds a RankModuleLayout and exposes that view, found once in the
 * constructor, so the adapter can bind to it directly.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RankModuleLayout;

public class RankModuleViewHolder extends RecyclerView.ViewHolder {

    public RankModuleLayout rankModuleLayout;

    public RankModuleViewHolder(View itemView) {
        super(itemView);
        rankModuleLayout = itemView.findViewById(R.id.view_rank_module);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new RankModuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_module_layout, parent, false));
    }
}
