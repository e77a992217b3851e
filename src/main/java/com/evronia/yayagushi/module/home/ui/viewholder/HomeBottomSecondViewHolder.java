/*
 * Creates the holder for one second bottom navigation entry: create inflates
 * home_bottom_second_nav_item against the parent, and the constructor caches the icon and title
 * views by id, so each rebind only sets their content.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * One entry of the second bottom navigation: an icon and a title.
 */
public class HomeBottomSecondViewHolder extends RecyclerView.ViewHolder {
    public RoundDraweeView iconView;
    public FontTextView titleView;

    /**
     * Both views use the same iv_icon and tv_title ids as the top navigation entries; an id
     * missing from the layout leaves its field null.
     */
    public HomeBottomSecondViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_bottom_second_nav_item, parent, false);
        return new HomeBottomSecondViewHolder(itemView);
    }
}
