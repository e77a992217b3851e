/*
 * Caches the views of a HuiBen row in public fields: name and dynamic text, image, rank icon and
 * pay-type icon. They are found once in the constructor so binding code writes to them without
 * searching the view tree on each bind.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class RankDetailHuiBenViewHolder extends RecyclerView.ViewHolder {

    public FontTextView nameText;
    public SimpleDraweeView imageView;
    public ImageView huiBenRankIcon;
    public ImageView payTypeIcon;
    public FontTextView dynamicText;

    /**
     * Each field is null if the layout has no view with that id.
     */
    public RankDetailHuiBenViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_name);
        imageView = itemView.findViewById(R.id.iv_image);
        huiBenRankIcon = itemView.findViewById(R.id.iv_huiben_rank);
        payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
        dynamicText = itemView.findViewById(R.id.tv_dynamic);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself; callers cast the
     * returned base ViewHolder to reach the fields.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new RankDetailHuiBenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_detail_huiben_layout, parent, false));
    }
}
