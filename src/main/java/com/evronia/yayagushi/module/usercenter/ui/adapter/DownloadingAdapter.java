/*
 * Shows each parent download in progress as a row with its entity name and a download count, using
 * a holder class of its own. Rows are inflated from download_item_downloading and bound by index
 * from the base list.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.entity.DownloadParentItem;
import com.evronia.yayagushi.view.font.FontTextView;

public class DownloadingAdapter extends BaseRecyclerAdapter<DownloadParentItem> {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the layout the RecyclerView's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.download_item_downloading, viewGroup, false);
        return new DownloadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        DownloadParentItem item = items.get(position);
        DownloadingViewHolder viewHolder = (DownloadingViewHolder) holder;
        viewHolder.nameView.setText(item.getEntityName());
        // The count goes to donwloading_count_text as an int format argument.
        viewHolder.countView.setText(viewHolder.itemView.getContext()
                .getString(R.string.donwloading_count_text, item.getDownCount()));
    }

    /**
     * An inner class that is not static, so each holder keeps a reference to its adapter instance.
     */
    public class DownloadingViewHolder extends RecyclerView.ViewHolder {
        public FontTextView nameView;
        public FontTextView countView;
        public DownloadingViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every rebind.
            nameView = (FontTextView) itemView.findViewById(R.id.name_tv);
            countView = (FontTextView) itemView.findViewById(R.id.count_tv);
        }
    }
}
