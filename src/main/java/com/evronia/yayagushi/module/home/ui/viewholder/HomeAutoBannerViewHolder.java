/*
 * Creates the holder for the auto banner row: create inflates home_auto_banner against the parent,
 * and the constructor looks up the BannerLayout once, so later binding and roll control reach it
 * without searching the view tree.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.BannerLayout;

/**
 * Home row of type 3: the auto-rolling banner. HomeAdapter keeps its bannerLayout to start and
 * stop the roll.
 */
public class HomeAutoBannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null if the inflated layout has no view with id view_banner, since findViewById then returns
     * null.
     */
    public BannerLayout bannerLayout;

    public HomeAutoBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerLayout = itemView.findViewById(R.id.view_banner);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_auto_banner, parent, false);
        return new HomeAutoBannerViewHolder(itemView);
    }
}
