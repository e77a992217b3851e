/*
 * Shows a row of string indicator labels and highlights the one at selectedPosition. Each click
 * reports its row position to OnIndicatorListener. The adapter never changes the selection itself;
 * the caller must call setSelectedPosition, which rebinds every row.
 */
package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.module.rank.ui.viewholder.IndicatorViewHolder;

public class IndicatorAdapter extends BaseRecyclerAdapter<String> {

    /**
     * An index outside the item range highlights no row.
     */
    public int selectedPosition;
    public OnIndicatorListener listener;

    public IndicatorAdapter(int selectedPosition, OnIndicatorListener listener) {
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must rebind, and the old index is not kept.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return IndicatorViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;
        // Every bind sets the selected state explicitly, so a recycled view never keeps an old
        // highlight.
        indicatorViewHolder.indicatorText.setSelected(selectedPosition == position);
        indicatorViewHolder.indicatorText.setText(getItems().get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position this row was bound at. With a null listener, clicks do
                    // nothing.
                    listener.onClickIndicator(position);
                }
            }
        });
    }

    public interface OnIndicatorListener {
        void onClickIndicator(int position);
    }
}
