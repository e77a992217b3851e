/*
 * Creates the holder for one recommend module row: create inflates home_module_recommend_item
 * against the parent, and the constructor keeps the HomeRecommendModuleView found by
 * view_home_recommend, so the whole row is bound through that one view.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.HomeRecommendModuleView;

/**
 * Home row of type 6: a recommend module, shown by HomeRecommendModuleView.
 */
public class HomeRecommendViewHolder extends RecyclerView.ViewHolder {
    public HomeRecommendModuleView recommendView;

    public HomeRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        recommendView = itemView.findViewById(R.id.view_home_recommend);
    }

    /**
     * Parent supplies the context for the inflater and the base for the row's layout params.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_recommend_item, parent, false);
        return new HomeRecommendViewHolder(itemView);
    }
}
