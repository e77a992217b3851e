/*
 * Holds the views of one expense record row: name, date, amount, status, the row container and a
 * divider line. Each is found once in the constructor. create inflates
 * usercenter_item_expense_record.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseMarginViewHolder;
import com.evronia.yayagushi.view.font.FontTextView;

public class ExpenseRecordViewHolder extends BaseMarginViewHolder {

    public RelativeLayout rlItem;
    public FontTextView tvName;
    public FontTextView tvDate;
    public FontTextView tvAmount;
    public FontTextView tvStatus;
    public View viewLine;

    public ExpenseRecordViewHolder(View itemView) {
        super(itemView);
        rlItem = itemView.findViewById(R.id.rl_item);
        viewLine = itemView.findViewById(R.id.view_line);
        tvName = itemView.findViewById(R.id.tv_name);
        tvDate = itemView.findViewById(R.id.tv_date);
        tvAmount = itemView.findViewById(R.id.tv_amount);
        tvStatus = itemView.findViewById(R.id.tv_status);
    }

    /**
     * Declared to return the plain RecyclerView.ViewHolder type, so callers must cast to
     * ExpenseRecordViewHolder to reach the fields.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_expense_record, parent, false);
        return new ExpenseRecordViewHolder(view);
    }
}
