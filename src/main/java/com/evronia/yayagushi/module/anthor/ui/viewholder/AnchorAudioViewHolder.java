/*
 * Holds the image, name and pay-type icon views of one audio list item. Each view is looked up
 * once by id, so binding code can reach it directly.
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

public class AnchorAudioViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public FontTextView nameView;
    public ImageView payTypeIcon;

    /**
     * A field is null if the inflated layout has no view with that id.
     */
    public AnchorAudioViewHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.iv_image);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
    }

    /**
     * Inflates the layout without attaching it to the parent, which RecyclerView requires. The
     * return type is the base ViewHolder, so callers must cast it to reach the fields.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_audio_label_item, parent, false);
        return new AnchorAudioViewHolder(view);
    }

}
