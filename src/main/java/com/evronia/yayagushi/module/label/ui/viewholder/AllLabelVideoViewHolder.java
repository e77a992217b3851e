/*
 * Holds the cover image, name, pay type icon and decoration icon of one video row, found once in
 * the constructor so binding reads fields instead of searching the view tree.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AllLabelVideoViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView imageView;
    public FontTextView nameView;
    public ImageView payTypeView;
    public ImageView decorationView;

    public AllLabelVideoViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        payTypeView = itemView.findViewById(R.id.iv_pay_type);
        decorationView = itemView.findViewById(R.id.iv_decoration);
    }

    /**
     * The parent supplies layout params only, with attachToRoot false since RecyclerView adds the
     * row itself; a missing id leaves its field null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.home_recomm_module_video_layout, parent, false);
        return new AllLabelVideoViewHolder(itemView);
    }
}
