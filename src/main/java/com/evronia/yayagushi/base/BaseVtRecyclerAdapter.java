/*
 * Turns each item's viewType into one of six adapter view-type codes, and routes both holder
 * creation and binding to a matching pair of abstract hooks. Every item must be a VTBaseModel,
 * since getItemViewType casts it. getItemViewType is the only mapping, and onCreateViewHolder and
 * onBindViewHolder both branch on its codes. A subclass therefore supplies one create hook and one
 * bind hook per code, with 1005 as the fallback.
 */
package com.evronia.yayagushi.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.VTBaseModel;

public abstract class BaseVtRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    @Override
    public int getItemCount() {
        // A null list counts as empty, and RecyclerView only asks for positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is not a VTBaseModel throws ClassCastException here.
        int contentType = ((VTBaseModel) items.get(position)).viewType;

        // Fixed table: viewType 3 gives 1001, 1 gives 1002, 0 gives 1003, 2 gives 1004 and 5 gives
        // 1006.
        if (contentType == 3) {
            return 1001;
        } else if (contentType == 1) {
            return 1002;
        } else if (contentType == 0) {
            return 1003;
        } else if (contentType == 2) {
            return 1004;
        } else if (contentType == 5) {
            return 1006;
        }

        // Any other viewType, such as 4, falls to 1005 and the default hooks.
        return 1005; //默认
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The code is recomputed from the item, so binding follows the item's current viewType.
        int viewType = getItemViewType(position);
        if (1001 == viewType) {
            bindItemType1001(holder, position);
        } else if (1002 == viewType) {
            bindItemType1002(holder, position);
        } else if (1003 == viewType) {
            bindItemType1003(holder, position);
        } else if (1004 == viewType) {
            bindItemType1004(holder, position);
        } else if (1006 == viewType) {
            bindItemType1006(holder, position);
        } else {
            bindDefaultItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (1001 == viewType) {
            return createViewHolderType1001(parent, viewType);
        } else if (1002 == viewType) {
            return createViewHolderType1002(parent, viewType);
        } else if (1003 == viewType) {
            return createViewHolderType1003(parent, viewType);
        } else if (1004 == viewType) {
            return createViewHolderType1004(parent, viewType);
        } else if (1006 == viewType) {
            return createViewHolderType1006(parent, viewType);
        }
        return createDefaultViewHolder(parent, viewType);
    }

    /**
     * Subclasses must implement all six create hooks and all six bind hooks, even for codes their
     * data never produces.
     */
    public abstract RecyclerView.ViewHolder createViewHolderType1006(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType);

    public abstract void bindItemType1006(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemType1003(RecyclerView.ViewHolder holder, int position);

    public abstract void bindDefaultItem(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemType1001(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemType1002(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemType1004(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType);
}
