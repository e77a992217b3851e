/*
 * Holds the views of one resource row, inflated from common_resoucre_item and found by id once, so
 * ResourceItemAdapter can fill the cover, type tag, name, author avatar and author name on each
 * bind without looking them up again.
 */
package com.evronia.yayagushi.module.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class ResourceItemViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView coverImage;
    public TextView resourceTypeText;
    public FontTextView nameText;
    public SimpleDraweeView authorAvatar;
    public FontTextView authorName;
    /**
     * Row container that ResourceItemAdapter tags with the item id and type and attaches the
     * shared click listener to.
     */
    public RelativeLayout itemLayout;

    public ResourceItemViewHolder(View itemView) {
        super(itemView);
        this.coverImage = itemView.findViewById(R.id.iv_image);
        this.resourceTypeText = itemView.findViewById(R.id.tv_resType);
        this.nameText = itemView.findViewById(R.id.tv_name);
        FontTextView resNumText = itemView.findViewById(R.id.tv_resnum);
        this.authorAvatar = itemView.findViewById(R.id.iv_author_header);
        this.authorName = itemView.findViewById(R.id.iv_author_name);
        this.itemLayout = itemView.findViewById(R.id.rl_item);
    }
    public static ResourceItemViewHolder create (ViewGroup viewGroup){
        // Inflates without attaching; the RecyclerView adds the view itself and the parent only
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_resoucre_item, viewGroup, false);
        return new ResourceItemViewHolder(view);
    }
}
