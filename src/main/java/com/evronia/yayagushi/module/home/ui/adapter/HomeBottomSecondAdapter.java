/*
 * Plugs the HomeBottomSecondViewHolder layout into BaseHomeNavAdapter and requests icon images in
 * the 64x64 cover form.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeBottomSecondViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Supplies the holder, title view and icon view for the second bottom bar. The getters cast, so
 * holders must come from onCreateItemViewHolder.
 */
public class HomeBottomSecondAdapter extends BaseHomeNavAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so every navigation entry gets the same holder layout.
        return HomeBottomSecondViewHolder.create(parent);
    }

    @Override
    public FontTextView getTitleView(RecyclerView.ViewHolder viewHolder) {
        return ((HomeBottomSecondViewHolder) viewHolder).titleView;
    }

    @Override
    public RoundDraweeView getIconView(RecyclerView.ViewHolder viewHolder) {
        return ((HomeBottomSecondViewHolder) viewHolder).iconView;
    }

    @Override
    public String getIconUrl(NavigationBarInfo.NavBarInfo info) {
        // Asks CoverUtils for the 64x64 form of the entry's cover.
        return CoverUtils.to64x64(info.cover);
    }
}
