/*
 * Wraps a single tag label on the detail description board, inflated by create and exposing its
 * one text view for an adapter to set.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class DetailDescTagViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tag;
    public DetailDescTagViewHolder(View itemView) {
        super(itemView);
        tag = itemView.findViewById(R.id.tv_tag);
    }

    public static DetailDescTagViewHolder create(ViewGroup parent) {
        // Inflated against parent without attaching, so RecyclerView can add it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_desc_board_tag_item, parent, false);
        return new DetailDescTagViewHolder(view);
    }


}
