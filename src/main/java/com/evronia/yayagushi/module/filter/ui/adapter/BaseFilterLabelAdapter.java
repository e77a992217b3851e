/*
 * Base for the filter-label list adapters: it holds the FilterLabelData and click listener and
 * derives the row count from the selected type, while subclasses create and bind the rows.
 */
package com.evronia.yayagushi.module.filter.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.filter.FilterLabelData;

public abstract class BaseFilterLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FilterLabelData filterLabelData;
    public OnClickListener clickListener;

    /**
     * Replaces the data and redraws every row, since the row count can change with it.
     */
    public void setFilterLabelData(FilterLabelData filterLabelData) {
        this.filterLabelData = filterLabelData;
        notifyDataSetChanged();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Rows are one for the type list, one for the selected type's labels when it has any, then
        // one per filter group; for example, 3 labels and 2 filter groups give 1 + 1 + 2 = 4.
        int totalSize = 0;
        if (filterLabelData == null
                || filterLabelData.typeList == null
                || filterLabelData.selectIndex >= filterLabelData.typeList.size()) {
            return totalSize;
        }
        totalSize++;
        FilterLabelData.TypeListBean typeListBean
                = filterLabelData.typeList.get(filterLabelData.selectIndex);
        if (typeListBean == null) {
            return totalSize;
        }
        if (typeListBean.labelList != null && typeListBean.labelList.size() > 0) {
            totalSize += 1;
        }
        if (typeListBean.filterList != null) {
            totalSize += typeListBean.filterList.size();
        }
        return totalSize;
    }

    public interface OnClickListener {
        /**
         * 回调选项
         * @param typeIndex 所属类别的索引
         * @param itemIndex 具体选项索引
         */
        void onItemSelected(int typeIndex, int itemIndex);

        /**
         * 点击记录区域
         */
        void onRecordClick();
    }

}
