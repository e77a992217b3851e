/*
 * Creates the holder for one picture book cell of a normal module: create inflates
 * home_module_huiben_item against the parent, and the constructor caches its views by id. It uses
 * the same name, cover and pay-type ids as the audio and video cells, plus tv_dynamic, so the
 * three cell kinds differ only in layout and in that one extra view.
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
 * Picture book cell of a normal module. Unlike the audio and video cells it also has the dynamic
 * label.
 */
public class HomeModuleHuiBenViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tvName;
    public RoundDraweeView ivCover;
    public ImageView tagLabel;
    /**
     * Found by id tv_dynamic, the same id the top module entry uses for its tag text.
     */
    public FontTextView dynamicLabel;

    public HomeModuleHuiBenViewHolder(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tagLabel = itemView.findViewById(R.id.iv_pay_type);
        dynamicLabel = itemView.findViewById(R.id.tv_dynamic);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.home_module_huiben_item, parent, false);
        return new HomeModuleHuiBenViewHolder(itemView);
    }
}
