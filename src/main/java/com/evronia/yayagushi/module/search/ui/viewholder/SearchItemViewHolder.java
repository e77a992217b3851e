/*
 * Holds the name text and the clear icon of one search-record row, both found once in the
 * constructor.
 */
package com.evronia.yayagushi.module.search.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class SearchItemViewHolder extends RecyclerView.ViewHolder {
    public FontTextView nameView;
    public ImageView clearButton;

    public SearchItemViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_search_name);
        clearButton = itemView.findViewById(R.id.iv_clear);
    }

    /**
     * Returns the base ViewHolder type, so callers must cast to SearchItemViewHolder to reach
     * nameView or clearButton.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
        return new SearchItemViewHolder(view);
    }
}
