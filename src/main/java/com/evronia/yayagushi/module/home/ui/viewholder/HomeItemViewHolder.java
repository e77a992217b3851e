/*
 * Holds the image, name text and resType icon of one home_recommend_item row. The views are found
 * once in the constructor so bind code can reach them through the public fields without repeated
 * lookups.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class HomeItemViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public FontTextView name;
    public ImageView resType;

    public HomeItemViewHolder(View itemView) {
        super(itemView);
        // All three ids are searched from the row root. If an id is missing from the layout, its
        // field stays null.
        image = itemView.findViewById(R.id.iv_image);
        name = itemView.findViewById(R.id.tv_name);
        resType = itemView.findViewById(R.id.iv_resType);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item, parent, false));
    }
}
