/*
 * Keeps an adapter's rows in a list and gives null-tolerant helpers to add, insert, remove, read
 * and replace them. Each change calls notifyDataSetChanged, so the whole list is rebound.
 * Subclasses create and bind the holders.
 */
package com.evronia.yayagushi.base;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and also returned by getItems, so outside edits skip the notify calls.
     */
    public List<T> items = new ArrayList<>();

    public void addItems(List<T> newItems) {
        // A null list adds nothing but still triggers a full refresh.
        if(newItems != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and the current size, or ArrayList.addAll throws
     * IndexOutOfBoundsException.
     */
    public void addItemsAt(int index, List<T> newItems) {
        if(newItems != null) {
            this.items.addAll(index, newItems);
        }
        notifyDataSetChanged();
    }

    public void removeItemAt(int index)
    {
        // An out-of-range index is ignored and causes no refresh.
        if (index > -1 && index < this.items.size()) {
            this.items.remove(index);
            notifyDataSetChanged();
        }
    }

    public T getItemAt(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return null;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Same bounds check as getItemAt, so both return null outside 0 to size - 1.
     */
    public T getItemOrNull(int index) {
        if(index >= 0 && index < items.size()) {
            return items.get(index);
        }
        
        return null;
    }

    public T getLastItem() {
        if(!CollectionsUtil.isEmpty(items)) {
            return items.get(items.size() - 1);
        }

        return null; 
    }

    public void clearItems() {
        if(items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The list is cleared first, so passing null leaves the adapter empty.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        if(newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
