/*
 * Wraps a single LabelNormalModuleView for a filter row; all of the row's content is drawn through
 * that one view, found once when the holder is built.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.LabelNormalModuleView;

public class LabelCategoryFilterViewHolder extends RecyclerView.ViewHolder {

    public LabelNormalModuleView filterModuleView;

    public LabelCategoryFilterViewHolder(@NonNull View itemView) {
        super(itemView);

        filterModuleView = itemView.findViewById(R.id.view_filter_module);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; without view_filter_module
     * in the layout the field stays null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_filter_module_item, parent, false);
        return new LabelCategoryFilterViewHolder(itemView);
    }
}
