/*
 * Holds the two image views of a home_pic_two row, exposed as public fields for the adapter to
 * load images into.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;

public class HomePicTwoViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView imageFirst;
    public SimpleDraweeView imageSecond;

    public HomePicTwoViewHolder(View itemView) {
        super(itemView);
        // Both views are looked up from the row root, so each id must be present in home_pic_two
        // or its field stays null.
        imageFirst = itemView.findViewById(R.id.iv_image_first);
        imageSecond = itemView.findViewById(R.id.iv_image_second);

    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomePicTwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pic_two, parent, false));
    }
}
