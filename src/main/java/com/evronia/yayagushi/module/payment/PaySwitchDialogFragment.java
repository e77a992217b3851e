/*
 * Shows the available payment types as a list in a dialog and reports the tapped type through
 * OnItemClickListener, then dismisses itself. The caller passes the list to newInstance and sets
 * hasBalance and alreadyPurchased through setters before the list binds, because the adapter reads
 * both flags at bind time. The coin row shows the account's coin count divided by 1000 with a "元"
 * suffix, and is enabled only when hasBalance is true.
 */
package com.evronia.yayagushi.module.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

public class PaySwitchDialogFragment extends BaseDialogFragment {
    /**
     * Handed directly to the adapter in initContentView, which keeps the same list reference.
     */
    public List<PayTypeInfo> payTypes;
    /**
     * Chooses the coin row's icon and colours and whether the row can be tapped.
     */
    public boolean hasBalance;
    /**
     * Only affects the coin label: when true, the insufficient-balance note is left off even
     * without a balance.
     */
    public boolean alreadyPurchased;
    public OnItemClickListener itemClickListener;

    public static PaySwitchDialogFragment newInstance(List<PayTypeInfo> payTypes) {
        PaySwitchDialogFragment fragment = new PaySwitchDialogFragment();
        fragment.payTypes = payTypes;
        return fragment;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_payment_type_select;
    }

    @Override
    public void initContentView(View parent) {
        RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        recyclerView.setAdapter(new PaySwitchAdapter(payTypes));
    }

    public class PaySwitchAdapter extends RecyclerView.Adapter {
        public List<PayTypeInfo> payTypes;

        public PaySwitchAdapter(List<PayTypeInfo> payTypes) {
            this.payTypes = payTypes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // wrap the inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_pay_type, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            final FontTextView payName = itemView.findViewById(R.id.tv_pay_name);
            final FontTextView payCoin = itemView.findViewById(R.id.tv_pay_coin);
            final ImageView payIcon = itemView.findViewById(R.id.iv_pay_icon);
            FontTextView payDesc = itemView.findViewById(R.id.tv_pay_desc);
            View recommendIcon = itemView.findViewById(R.id.iv_recommed);
            // Resets the optional views on every bind because holders are recycled. Without this,
            // a WeChat row's description and recommend icon would reappear on other rows.
            payDesc.setVisibility(View.GONE);
            payCoin.setVisibility(View.GONE);
            recommendIcon.setVisibility(View.GONE);

            View divider = itemView.findViewById(R.id.divider_line);
            // Only the last row hides its divider, e.g. with three types, position 2 has no line
            // under it.
            divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            final PayTypeInfo payType = payTypes.get(position);
            payName.setText(payType.payName);
            payIcon.setImageResource(payType.payIcon);
            if (payType.isWx()) {
                payDesc.setVisibility(View.VISIBLE);
                recommendIcon.setVisibility(View.VISIBLE);
            }

            if (payType.isCoin()) {
                payCoin.setVisibility(View.VISIBLE);
                // Coins are divided by 1000 before formatting, e.g. 12500 coins become 12.5 and
                // then the label "12.5元".
                String s = Utils.formatNumber(AccountHelper.getCoin() / 1000.0);
                // Both branches apply the same colours and differ only in whether the "余额不足" note
                // can appear.
                if (alreadyPurchased) {
                    payCoin.setText(s + "元");
                    updatePriceColors(payName, payCoin, payIcon);
                } else {
                    payCoin.setText(hasBalance ? (s + "元") : (s + "元(余额不足)"));
                    updatePriceColors(payName, payCoin, payIcon);
                }
                // A disabled row does not deliver clicks, so a coin payment without balance cannot
                // be picked.
                itemView.setEnabled(hasBalance);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap neither reports the choice nor dismisses the
                    // dialog.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(payType);
                        dismiss();
                    }
                }
            });
        }

        /**
         * Swaps the coin row between its enabled and dimmed look by hasBalance, replacing the icon
         * set from payType.payIcon.
         */
        public final void updatePriceColors(FontTextView payName, FontTextView payCoin, ImageView payIcon) {
            if (hasBalance) {
                payIcon.setImageResource(R.drawable.icon_balance_buy);
                payName.setTextColor(getResources().getColor(R.color.color_ffffff));
                payCoin.setTextColor(getResources().getColor(R.color.color_d8d8d8));
            } else {
                payIcon.setImageResource(R.drawable.icon_no_balance_buy);
                payName.setTextColor(getResources().getColor(R.color.color_7fffffff));
                payCoin.setTextColor(getResources().getColor(R.color.color_64d8d8d8));
            }
        }

        @Override
        public int getItemCount() {
            return payTypes.size();
        }
    }

    /**
     * Receives the PayTypeInfo of the tapped row, just before the dialog dismisses.
     */
    public interface OnItemClickListener {
        void onItemClick(PayTypeInfo payType);
    }

    public void setHasBalance(boolean hasBalance) {
        this.hasBalance = hasBalance;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

}
