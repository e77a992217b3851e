package com.evronia.yayagushi.module.video.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.module.video.ui.viewholder.VideoChapterViewHolder;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;

/**
 * Chapter list for a video. One row is marked selected, and taps on any other row go to the
 * listener.
 */
public class VideoChapterAdapter extends BaseRecyclerAdapter<ChapterItem> {

    public OnItemClickListener listener;
    /**
     * Index of the highlighted row. It starts at the first row.
     */
    public int selectedPosition = 0;

    public VideoChapterAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * These static accessors let the row click listener read the adapter's listener and selection.
     */
    public static OnItemClickListener getOnItemClickListener(VideoChapterAdapter adapter) {
        return adapter.listener;
    }

    public static int getSelectedPosition(VideoChapterAdapter adapter) {
        return adapter.selectedPosition;
    }

    /**
     * The new position is stored before j() runs, so anything j() triggers sees the new value.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VideoChapterViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VideoChapterViewHolder viewHolder = (VideoChapterViewHolder) holder;
        final ChapterItem data = items.get(position);
        viewHolder.image.setImageURI(Utils.parseUriOrEmpty(data.cover));
        viewHolder.chapterName.setText(data.name);

        // Only one badge shows. Limit-free wins over VIP, and VIP wins over paid.
        if (ResStrategyHelper.isLimitFree(data.strategy)) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_limit_free_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_limit_free));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else if (ResStrategyHelper.isVipFree(data.strategy)) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_vip_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_vip_english));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else if (data.isPayChapter()) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_buy_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_buy));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so every branch must set visibility, or a reused row would keep
            // an old badge. INVISIBLE keeps the badge's space in the layout.
            viewHolder.resType.setVisibility(View.INVISIBLE);
        }

        // Set on every bind because a recycled holder still carries the selected state of its
        // previous row.
        viewHolder.itemView.setSelected(selectedPosition == position);
        // The listener keeps the position and item as they were at bind time.
        viewHolder.itemView.setOnClickListener(new VideoChapterAdapter$1(this, position, data));
    }

    public interface OnItemClickListener {
        void onItemClick(ChapterItem chapterItem, int position);
    }
}
