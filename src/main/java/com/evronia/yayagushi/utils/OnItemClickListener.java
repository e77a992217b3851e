/*
 * Generic callback reporting a clicked item together with its position.
 */
package com.evronia.yayagushi.utils;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int pos);
}
