/*
 * Holds the views of one ranking-entry row, found by id once in the constructor so binding needs
 * no lookups. createViewHolder inflates rank_child_list_item against the parent without attaching
 * it, and RankChildAdapter fills the public fields on each bind.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class RankChildViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView coverView;
    public ImageView iconView;
    public FontTextView nameView;
    public LinearLayout itemLayout;

    public RankChildViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
        nameView = (FontTextView) itemView.findViewById(R.id.tv_name);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Passing false leaves the attaching to RecyclerView, while the parent still supplies the
        // row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_child_list_item, parent, false);
        return new RankChildViewHolder(view);
    }
}
