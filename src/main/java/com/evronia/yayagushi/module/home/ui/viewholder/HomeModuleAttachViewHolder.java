/*
 * Creates the holder for a normal module's advert cell: create inflates home_module_attach_item
 * against the parent, and the constructor finds the HomeAttachAdView once, so adverts can be bound
 * to it on each reuse.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.HomeAttachAdView;

/**
 * Last cell of a normal module: the attached adverts.
 */
public class HomeModuleAttachViewHolder extends RecyclerView.ViewHolder {
    public HomeAttachAdView attachView;

    public HomeModuleAttachViewHolder(@NonNull View itemView) {
        super(itemView);
        attachView = itemView.findViewById(R.id.view_attach_ad);
    }

    /**
     * Passing parent gives the inflater its context and lets the layout params of the item's root
     * be built for that parent.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_attach_item, parent, false);
        return new HomeModuleAttachViewHolder(itemView);
    }
}
