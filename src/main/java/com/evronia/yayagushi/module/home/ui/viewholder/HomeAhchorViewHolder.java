/*
 * Holds the views of a row with two image and title pairs, inflated from home_ahchor by create.
 * The views are looked up once in the constructor so bind code can set them directly through the
 * public fields.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class HomeAhchorViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView imageFirst;
    public SimpleDraweeView imageSecond;
    public FontTextView titleFirst;
    public FontTextView titleSecond;

    public HomeAhchorViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when an id is absent, so home_ahchor must define all four ids.
        imageFirst = itemView.findViewById(R.id.iv_image_first);
        imageSecond = itemView.findViewById(R.id.iv_image_second);
        titleFirst = itemView.findViewById(R.id.tv_title_first);
        titleSecond = itemView.findViewById(R.id.tv_title_second);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomeAhchorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ahchor, parent, false));
    }
}
