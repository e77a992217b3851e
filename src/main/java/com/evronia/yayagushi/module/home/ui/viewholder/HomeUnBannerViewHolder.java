/*
 * Holds a home_unbanner row made of two cells, each with an image, a name text and a resType icon,
 * exposed as separate first and second fields for bind code.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class HomeUnBannerViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView imageFirst;
    public FontTextView nameFirst;
    public ImageView resTypeFirst;
    public SimpleDraweeView imageSecond;
    public FontTextView nameSecond;
    public ImageView resTypeSecond;

    public HomeUnBannerViewHolder(View itemView) {
        super(itemView);
        // Both cells use the same child ids, so each child is searched inside its own container.
        // Searching itemView directly would find only one match per id and fill both sets of
        // fields with the same views.
        View first = itemView.findViewById(R.id.fl_first);
        View second = itemView.findViewById(R.id.fl_second);
        // fl_first and fl_second must both exist, or these lookups throw a NullPointerException.
        imageFirst = first.findViewById(R.id.iv_image);
        nameFirst = first.findViewById(R.id.tv_name);
        resTypeFirst = first.findViewById(R.id.iv_resType);
        imageSecond = second.findViewById(R.id.iv_image);
        nameSecond = second.findViewById(R.id.tv_name);
        resTypeSecond = second.findViewById(R.id.iv_resType);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new HomeUnBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_unbanner, parent, false));
    }
}
