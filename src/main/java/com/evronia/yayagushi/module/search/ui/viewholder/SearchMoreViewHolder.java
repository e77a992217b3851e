/*
 * Holds one row of the search_anthor_item layout: a Fresco SimpleDraweeView for the header image
 * plus nickname, description and icon text views, all found once in the constructor.
 */
package com.evronia.yayagushi.module.search.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class SearchMoreViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView headerImage;
    public FontTextView nicknameView;
    public FontTextView descView;
    public FontTextView iconView;

    public SearchMoreViewHolder(View itemView) {
        super(itemView);
        headerImage = itemView.findViewById(R.id.iv_header);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        descView = itemView.findViewById(R.id.tv_desc);
        iconView = itemView.findViewById(R.id.ftv_icon);
    }

    /**
     * Inflated against the parent for its layout params but not attached to it; the declared
     * return type is the base ViewHolder.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_anthor_item, parent, false);
        return new SearchMoreViewHolder(view);
    }
}
