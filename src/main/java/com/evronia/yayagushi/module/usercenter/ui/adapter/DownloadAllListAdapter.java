/*
 * Shows download items as rows with chapter name, entity name, size and a status area filled by
 * bindStatus, and routes taps to an OnItemClickListener. A row tap is filtered first by editMode
 * and then by busy. It is then sent as a primary click for status 1 or 2 and as a secondary click
 * for any other status. Taps on the delete icon are sent as delete clicks. Neither flag setter
 * rebinds rows, because both flags are read only when a tap arrives.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.DownloadCountChangeEvent;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.DownloadAllViewHolder;
import com.evronia.yayagushi.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class DownloadAllListAdapter extends BaseRecyclerAdapter<DownloadItem> {
    /**
     * Read only inside the row click handler; setEditMode does not rebind rows, so it changes tap
     * handling but not what is drawn.
     */
    public boolean editMode;
    public boolean busy;
    public OnItemClickListener itemClickListener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return DownloadAllViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DownloadAllViewHolder viewHolder = (DownloadAllViewHolder) holder;
        final DownloadItem item = getItemAt(position);
        int itemCount = getItemCount();
        // The last row hides its divider as INVISIBLE, which keeps its space, and it gets its own
        // bottom margin through applyBottomMargin.
        boolean isLastItem = position == itemCount - 1;

        viewHolder.chapterNameTv.setText(item.getChapterName());
        viewHolder.entityNameTv.setText(item.getEntityName());
        // Static-picture items report their picture total size and all others their total length,
        // and both go through formatMegabytes.
        viewHolder.fileSizeTv.setText(Utils.formatMegabytes(item.isStaticPicture() ? item.getPicTotalSize() : item.getTotalLength()));
        viewHolder.spaceLine.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);
        // The first, last and single-item flags let the holder pick the row background; a one-item
        // list is first and last at once.
        viewHolder.applyBackground(viewHolder.contentLayout, position == 0, isLastItem, items.size() == 1);
        viewHolder.applyBottomMargin(isLastItem);

        bindStatus(viewHolder, item);

        viewHolder.itemView.setTag(item.getMissionId());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the item when the tap happens, not when the row was bound.
                int status = item.getStatus();

                // in edit mode only items with status 3 react to clicks
                if (editMode && status != 3) return;
                // taps wait until the running start or pause request has finished
                if (busy) return;

                // For example, status 2 gives a primary click and status 3 or 6 a secondary click.
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) for a row that is
                // being removed.
                if (status == 2 || status == 1) {
                    notifyPrimaryClick(item, viewHolder.getAdapterPosition());
                } else {
                    notifySecondaryClick(item, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the position captured at bind time, while row taps pass
                    // getAdapterPosition(), so the two can differ after inserts or removals that
                    // did not rebind this row.
                    itemClickListener.onItemDeleteClick(item, position);
                }
            }
        });
    }

    /**
     * Both notify methods do nothing while no listener is set.
     */
    public final void notifyPrimaryClick(DownloadItem item, int pos) {
        if (itemClickListener != null) {
            itemClickListener.onItemPrimaryClick(item, pos);
        }
    }

    public final void notifySecondaryClick(DownloadItem item, int pos) {
        if (itemClickListener != null) {
            itemClickListener.onItemSecondaryClick(item, pos);
        }
    }

    /**
     * Set while a start or pause request of a row runs; rows ignore taps until it is cleared.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Maps the item status to the progress text and the status text. Statuses without a case, such
     * as 0 or 4, leave the views as an earlier bind left them, which matters because holders are
     * recycled.
     */
    public void bindStatus(DownloadAllViewHolder viewHolder, DownloadItem item) {
        switch (item.getStatus()) {
            case 1: {
                viewHolder.progressTv.setVisibility(View.GONE);
                viewHolder.downloadStatusTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_cccccc));
                viewHolder.downloadStatusTv.setText(R.string.download_status_start);
                break;
            }
            case 2: {
                viewHolder.progressTv.setVisibility(View.VISIBLE);
                viewHolder.progressTv.setText(item.getPercent());
                viewHolder.downloadStatusTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_3cb1d7));
                viewHolder.progressTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_3cb1d7));
                viewHolder.downloadStatusTv.setText(R.string.download_status_progress);
                break;
            }
            case 3: {
                // A percent above 0 and below 100 shows as text, for example 42 gives "42%". A
                // value of 100 or more shows "99%", and 0 or less hides the progress text.
                int percent = item.computePercent();
                if (percent > 0) {
                    if (percent < 100) {
                        viewHolder.progressTv.setVisibility(View.VISIBLE);
                        viewHolder.progressTv.setText(percent + "%");
                    } else {
                        viewHolder.progressTv.setText("99%");
                    }
                } else {
                    viewHolder.progressTv.setVisibility(View.GONE);
                }
                viewHolder.downloadStatusTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_cccccc));
                viewHolder.progressTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_cccccc));
                viewHolder.downloadStatusTv.setText(R.string.download_status_pause);
                break;
            }
            // Status 5 only updates the progress text and keeps visibility and colours from
            // earlier binds. Every bind of a row in this status posts a DownloadCountChangeEvent
            // with 0.
            case 5: {
                if (viewHolder != null) {
                    viewHolder.progressTv.setText(item.getPercent());
                }
                EventBus.getDefault().post(new DownloadCountChangeEvent(item.getMissionId(), 0));
                break;
            }
            case 6: {
                viewHolder.progressTv.setVisibility(View.GONE);
                viewHolder.downloadStatusTv.setText(R.string.download_status_failed);
                viewHolder.downloadStatusTv.setTextColor(
                        viewHolder.itemView.getResources().getColor(R.color.color_cccccc));
                // Posted on every bind of a status 6 row, so a row scrolled back into view posts
                // the event again.
                EventBus.getDefault().post(new DownloadCountChangeEvent(item.getMissionId(), 2));
                break;
            }
        }
    }

    /**
     * Primary and secondary clicks carry the adapter position at tap time, while delete clicks
     * carry the position from bind time.
     */
    public interface OnItemClickListener {
        void onItemPrimaryClick(DownloadItem item, int pos);

        void onItemSecondaryClick(DownloadItem item, int pos);

        void onItemDeleteClick(DownloadItem item, int pos);
    }
}
