/*
 * Lists the download items of one entity with chapter name, size and play length, and reports row
 * taps and delete taps to an OnItemDeleteListener. setEditMode shows or hides the delete icon on
 * every row by rebinding all of them.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.DateUtil;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.DownloadItemViewHolder;
import com.evronia.yayagushi.utils.Utils;

public class DownloadItemDetailAdapter extends BaseRecyclerAdapter<DownloadItem> {
    public OnItemDeleteListener itemDeleteListener;
    public boolean editMode;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return DownloadItemViewHolder.create(viewGroup);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DownloadItemViewHolder viewHolder = (DownloadItemViewHolder) holder;
        final DownloadItem item = getItemAt(position);

        // GONE outside edit mode, so the hidden icon takes no space.
        viewHolder.delImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewHolder.chapterNameTv.setText(item.getChapterName());
        viewHolder.fileSizeTv.setText(Utils.formatMegabytes(item.getTotalLength()));
        viewHolder.playTimeTv.setText(DateUtil.formatSeconds(item.getPlayLen(), "mm:ss"));
        boolean isLastItem = position == getItemCount() - 1;
        // Unlike the all-downloads list, the last row's divider is GONE here and its space is
        // removed.
        viewHolder.spaceLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        viewHolder.applyBackground(viewHolder.contentLayout, position == 0, isLastItem, items.size() == 1);
        viewHolder.applyBottomMargin(isLastItem);

        // Both callbacks get the position from bind time, which is not refreshed until the row is
        // bound again.
        viewHolder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDeleted(item, position);
                }
            }
        });
        // Row taps reach the listener in edit mode too, because no mode check is made here.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemClick(item, position);
                }
            }
        });
    }

    /**
     * One listener receives both delete taps and row taps; while it is unset, neither does
     * anything.
     */
    public interface OnItemDeleteListener{
        void onItemDeleted(DownloadItem item, int pos);
        void onItemClick(DownloadItem item, int pos);
    }
}
