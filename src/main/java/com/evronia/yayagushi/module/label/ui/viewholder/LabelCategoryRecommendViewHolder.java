/*
 * Holds the views of one recommend module row: the recommend child view, module name, title
 * background, two point views, an image and the attached ad with its group. Each is found once in
 * the constructor, so binding code reads fields instead of searching the view tree.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.LabelAttachAdView;
import com.evronia.yayagushi.view.LabelRecommendModuleChildView;
import com.evronia.yayagushi.view.font.FontTextView;

public class LabelCategoryRecommendViewHolder extends RecyclerView.ViewHolder {

    public LabelRecommendModuleChildView recommendView;
    public FontTextView moduleNameView;
    public View titleBgView;
    public View pointView;
    public View pointBottomView;
    public ImageView yayaView;
    //附加广告
    public LabelAttachAdView adView;
    public Group adGroup;

    public LabelCategoryRecommendViewHolder(@NonNull View itemView) {
        super(itemView);

        recommendView = itemView.findViewById(R.id.view_label_recommend);
        moduleNameView = itemView.findViewById(R.id.tv_module_name);
        titleBgView = itemView.findViewById(R.id.view_module_title_bg);
        pointView = itemView.findViewById(R.id.view_point);
        pointBottomView = itemView.findViewById(R.id.view_point_bottom);
        yayaView = itemView.findViewById(R.id.iv_module_yaya);
        adView = itemView.findViewById(R.id.view_attach_ad);
        // A ConstraintLayout Group applies its visibility to every view it references, so binding
        // can show or hide the ad area through adGroup.
        adGroup = itemView.findViewById(R.id.group_attach_ad);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; an id missing from the
     * layout leaves its field null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_recommend_module_item, parent, false);
        return new LabelCategoryRecommendViewHolder(itemView);
    }
}
