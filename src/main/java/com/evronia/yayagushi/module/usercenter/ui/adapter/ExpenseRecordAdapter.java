/*
 * Binds a list of recharge and consumption records into rows that show a name, a formatted date,
 * an amount and, for recharges only, a coloured status. onBindViewHolder works out the row's shape
 * from its position. It turns the raw fee into two-decimal text and passes it to setFeeText, which
 * drops a zero fraction before filling a string resource.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.ExpenseRecordViewHolder;
import com.evronia.yayagushi.utils.Utils;

import java.math.RoundingMode;

public class ExpenseRecordAdapter extends BaseRecyclerAdapter<UserConsumerInfo.OrderInfo> {


    /**
     * When the text contains ".00" it is cut at the first dot, so "12.00" becomes "12" and
     * "100.00" becomes "100", while "12.50" is kept whole. The result fills the format placeholder
     * of resId.
     */
    public final void setFeeText(ExpenseRecordViewHolder holder, String totalFee, int resId){
        if (totalFee.contains(".00")) {
            totalFee = totalFee.split("\\.")[0];
        }
        holder.tvAmount.setText(MainApplication.getInstance().getResources().getString(resId, totalFee));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserConsumerInfo.OrderInfo orderInfo = items.get(position);
        ExpenseRecordViewHolder expenseRecordViewHolder = (ExpenseRecordViewHolder) holder;
        // Rows are styled as first, last, or the single row when items has one entry. The last row
        // also gets a bottom margin and an invisible divider, which still keeps its space.
        expenseRecordViewHolder.applyBackground(expenseRecordViewHolder.rlItem, position == 0, position == getItemCount() - 1,
                items.size() == 1);
        expenseRecordViewHolder.applyBottomMargin(position == getItemCount() - 1);
        expenseRecordViewHolder.setItemVisibility(expenseRecordViewHolder.viewLine, position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        expenseRecordViewHolder.tvName.setText(orderInfo.name);
        expenseRecordViewHolder.tvDate.setText(Utils.formatTimestamp(String.valueOf(orderInfo.createTime)));

        // The raw totalFee is divided by 1000 and then formatted with HALF_UP rounding to the 0.00
        // pattern, which is what setFeeText later trims.
        String totalFee = Utils.formatDouble(Double.parseDouble(String.valueOf(orderInfo.totalFee))/1000, RoundingMode.HALF_UP,"0.00");
        //1：用户充值记录 2：用户消费记录
        int recordType = orderInfo.recordType;
        if(recordType == 1){
            String orderStatus = Utils.getPayStatusText(orderInfo.status);
            expenseRecordViewHolder.tvStatus.setVisibility(View.VISIBLE);
            expenseRecordViewHolder.tvStatus.setText(orderStatus);
            // The status code picks both the text and a colour resource, so recharge rows with
            // different statuses differ in colour as well as wording.
            expenseRecordViewHolder.tvStatus.setTextColor(expenseRecordViewHolder.itemView.getResources().getColor(Utils.getColorByStatus(orderInfo.status)));

            setFeeText(expenseRecordViewHolder, totalFee, R.string.user_recharge_record);
            return;
        }
        // Consumption rows hide the status but keep its space. For any recordType other than 1 or
        // 2, the method returns without setting tvStatus or tvAmount.
        if(recordType == 2){
            expenseRecordViewHolder.tvStatus.setVisibility(View.INVISIBLE);

            setFeeText(expenseRecordViewHolder, totalFee, R.string.user_consume_record);
            return;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ExpenseRecordViewHolder.create(parent);
    }
}
