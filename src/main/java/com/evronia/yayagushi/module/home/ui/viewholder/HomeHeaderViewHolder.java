/*
 * Wraps a row whose whole view is a GIF image view, inflated from home_header by create.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;

import pl.droidsonroids.gif.GifImageView;

public class HomeHeaderViewHolder extends RecyclerView.ViewHolder {
    public GifImageView gifImage;

    public HomeHeaderViewHolder(View itemView) {
        super(itemView);
        // The cast requires the root element of home_header to be a GifImageView. Any other root
        // makes this constructor throw ClassCastException.
        gifImage = (GifImageView) itemView;
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header, parent, false));
    }
}
