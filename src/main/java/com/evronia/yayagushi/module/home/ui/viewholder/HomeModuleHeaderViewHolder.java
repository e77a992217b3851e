/*
 * Creates the holder for a normal module's header cell: create inflates home_module_header_item
 * against the parent, and the constructor finds the click area, the module name, the item name and
 * the cover once, so rebinding only fills them.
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
 * First cell of a normal module: the module name, the header cover with its name, and the area
 * that takes the click.
 */
public class HomeModuleHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as a plain View, so only View methods such as click listeners or visibility apply to
     * it without a cast.
     */
    public View upViewClick;
    public FontTextView tvModuleName;
    /**
     * The cover's name, kept apart from tvModuleName, which holds the module's own name.
     */
    public FontTextView tvName;
    public RoundDraweeView ivCover;

    public HomeModuleHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        upViewClick = itemView.findViewById(R.id.view_up_click);
        tvModuleName = itemView.findViewById(R.id.tv_module_name);
        tvName = itemView.findViewById(R.id.tv_name);
        ivCover = itemView.findViewById(R.id.iv_cover);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_header_item, parent, false);
        return new HomeModuleHeaderViewHolder(itemView);
    }
}
