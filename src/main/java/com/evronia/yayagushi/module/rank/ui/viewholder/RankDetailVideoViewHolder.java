/*
 * Caches the name text, image, rank icon and pay-type icon of a video row in public fields, found
 * once when the holder is built so binding code does not search the view tree on each bind. The
 * static factory inflates the row and passes it to the constructor.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class RankDetailVideoViewHolder extends RecyclerView.ViewHolder {

    public FontTextView nameText;
    public SimpleDraweeView imageView;
    public ImageView videoRankIcon;
    public ImageView payTypeIcon;

    /**
     * Each field is null if the inflated layout has no view with that id.
     */
    public RankDetailVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_name);
        imageView = itemView.findViewById(R.id.iv_image);
        videoRankIcon = itemView.findViewById(R.id.iv_video_rank);
        payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
    }

    /**
     * The return type is the base ViewHolder, so callers cast to reach the fields.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new RankDetailVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_detail_video_layout, parent, false));
    }
}
