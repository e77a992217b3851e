package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterRecordViewHolder;

public class FilterRecordAdapter extends BaseFilterLabelAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FilterRecordViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterRecordViewHolder viewHolder = (FilterRecordViewHolder) holder;
        FilterLabelData.TypeListBean typeListBean
                = filterLabelData.typeList.get(filterLabelData.selectIndex);

        // Row layout and offsets are the same as in the classify adapter. Row 0 shows the selected
        // type's name.
        if (position == 0) {
            bindText(viewHolder, typeListBean.name, filterLabelData.selectIndex);
        } else {
            if (CollectionsUtil.isEmpty(typeListBean.labelList)) {
                bindFilterItem(viewHolder, position - 1, typeListBean);
            } else {
                if (position == 1) {
                    bindText(viewHolder, typeListBean.labelList.get(typeListBean.selectIndex).name,
                            typeListBean.selectIndex);
                } else {
                    bindFilterItem(viewHolder, position - 2, typeListBean);
                }
            }
        }

        // The click handler reads this row position and reports it as the type index with item 0.
        viewHolder.deleteIcon.setTag(R.id.position, position);
        viewHolder.deleteIcon.setOnClickListener(new FilterRecordAdapter$1(this));
        viewHolder.recordNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecordClick();
                }
            }
        });
    }

    /**
     * The position parameter is the filter group index, already shifted past the type row and the
     * label row.
     */
    public final void bindFilterItem(FilterRecordViewHolder viewHolder, int position, FilterLabelData.TypeListBean typeListBean) {
        FilterLabelData.TypeListBean.FilterListBean filterListBean
                = typeListBean.filterList.get(position);

        bindText(viewHolder, filterListBean.filterItems.get(filterListBean.selectIndex).name,
                filterListBean.selectIndex);
    }

    public final void bindText(FilterRecordViewHolder viewHolder, String name, int visibleIndex) {
        viewHolder.recordNameView.setText(name);
        viewHolder.recordNameView.requestLayout();
        // Index 0 counts as the unchanged choice, so it shows no delete icon. INVISIBLE keeps the
        // icon's space, so the text does not shift between rows.
        viewHolder.deleteIcon.setVisibility(visibleIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }

}
