/*
 * Renders each row as a ClassifyFilterView of tags and maps each position to the type list, the
 * selected type's labels or one of its filter groups, using the row layout that getItemCount
 * counts. Tag taps are passed on to the shared click listener.
 */
package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterClassifyViewHolder;
import com.evronia.yayagushi.view.ClassifyFilterView;

public class FilterClassifyAdapter extends BaseFilterLabelAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FilterClassifyViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterClassifyViewHolder viewHolder = (FilterClassifyViewHolder) holder;
        FilterLabelData.TypeListBean typeListBean
                = filterLabelData.typeList.get(filterLabelData.selectIndex);

        if (position == 0) {
            viewHolder.classifyView.setData(position, filterLabelData.selectIndex,
                    filterLabelData.typeList);
        } else if (typeListBean.labelList != null && typeListBean.labelList.size() > 0) {
            // With labels present, position 1 is the label row and filter groups start at 2, so
            // position 3 reads filterList.get(1).
            if (position == 1) {
                viewHolder.classifyView.setData(position, typeListBean.selectIndex,
                        typeListBean.labelList);
            } else {
                FilterLabelData.TypeListBean.FilterListBean filterListBean
                        = typeListBean.filterList.get(position - 2);
                viewHolder.classifyView.setData(position, filterListBean.selectIndex,
                        filterListBean.filterItems);
            }
        } else {
            // Without labels, filter groups start right after the type row, so position 2 reads
            // filterList.get(1).
            FilterLabelData.TypeListBean.FilterListBean filterListBean
                    = typeListBean.filterList.get(position - 1);
            viewHolder.classifyView.setData(position, filterListBean.selectIndex,
                    filterListBean.filterItems);
        }

        // A new listener is set on each bind. Every row is redrawn after the callback, because a
        // change of type can change which rows exist; with no listener set, nothing is redrawn.
        viewHolder.classifyView.setOnTagClickListener(new ClassifyFilterView.OnTagClickListener() {
            @Override
            public void onTagClick(int typeIndex, int itemIndex) {
                if (clickListener != null) {
                    clickListener.onItemSelected(typeIndex, itemIndex);
                    notifyDataSetChanged();
                }
            }
        });
    }

}
