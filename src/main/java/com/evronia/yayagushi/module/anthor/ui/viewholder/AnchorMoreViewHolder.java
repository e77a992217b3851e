/*
 * Holds the image, nickname, description and icon text views of one row in the anchor list. Each
 * one is looked up once by id when the holder is built.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnchorMoreViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public FontTextView nicknameView;
    public FontTextView descView;
    public FontTextView iconView;

    /**
     * A field is null if the inflated layout has no view with that id.
     */
    public AnchorMoreViewHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.iv_image);
        this.nicknameView = itemView.findViewById(R.id.tv_nickname);
        this.descView = itemView.findViewById(R.id.tv_desc);
        this.iconView = itemView.findViewById(R.id.ftv_icon);
    }

    /**
     * Inflates the row without attaching it, leaving RecyclerView to add it. The base ViewHolder
     * type is returned, so callers must cast it.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_more_list_item, parent, false);
        return new AnchorMoreViewHolder(view);
    }

}
