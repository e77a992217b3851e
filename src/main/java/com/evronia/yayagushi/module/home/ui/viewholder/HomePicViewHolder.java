/*
 * Wraps a home_pic row that consists of a single image view.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;

public class HomePicViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;

    public HomePicViewHolder(View itemView) {
        super(itemView);
        // The row view is cast instead of searched by id, so the root of home_pic must itself be a
        // SimpleDraweeView, otherwise construction throws ClassCastException.
        image = (SimpleDraweeView) itemView;
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomePicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pic, parent, false));
    }
}
