/*
 * Creates the holder for one normal module row: create inflates home_module_normal_item against
 * the parent, and the constructor keeps the HomeNormalModuleLayout found by view_normal_module, so
 * the row is bound through that one view rather than through separate cells.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.HomeNormalModuleLayout;

/**
 * Home row of type 5: a normal module, laid out by HomeNormalModuleLayout from the whole module
 * item.
 */
public class HomeNormalViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null when the inflated layout lacks view_normal_module, as findViewById returns null for an
     * absent id.
     */
    public HomeNormalModuleLayout moduleView;

    public HomeNormalViewHolder(@NonNull View itemView) {
        super(itemView);
        moduleView = itemView.findViewById(R.id.view_normal_module);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_normal_item, parent, false);
        return new HomeNormalViewHolder(itemView);
    }
}
