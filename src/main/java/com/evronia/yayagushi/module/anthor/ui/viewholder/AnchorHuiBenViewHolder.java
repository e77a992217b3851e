/*
 * Holds the views of one picture-book list item: image, name, pay-type icon and a text view for
 * dynamic information. Each one is looked up once by id.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnchorHuiBenViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public FontTextView nameView;
    public ImageView payTypeIcon;
    public FontTextView dynamicView;

    /**
     * A field is null if the inflated layout has no view with that id.
     */
    public AnchorHuiBenViewHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.iv_image);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
        this.dynamicView = itemView.findViewById(R.id.tv_dynamic);
    }

    /**
     * Inflates the layout without attaching it to the parent. The result is typed as the base
     * ViewHolder, so callers cast it to reach these fields.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_huiben_label_item, parent, false);
        return new AnchorHuiBenViewHolder(view);
    }

}
