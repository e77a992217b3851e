/*
 * Generic callback that receives a clicked item's data together with its position.
 */
package com.evronia.yayagushi.utils.listener;

public interface OnItemClickListener<T> {
	void onItemClick(T data, int position);
}
