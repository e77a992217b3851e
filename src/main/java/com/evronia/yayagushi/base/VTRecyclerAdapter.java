/*
 * Routes each position to one of three create and bind pairs. getItemViewType maps the item's
 * viewType to a code, RecyclerView hands that code to onCreateViewHolder, and onBindViewHolder
 * works the code out again for each position to pick the binder. Subclasses supply only the six
 * abstract methods.
 */
package com.evronia.yayagushi.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.VTBaseModel;

import java.util.List;

/**
 * Three-layout adapter for lists of VTBaseModel items: viewType 1 gives code 1001, viewType 2
 * gives 1002 and any other value gives 1003; each code picks one create and one bind method.
 */
public abstract class VTRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * The same list as items, under the name the subclasses read.
     */
    protected List<T> dataList = items;

    /**
     * Each create method receives the mapped code (1001, 1002 or 1003) as viewType, not the item's
     * own value.
     */
    protected abstract RecyclerView.ViewHolder createType1001ViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createType1002ViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createType1003ViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindType1001ViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindType1002ViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindType1003ViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // Every item must be a VTBaseModel, or this cast throws ClassCastException.
        int viewType = ((VTBaseModel) dataList.get(position)).viewType;
        // Example: viewType 2 gives 1002, while 0, -1 or 5 all give 1003.
        if (viewType == 1) {
            return 1001;
        } else if (viewType == 2) {
            return 1002;
        }
        return 1003;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any code other than 1001 or 1002 is created by the 1003 method, matching
        // getItemViewType's fallback.
        if (viewType == 1001) {
            return createType1001ViewHolder(parent, viewType);
        } else if (viewType == 1002) {
            return createType1002ViewHolder(parent, viewType);
        }
        return createType1003ViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Working the code out again from the item at this position keeps binding on the same
        // mapping as creation.
        int viewType = getItemViewType(position);
        if (viewType == 1001) {
            bindType1001ViewHolder(holder, position);
        } else if (viewType == 1002) {
            bindType1002ViewHolder(holder, position);
        } else {
            bindType1003ViewHolder(holder, position);
        }
    }
}
