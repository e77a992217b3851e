/*
 * Holds the icon and text of one VIP benefit row, found once in the constructor. create inflates
 * account_item_vip_profit.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class VipProfitViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tvText;
    public ImageView ivIcon;

    public VipProfitViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvText = itemView.findViewById(R.id.tv_text);
    }

    public static VipProfitViewHolder create(ViewGroup parent) {
        // Inflated without attaching, so that RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_vip_profit, parent, false);
        return new VipProfitViewHolder(view);
    }
}
