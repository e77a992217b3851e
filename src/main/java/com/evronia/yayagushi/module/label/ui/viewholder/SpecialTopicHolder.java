/*
 * Holds the image, name, pay type icon and resource type icon of one special topic row, looked up
 * once in the constructor so binding reads fields directly.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class SpecialTopicHolder extends RecyclerView.ViewHolder {

    public RoundDraweeView imageView;
    public FontTextView nameView;
    public ImageView payTypeView;
    public ImageView resTypeView;

    public SpecialTopicHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        // These ids are iv_payType and iv_resType, spelled differently from iv_pay_type in the
        // other holders, so each layout must use this spelling.
        payTypeView = itemView.findViewById(R.id.iv_payType);
        resTypeView = itemView.findViewById(R.id.iv_resType);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row; the parent only provides layout
     * params for the inflated view.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.special_topic_huiben_item, parent, false);
        return new SpecialTopicHolder(itemView);
    }
}
