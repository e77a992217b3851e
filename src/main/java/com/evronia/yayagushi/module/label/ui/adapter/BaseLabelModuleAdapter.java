/*
 * Base adapter for label module rows that folds each item's viewType into three holder kinds
 * (first, middle and last) and routes creation and binding to abstract hooks. getItemViewType does
 * the mapping, and both onCreateViewHolder and onBindViewHolder branch on its result, so
 * subclasses only supply matching create and bind pairs.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;

public abstract class BaseLabelModuleAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendListInfo> {

    @Override
    public int getItemViewType(int position) {
        // 0 maps to 1000 and 1 to 1001; any other value, including negatives or 5, falls through
        // to 1002.
        int type = items.get(position).viewType;
        if (type == 0) {
            return 1000;
        } else if (type == 1) {
            return 1001;
        } else {
            return 1002;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item at this position; it must agree with the type the
        // holder was created for, or a subclass cast in the bind hook fails.
        int itemType = getItemViewType(position);
        if (itemType == 1000) {
            bindFirstTypeItem(holder, position);
        } else if (itemType == 1002) {
            bindLastTypeItem(holder, position);
        } else {
            bindMiddleTypeItem(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned; 1001 and any unexpected value go to the
        // middle holder.
        if (viewType == 1000) {
            return createFirstTypeHolder(parent, viewType);
        } else if (viewType == 1002) {
            return createLastTypeHolder(parent, viewType);
        } else {
            return createMiddleTypeHolder(parent, viewType);
        }
    }

    /**
     * Each bind hook receives a holder built by its matching create hook, so a subclass may cast
     * it to its own holder class.
     */
    public abstract void bindFirstTypeItem(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createFirstTypeHolder(ViewGroup parent, int viewType);

    public abstract void bindMiddleTypeItem(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createMiddleTypeHolder(ViewGroup parent, int viewType);

    public abstract void bindLastTypeItem(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createLastTypeHolder(ViewGroup parent, int viewType);
}
