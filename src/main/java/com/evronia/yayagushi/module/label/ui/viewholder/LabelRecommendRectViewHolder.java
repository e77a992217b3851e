/*
 * Holds the single rectangular image of one recommend row, found once when the holder is built.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;

public class LabelRecommendRectViewHolder extends RecyclerView.ViewHolder {

    public RoundDraweeView imageView;

    public LabelRecommendRectViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_rect_image);
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row; the parent only
     * provides layout params, and without iv_rect_image the field stays null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_label_recommend_module_rect, parent, false);
        return new LabelRecommendRectViewHolder(itemView);
    }
}
