/*
 * Holds the views of one baby age row, inflated from baby_age_item_layout and looked up once by
 * id, so BabyAgeAdapter can fill them on each bind without searching again.
 */
package com.evronia.yayagushi.module.baby.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class BabyAgeViewHolder extends RecyclerView.ViewHolder {
    public ImageView selectedIcon;
    public ImageView childImage;
    public FontTextView ageText;

    public BabyAgeViewHolder(@NonNull View itemView) {
        super(itemView);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
        childImage = itemView.findViewById(R.id.iv_child);
        ageText = itemView.findViewById(R.id.tv_age);
    }

    public static RecyclerView.ViewHolder create(ViewGroup viewGroup){
        // Passing false leaves attaching to the RecyclerView, while the parent still supplies
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.baby_age_item_layout, viewGroup, false);
        return new BabyAgeViewHolder(view);
    }
}
