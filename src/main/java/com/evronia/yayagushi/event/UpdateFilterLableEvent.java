/*
 * Event pairing a list position with the filter label data to update at that position; the
 * constructor stores its index argument as position.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.filter.FilterLableInfo;

public class UpdateFilterLableEvent {
    public int position;
    public FilterLableInfo.LabelInfo filterItems;

    public UpdateFilterLableEvent(int index, FilterLableInfo.LabelInfo filterItems){
        this.position = index;
        this.filterItems = filterItems;
    }

}
