/*
 * Adapts navigation bar entries for BaseHomeNavAdapter by creating HomeTopSecondViewHolder rows,
 * exposing their icon and title views and giving the icon URL for each entry.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopSecondViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Supplies the views and icon URL for the navigation items; each cast assumes the holder came from
 * onCreateItemViewHolder.
 */
public class HomeTopSecondAdapter extends BaseHomeNavAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeTopSecondViewHolder.create(parent);
    }

    @Override
    public RoundDraweeView getIconView(RecyclerView.ViewHolder viewHolder) {
        // A holder of any other type makes this cast throw ClassCastException.
        return ((HomeTopSecondViewHolder)viewHolder).icon;
    }

    @Override
    public FontTextView getTitleView(RecyclerView.ViewHolder viewHolder) {
        return ((HomeTopSecondViewHolder)viewHolder).title;
    }

    @Override
    public String getIconUrl(NavigationBarInfo.NavBarInfo itemInfo) {
        // Passes the entry's cover through CoverUtils.to64x64 and returns that result unchanged.
        return CoverUtils.to64x64(itemInfo.cover);
    }
}
