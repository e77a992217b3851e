/*
 * Caches the name, image, pay-type icon and dynamic text of one resource row, plus the row itself.
 * Unlike the other holders, create takes the layout from its caller, so several row layouts can
 * share this holder as long as they use the same ids.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class FilterResourceViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public FontTextView nameView;

    public SimpleDraweeView imageView;

    public ImageView payTypeIcon;

    public FontTextView dynamicView;

    public FilterResourceViewHolder(@NonNull View itemView) {
        super(itemView);
        // Same object as itemView, kept as a field for binding code.
        this.rootView = itemView;
        nameView = itemView.findViewById(R.id.tv_name);
        imageView = itemView.findViewById(R.id.iv_image);
        payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
        // findViewById gives null for any id the chosen layout lacks; for example, a layout
        // without tv_dynamic leaves dynamicView null.
        dynamicView = itemView.findViewById(R.id.tv_dynamic);
    }

    public static FilterResourceViewHolder create(ViewGroup parent, @LayoutRes int layout) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new FilterResourceViewHolder(itemView);
    }
}
