/*
 * Fills every create and bind hook of BaseVtRecyclerAdapter with an empty body: each create hook
 * returns null and each bind hook does nothing. A subclass overrides only the hooks for the view
 * types it actually shows.
 */
package com.evronia.yayagushi.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseVtChildRecyclerAdapter<T> extends BaseVtRecyclerAdapter<T> {
    @Override
    public RecyclerView.ViewHolder createViewHolderType1006(ViewGroup parent, int viewType) {
      return null;
    }

    @Override
    public void bindItemType1006(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(final ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(final ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindDefaultItem(RecyclerView.ViewHolder holder, int position) {
        // 不执行操作
    }

    @Override
    public void bindItemType1001(RecyclerView.ViewHolder holder, int position) {
     // 不执行操作
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
     // 不执行操作
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        // 不执行操作
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
