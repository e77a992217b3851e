/*
 * Creates the holder for the top module row: create inflates home_module_top_item against the
 * parent, and the constructor keeps the HomeTopModuleLayout found by view_top_module, through
 * which the whole ranked module is bound.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.HomeTopModuleLayout;

/**
 * Home row of type 4: the top (ranked) module, shown by HomeTopModuleLayout.
 */
public class HomeTopViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null if view_top_module is missing from the inflated layout, since findViewById returns null
     * then.
     */
    public HomeTopModuleLayout topModuleView;

    public HomeTopViewHolder(@NonNull View itemView) {
        super(itemView);
        topModuleView = itemView.findViewById(R.id.view_top_module);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_top_item, parent, false);
        return new HomeTopViewHolder(itemView);
    }
}
