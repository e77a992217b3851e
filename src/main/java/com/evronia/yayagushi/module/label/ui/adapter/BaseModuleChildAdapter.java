/*
 * Base adapter for a module's child entities that sorts each entity into three holder kinds by its
 * viewType and delegates creation and binding to abstract hooks. getItemViewType maps the model
 * value to an adapter type, and onCreateViewHolder and onBindViewHolder both dispatch on that
 * type, so each bind hook sees the holder from its paired create hook.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;

public abstract class BaseModuleChildAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    @Override
    public int getItemViewType(int position) {
        // 2 maps to 10002 and 1 to 10001; every other value, such as 0, 3 or -1, becomes the
        // default 10000.
        int viewType = getItems().get(position).viewType;
        if (viewType == 2) {
            return 10002;
        } else if (viewType == 1) {
            return 10001;
        } else {
            return 10000;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch mirrors onCreateViewHolder; any type other than 10002 or 10001 binds as
        // default.
        int itemType = getItemViewType(position);
        if (itemType == 10002) {
            bindTypeTwoHolder(holder, position);
        } else if (itemType == 10001) {
            bindTypeOneHolder(holder, position);
        } else {
            bindDefaultHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown types fall back to the default holder, which matches the default branch in
        // onBindViewHolder.
        if (viewType == 10002) {
            return createTypeTwoHolder(parent, viewType);
        } else if (viewType == 10001) {
            return createTypeOneHolder(parent, viewType);
        } else {
            return createDefaultHolder(parent, viewType);
        }
    }

    /**
     * Implementations may cast the holder to the class their matching create method returns.
     */
    public abstract void bindDefaultHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void bindTypeOneHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void bindTypeTwoHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createTypeOneHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createTypeTwoHolder(ViewGroup parent, int viewType);
}
