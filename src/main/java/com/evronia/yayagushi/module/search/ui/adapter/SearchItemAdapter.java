/*
 * Shows saved search entries as rows, each with a name and a clear button, and reports taps
 * through the default EventBus. A tap on the clear button passes the entry to
 * SearchItemDatabaseHelper.saveSearchItem and posts SearchItemUpdateEvent. A tap on the name
 * stores a new entry with the same name and the current time, then posts SearchItemSearchEvent.
 */
package com.evronia.yayagushi.module.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.module.search.event.SearchItemSearchEvent;
import com.evronia.yayagushi.module.search.event.SearchItemUpdateEvent;
import com.evronia.yayagushi.module.search.ui.viewholder.SearchItemViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SearchItemAdapter extends BaseRecyclerAdapter<SearchItem> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItemViewHolder searchItemViewHolder = (SearchItemViewHolder) holder;
        SearchItem searchItem = items.get(position);
        searchItemViewHolder.nameView.setText(searchItem.name);
        // Both listeners are rebuilt on each bind, so a recycled row acts on the entry it now
        // shows.
        searchItemViewHolder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchItemDatabaseHelper.saveSearchItem(searchItem);
                EventBus.getDefault().post(new SearchItemUpdateEvent());
            }
        });
        searchItemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored entry gets a new timestamp, but the posted event carries the tapped
                // object with its old one.
                SearchItemDatabaseHelper.replaceSearchItem(new SearchItem(searchItem.name, System.currentTimeMillis()));
                EventBus.getDefault().post(new SearchItemSearchEvent(searchItem));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SearchItemViewHolder.create(parent);
    }
}
