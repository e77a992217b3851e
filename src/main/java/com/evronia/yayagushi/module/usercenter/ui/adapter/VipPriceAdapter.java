package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.VipPriceViewHolder;

/**
 * Price list with one selected entry. Position 0 is narrower and hides the link icon.
 */
public class VipPriceAdapter extends BaseRecyclerAdapter<VipSuitsInfo.SuitItemInfo> {

    /**
     * Starts at the first item and is never checked against the list size.
     */
    public int selectedPosition = 0;
    public boolean selectedTab;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(VipSuitsInfo.SuitItemInfo info, int position);
    }

    public VipPriceAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static OnItemClickListener getListener(VipPriceAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or selectedPosition is past its end.
     */
    public VipSuitsInfo.SuitItemInfo getSelectedItem() {
        return items.get(selectedPosition);
    }

    @NonNull
    @Override
    public VipPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VipPriceViewHolder.create(parent);
    }

    /**
     * Does not refresh the rows. The new tab state shows only after the next rebind, for example
     * from setSelectedPosition.
     */
    public void setSelectedTab(boolean selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VipPriceViewHolder priceViewHolder = (VipPriceViewHolder) holder;
        final VipSuitsInfo.SuitItemInfo itemInfo = items.get(position);
        // Selection state is recomputed on every bind, so setSelectedPosition has to rebind all
        // rows.
        priceViewHolder.itemView.setSelected(selectedPosition == position);
        priceViewHolder.vipContentView.setVipPriceInfo(itemInfo, selectedPosition == position);
        priceViewHolder.vipTabView.setVipTabInfo(itemInfo, selectedTab);
        priceViewHolder.ivLink.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        priceViewHolder.itemView.setOnClickListener(new VipPriceAdapter$1(this, itemInfo, position));
        // Width is 124dp for the first item and 153dp for the rest, converted to pixels for the
        // device density.
        if (position == 0) {
            ViewGroup.LayoutParams params = priceViewHolder.rlItem.getLayoutParams();
            params.width = ConvertUtils.dp2px(holder.itemView.getContext(), 124.0F);
            priceViewHolder.rlItem.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = priceViewHolder.rlItem.getLayoutParams();
            params.width = ConvertUtils.dp2px(holder.itemView.getContext(), 153.0F);
            priceViewHolder.rlItem.setLayoutParams(params);
        }
    }
}
