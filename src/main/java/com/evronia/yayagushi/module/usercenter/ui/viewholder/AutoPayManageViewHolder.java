/*
 * Holds the views of one auto-pay management row. create inflates layout_autopay_manage_item, and
 * the constructor looks up each child once so that binding code can set the package name, date,
 * amount, type and extra days, and wire the cancel control, without repeating the lookups.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.font.FontTextView;

public class AutoPayManageViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tvPackageName;
    public FontTextView tvAutopayDate;
    public FontTextView tvAutopayAmount;
    public FontTextView tvAutopayType;
    public BtnPressShapeLayout cancelAutoPayLayout;
    public FontTextView tvAddDays;

    public AutoPayManageViewHolder(View itemView) {
        super(itemView);
        tvPackageName = itemView.findViewById(R.id.tv_package_name);
        tvAutopayDate = itemView.findViewById(R.id.tv_autopay_date);
        tvAutopayAmount = itemView.findViewById(R.id.tv_autopay_amount);
        tvAutopayType = itemView.findViewById(R.id.tv_autopay_type);
        // The pressable cancel layout is found under the cancle_auto_pay id.
        cancelAutoPayLayout = itemView.findViewById(R.id.cancle_auto_pay);
        tvAddDays = itemView.findViewById(R.id.tv_add_days);
    }

    public static AutoPayManageViewHolder create(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_autopay_manage_item, parent, false);
        AutoPayManageViewHolder viewHolder = new AutoPayManageViewHolder(itemView);
        return viewHolder;
    }
}
