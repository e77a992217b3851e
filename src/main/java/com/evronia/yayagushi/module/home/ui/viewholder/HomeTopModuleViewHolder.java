/*
 * Creates the holder for one ranked entry of the top module: create inflates home_top_module_item
 * against the parent, and the constructor caches the cover, the rank badge and the tag text view
 * once, so each rebind only updates their content.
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
 * One ranked entry of the top module: cover, rank badge and the dynamic tag text.
 */
public class HomeTopModuleViewHolder extends RecyclerView.ViewHolder {
    public RoundDraweeView cover;
    /**
     * Typed as a plain View, so only View methods such as visibility or background can be used on
     * it without a cast.
     */
    public View rankBadge;
    public FontTextView tagsView;

    public HomeTopModuleViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_cover);
        rankBadge = itemView.findViewById(R.id.view_rank_badge);
        tagsView = itemView.findViewById(R.id.tv_dynamic);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_top_module_item, parent, false);
        return new HomeTopModuleViewHolder(itemView);
    }
}
