/*
 * Holds one recommended-resource card: create inflates the card layout, and the constructor caches
 * the cover image, name text and resource-type icon as public fields that an adapter fills in when
 * binding.
 */
package com.evronia.yayagushi.module.detail.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class RecommResourceViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView coverImage;
    public FontTextView name;
    public ImageView resTypeIcon;

    public RecommResourceViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_image);
        name = itemView.findViewById(R.id.tv_name);
        resTypeIcon = itemView.findViewById(R.id.iv_resType);
    }

    public static RecommResourceViewHolder create(ViewGroup parent) {
        // attachToRoot is false; RecyclerView adds the card itself, and parent only gives layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomm_item_layout, parent, false);
        return new RecommResourceViewHolder(view);
    }
}
