/*
 * Shows the payment methods as a single-choice list. Each row shows an icon and a name, with a
 * check mark on the one selected position, and the balance entry (type 2) also shows the account's
 * coin balance. Tapping a row or its check moves the selection, redraws all rows and passes the
 * model to the listener; the fragment reads the choice back through getSelectedModel when paying.
 */
package com.evronia.yayagushi.module.payment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.payment.PaymentModel;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.OnItemClickListener;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    private List<PaymentModel> models;
    private OnItemClickListener<PaymentModel> itemClickListener;

    /**
     * Defaults to the first row; it is not bounds-checked when set, only when read through
     * getSelectedModel.
     */
    private int selectedPosition = 0;

    public PaymentAdapter(List<PaymentModel> models,
                          OnItemClickListener<PaymentModel> listener) {
        this.models = models;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PaymentViewHolder viewHolder = new PaymentViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_item_payment_model, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, final int position) {

        final PaymentModel model = models.get(position);

        holder.bind(model);
        // Each bind sets both the selected and unselected state, because recycled views keep the
        // check state of earlier rows.
        holder.checkView.setSelected(selectedPosition == position);
        updateBalance(holder, model);

        // Both the row and its check mark select the same item, using the position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position, model, position);
            }
        });
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position, model, position);
            }
        });
    }

    private void selectItem(int selectedPosition, PaymentModel model, int position) {
        this.selectedPosition = selectedPosition;
        // A full redraw clears the check on the previously selected row, whose position is not
        // tracked separately.
        notifyDataSetChanged();
        itemClickListener.onItemClick(model, position);
    }

    private void updateBalance(@NonNull PaymentViewHolder holder, PaymentModel model) {
        if (model.type == 2) {

            // Coin is divided by 1000.0 for display with a 元 suffix, e.g. 2500 shows "2.5元". A
            // positive balance while logged out leaves the view visible with empty text.
            if (AccountHelper.getCoin() > 0) {
                holder.balanceView.setVisibility(View.VISIBLE);
                double yuan = AccountHelper.getCoin() / 1000.0;
                String yuanStr = String.valueOf(yuan);
                holder.balanceView.setText(AccountHelper.isLogin() ? yuanStr + "元" : "");

            } else {
                // Zero or negative coin shows "0.0" when logged in and hides the view otherwise.
                if (AccountHelper.isLogin()) {
                    holder.balanceView.setText("0.0");
                    holder.balanceView.setVisibility(View.VISIBLE);
                } else {
                    holder.balanceView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.balanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public PaymentModel getSelectedModel() {
        // Throws IndexOutOfBoundsException if the list is empty or the stored position is past its
        // end.
        return models.get(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView balanceView;
        ImageView checkView;

        PaymentViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            balanceView = itemView.findViewById(R.id.balance_tv);
            checkView = itemView.findViewById(R.id.right_iv);
        }

        void bind(PaymentModel model) {
            iconView.setImageResource(model.icon);
            nameView.setText(model.name);
        }
    }
}
