/*
 * Creates the holder for one audio cell of a normal module: create inflates home_module_audio_item
 * against the parent, and the constructor caches the name text, the rounded cover and the pay-type
 * image, so binding only sets their content. Its fields and view ids match the video cell's; only
 * the inflated layout differs.
 */
package com.evronia.yayagushi.module.home.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Audio cell of a normal module: cover, name and pay-type tag.
 */
public class HomeModuleAudioViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tvName;
    public RoundDraweeView ivCover;
    /**
     * Found by id iv_pay_type, so it shows the pay type despite the field name.
     */
    public ImageView tagLabel;

    public HomeModuleAudioViewHolder(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tagLabel = itemView.findViewById(R.id.iv_pay_type);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_audio_item, parent, false);
        return new HomeModuleAudioViewHolder(itemView);
    }
}
