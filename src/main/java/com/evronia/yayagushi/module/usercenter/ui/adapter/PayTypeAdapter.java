/*
 * Shows the available payment methods as rows of icon and name, and reports a tapped row's PayType
 * to a single registered listener. The divider is removed from the layout on the final row.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.PayType;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.PayTypeViewHolder;

public class PayTypeAdapter extends BaseRecyclerAdapter<PayType> {
    public OnPayItemClickListener listener;

    public static OnPayItemClickListener getListener(PayTypeAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayTypeViewHolder payTypeViewHolder = (PayTypeViewHolder) holder;
        final PayType payType = items.get(position);
        payTypeViewHolder.ivIcon.setImageResource(payType.payIcon);
        payTypeViewHolder.tvPayName.setText(payType.payName);
        // GONE, unlike INVISIBLE, frees the divider's space, so with three items only the row at
        // position 2 loses it.
        payTypeViewHolder.viewLine.setVisibility(position == items.size() - 1 ? View.GONE:View.VISIBLE);
        payTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, a tap does nothing.
                if(null != listener){
                    listener.onPayItemClick(payType);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PayTypeViewHolder.create(parent);
    }

    public void setListener(OnPayItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnPayItemClickListener {
        void onPayItemClick(PayType payType);
    }

}
