package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.filter.FilterLableInfo;

public class UpdateFilterLableEvent {
    public int position;
    public FilterLableInfo.FilterItems filterItems;

    /**
     * The index argument is stored as position; filterItems is not null-checked.
     */
    public UpdateFilterLableEvent(int index, FilterLableInfo.FilterItems filterItems){
        this.position = index;
        this.filterItems = filterItems;
    }

}
