package com.evronia.yayagushi.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

abstract public class BaseRecyclerHeadAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * With a header, adapter position 0 is the header and item i sits at position i + 1.
     */
    public boolean hasHeader = false;

    public View headerView;

    public BaseRecyclerHeadAdapter(View headView) {
        if(headView != null) {
            headerView = headView;
            this.hasHeader = true;
        }
    }

    public BaseRecyclerHeadAdapter() {
      this(null);
    }

    /**
     * 添加一个头部布局
     * @param headerView 将要添加的头部View
     */
    public void addHeader (View headerView) {
        this.headerView = headerView;
        this.hasHeader = true;
        notifyDataSetChanged();
    }

    /**
     * 移除头部View
     */
    public void removeHeader() {
        // headerView is kept; a later addHeader replaces it.
        this.hasHeader = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (hasHeader)
            return items.size() + 1;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1002 marks the header row and 1001 every data row, so createItemViewHolder receives
        // 1001.
        if (hasHeader && position == 0)
            return 1002;

        return 1001;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1002)
            return;

        // Converts adapter position to item index; for example, position 3 with a header binds
        // index 2.
        position = hasHeader ? position - 1 : position;
        bindItemViewHolder(holder, position);
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps headerView itself, so only one header view instance exists.
        if (viewType == 1002)
            return new RecyclerView.ViewHolder(headerView) {

            };

        return createItemViewHolder(parent, viewType);
    }
}
