/*
 * Splits a list into two view types using each item's viewType field: 1 maps to the primary code
 * 0x3E9 (1001), and any other value maps to the secondary code 0x3EA (1002). Holder creation and
 * binding both dispatch on that code to the matching pair of abstract hooks.
 */
package com.evronia.yayagushi.module.search.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.VTBaseModel;

/**
 * Two-layout adapter. Every element of items must be a VTBaseModel, because getItemViewType
 * casts without a check.
 */
public abstract class VTRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    protected abstract RecyclerView.ViewHolder createPrimaryViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindPrimaryViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract RecyclerView.ViewHolder createSecondaryViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSecondaryViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no positions.
        return items == null? 0: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        VTBaseModel model = (VTBaseModel) items.get(position);
        if (model.viewType == 1) {
            return 0x3E9;
        }
        return 0x3EA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so the holder passed in must have been created for
        // the item's current viewType.
        int type = getItemViewType(position);
        if (type == 0x3E9) {
            bindPrimaryViewHolder(holder, position);
        } else {
            bindSecondaryViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0x3E9) {
            return createPrimaryViewHolder(parent, viewType);
        }
        // Any code other than 0x3E9 gets a secondary holder.
        return createSecondaryViewHolder(parent, viewType);
    }
}
