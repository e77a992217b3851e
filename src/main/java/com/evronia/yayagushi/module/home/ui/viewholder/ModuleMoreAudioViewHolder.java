/*
 * Creates the holder for one audio cell of a module's "more" list: create inflates
 * home_recomm_module_audio_layout against the parent, and the constructor caches the image, name
 * and pay-type views. Unlike the home module cells it uses a plain SimpleDraweeView and the id
 * iv_image for the cover.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Audio cell of a module "more" list: cover, name and pay-type tag.
 */
public class ModuleMoreAudioViewHolder extends RecyclerView.ViewHolder {
    /**
     * A Fresco SimpleDraweeView, whose image is set through its URI methods.
     */
    public SimpleDraweeView imageView;
    public FontTextView nameView;
    public ImageView payTypeView;

    public ModuleMoreAudioViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
        nameView = itemView.findViewById(R.id.tv_name);
        payTypeView = itemView.findViewById(R.id.iv_pay_type);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_recomm_module_audio_layout, parent, false);
        return new ModuleMoreAudioViewHolder(itemView);
    }
}
