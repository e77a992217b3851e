/*
 * Holds the name text, module name text and image of a home_banner row, found by id in the
 * constructor and exposed as public fields for the adapter's bind code.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class HomeBannerViewHolder extends RecyclerView.ViewHolder {
    public FontTextView name;
    public FontTextView moduleName;
    public SimpleDraweeView image;

    public HomeBannerViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_name);
        moduleName = itemView.findViewById(R.id.tv_modulename);
        image = itemView.findViewById(R.id.iv_image);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params, while RecyclerView adds it as a child itself.
        return new HomeBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner, parent, false));
    }
}
