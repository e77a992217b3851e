/*
 * Holds the views of one normal module row: the module view, its name and title background, the
 * more view, two point views, an image and the attached ad with its group. All are found once in
 * the constructor, which also narrows the module background to a fixed dimension on the car
 * channels, so that width is set per row when the holder is created rather than at bind time.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.LabelAttachAdView;
import com.evronia.yayagushi.view.LabelNormalModuleView;
import com.evronia.yayagushi.view.font.FontTextView;

public class LabelCategoryNormalViewHolder extends RecyclerView.ViewHolder {

    public LabelNormalModuleView moduleView;
    public FontTextView moduleNameView;
    public View moreView;
    public View titleBgView;
    public View pointView;
    public View pointBottomView;
    public ImageView yayaView;
    //附加广告
    public LabelAttachAdView adView;
    public Group adGroup;

    public LabelCategoryNormalViewHolder(@NonNull View itemView) {
        super(itemView);

        moduleView = itemView.findViewById(R.id.view_normal_module);
        moduleNameView = itemView.findViewById(R.id.tv_module_name);
        moreView = itemView.findViewById(R.id.view_more);
        titleBgView = itemView.findViewById(R.id.view_module_title_bg);
        pointView = itemView.findViewById(R.id.view_point);
        pointBottomView = itemView.findViewById(R.id.view_point_bottom);
        yayaView = itemView.findViewById(R.id.iv_module_yaya);
        adView = itemView.findViewById(R.id.view_attach_ad);
        adGroup = itemView.findViewById(R.id.group_attach_ad);
        // Only the two car channels change the width; other channels keep the width from the
        // layout.
        if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarPartnerChannel()) {
            View bg = itemView.findViewById(R.id.ll_module_bg);
            // The cast holds only while ll_module_bg sits directly in a ConstraintLayout; setting
            // the params back afterwards makes the new width take effect on the next layout pass.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
            layoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_580);
            bg.setLayoutParams(layoutParams);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row; the parent only provides layout
     * params for the inflated view.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_normal_module_item, parent, false);
        return new LabelCategoryNormalViewHolder(itemView);
    }
}
