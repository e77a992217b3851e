/*
 * Binds each subscription item into a row showing its name, next charge date, amount, pay type and
 * a notice with its day count, and reports taps on the row's cancel button to a listener. Rows
 * come from AutoPayManageViewHolder.create. The listener set through setCancelListener is read
 * when a tap arrives, so it can be set or replaced after rows are bound.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.vip.SubscribeInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.AutoPayManageViewHolder;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.listener.AutoPayCancleListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

public class AutoPayManageAdapter extends BaseRecyclerAdapter<SubscribeInfo.SubscribeItemInfo> {

    /**
     * Null until setCancelListener is called; while it is null, cancel taps do nothing.
     */
    public AutoPayCancleListener cancelListener;

    @Override
    @NonNull
    public AutoPayManageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return AutoPayManageViewHolder.create(viewGroup);
    }

    public void setCancelListener(AutoPayCancleListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AutoPayManageViewHolder viewHolder = (AutoPayManageViewHolder) holder;
        // Reads the base class list directly by adapter position, so position must lie inside
        // items.
        final SubscribeInfo.SubscribeItemInfo item = items.get(position);

        viewHolder.tvPackageName.setText(item.name);
        viewHolder.tvAutopayDate.setText(item.getNextAutoPayDate());
        // totalFee is divided by 1000 before formatting
        viewHolder.tvAutopayAmount.setText(MainApplication.getInstance()
                .getResources().getString(R.string.payment_whole_price, Utils.formatNumber((double) item.totalFee / 1000d)));
        viewHolder.tvAutopayType.setText(item.getPayTypeName());
        // Apple Pay items use the auto_pay_ios_notice text and all other items use
        // auto_pay_notice; both receive the day count as a string argument.
        viewHolder.tvAddDays.setText(MainApplication.getInstance()
                .getResources().getString(item.isApplePay() ? R.string.auto_pay_ios_notice : R.string.auto_pay_notice
                , String.valueOf(item.days)));
        // The item is captured per bind, so a recycled row replaces its listener on rebind and a
        // tap reports the item last bound to that row.
        viewHolder.cancelAutoPayLayout.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (cancelListener != null) {
                    cancelListener.onAutoPayCancel(item);
                }
            }
        });
    }
}
