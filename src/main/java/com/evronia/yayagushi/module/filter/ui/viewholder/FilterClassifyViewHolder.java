/*
 * Holds the ClassifyFilterView of a filter_classify_list_item row; create inflates the row without
 * attaching it to the parent, leaving that to RecyclerView.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.ClassifyFilterView;

public class FilterClassifyViewHolder extends RecyclerView.ViewHolder {

    public ClassifyFilterView classifyView;

    public FilterClassifyViewHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout has no layout_group id.
        classifyView = itemView.findViewById(R.id.layout_group);
    }

    public static FilterClassifyViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_classify_list_item, parent, false);
        return new FilterClassifyViewHolder(itemView);
    }
}
