/*
 * Caches the views of a recommended-classify row: a cover layout, a classify name, two
 * resource-name slots and three cover images, each found by a fixed id in
 * filter_recommend_classify_item. create inflates that layout without attaching it and wraps it in
 * the holder.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class FilterRecommendClassifyViewHolder extends RecyclerView.ViewHolder {

    public View coverLayout;

    public FontTextView classifyNameView;

    /**
     * Fixed at two slots: index 0 maps to ftv_resource_name0 and index 1 to ftv_resource_name1.
     */
    public FontTextView[] resourceNameViews = new FontTextView[2];

    /**
     * Fixed at three slots, with index i mapping to rdv_cover_i, so binding code must not go past
     * index 2.
     */
    public RoundDraweeView[] coverViews = new RoundDraweeView[3];

    public FilterRecommendClassifyViewHolder(@NonNull View itemView) {
        super(itemView);
        coverLayout = itemView.findViewById(R.id.cl_cover_layout);
        classifyNameView = itemView.findViewById(R.id.ftv_classify_name);
        resourceNameViews[0] = itemView.findViewById(R.id.ftv_resource_name0);
        resourceNameViews[1] = itemView.findViewById(R.id.ftv_resource_name1);
        coverViews[0] = itemView.findViewById(R.id.rdv_cover_0);
        coverViews[1] = itemView.findViewById(R.id.rdv_cover_1);
        coverViews[2] = itemView.findViewById(R.id.rdv_cover_2);
    }

    public static FilterRecommendClassifyViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recommend_classify_item, parent, false);
        return new FilterRecommendClassifyViewHolder(itemView);
    }
}
