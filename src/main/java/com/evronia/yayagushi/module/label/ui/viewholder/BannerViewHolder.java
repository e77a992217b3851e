/*
 * Holds the banner image and its title for one banner row, looked up once when the holder is
 * built.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public RoundDraweeView bannerView;
    public FontTextView titleView;


    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.iv_banner);
        titleView = itemView.findViewById(R.id.tv_banner_title);
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row; the parent only
     * provides layout params, and a missing id leaves its field null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_module_banner_item, parent, false);
        return new BannerViewHolder(itemView);
    }
}
