/*
 * Holds the views of one VIP price row: the content view, the discount tag view, the link icon and
 * the row container. Each is found once in the constructor. create inflates
 * account_item_vip_price.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.VipContentView;
import com.evronia.yayagushi.view.VipTabView;

public class VipPriceViewHolder extends RecyclerView.ViewHolder {

    public VipContentView vipContentView;
    /**
     * Although the field is named rlItem, it is typed as a ConstraintLayout, so the rl_item id
     * must belong to a ConstraintLayout in this layout.
     */
    public ConstraintLayout rlItem;
    public VipTabView vipTabView;
    public ImageView ivLink;
    public VipPriceViewHolder(View itemView) {
        super(itemView);
        ivLink = itemView.findViewById(R.id.iv_link);
        vipContentView = itemView.findViewById(R.id.vip_content);
        vipTabView = itemView.findViewById(R.id.vip_discount_tag);
        rlItem = itemView.findViewById(R.id.rl_item);
    }

    /**
     * Inflating with attachToRoot false applies the parent's layout params and leaves attaching
     * the view to RecyclerView.
     */
    public static VipPriceViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_vip_price, parent, false);
        return new VipPriceViewHolder(itemView);
    }
}
