/*
 * Supplies the top navigation holder and the hooks the base nav adapter needs: the icon URL built
 * from the entry's cover, and the icon and title views taken from the holder.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopMainViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class HomeTopMainAdapter extends BaseHomeNavAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeTopMainViewHolder.create(parent);
    }

    @Override
    public String getIconUrl(NavigationBarInfo.NavBarInfo navBarInfo) {
        // The nav icon uses the 64x64 cover variant from CoverUtils rather than the full cover
        // URL.
        return CoverUtils.to64x64(navBarInfo.cover);
    }

    @Override
    public RoundDraweeView getIconView(RecyclerView.ViewHolder holder) {
        // The cast assumes every holder came from onCreateItemViewHolder, which always builds a
        // HomeTopMainViewHolder whatever the view type.
        return ((HomeTopMainViewHolder) holder).ivIcon;
    }

    @Override
    public FontTextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((HomeTopMainViewHolder) holder).tvTitle;
    }
}
