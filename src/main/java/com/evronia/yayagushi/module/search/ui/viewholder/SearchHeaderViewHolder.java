/*
 * Holds the views of a search header row, namely a nested recycler list, a "more" text and a
 * divider line, each looked up once when the holder is built.
 */
package com.evronia.yayagushi.module.search.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public FontTextView moreView;
    public View dividerLine;

    public SearchHeaderViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_list);
        moreView = itemView.findViewById(R.id.ftv_more);
        dividerLine = itemView.findViewById(R.id.view_divider_line);
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself, and returns
     * the concrete type so callers reach the fields without a cast.
     */
    public static SearchHeaderViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_anthor_header_layout, parent, false);
        return new SearchHeaderViewHolder(view);
    }
}
