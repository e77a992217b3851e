package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.BaseUserCenterViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterAudioViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterHuiBenViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

/**
 * 历史记录适配器
 */
public class HistoryAdapter extends BaseVtChildRecyclerAdapter<ListenRecord> {
    public boolean editMode;
    public OnAdapterClickListener listener;

    /**
     * Static accessors let the click and animation-end listeners read the adapter's current
     * listener and mode.
     */
    public static OnAdapterClickListener getListener(HistoryAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isEditMode(HistoryAdapter adapter) {
        return adapter.editMode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return UserCenterAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return UserCenterHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return UserCenterVideoViewHolder.create(parent);
    }

    /**
     * The position is captured at bind time, so it stays as bound until the row is rebound.
     */
    public final void bindClickListeners(View clickView, View view, final int position, final ListenRecord listenRecord) {
        // A plain tap plays the click animation, and playback is requested only after the
        // animation ends.
        clickView.setOnClickListener(new HistoryAdapter$1(this, listenRecord));
        clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press is ignored in edit mode.
                if (!editMode && listener != null) {
                    listener.onItemLongClick(listenRecord.chapterSection, listenRecord.chapterId, position);
                    return true;
                }
                // Returning false leaves the long press unconsumed, so lifting the finger can
                // still deliver a click.
                return false;
            }
        });

        // The edit view is visible only in edit mode, which is when this action can be tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(listenRecord.chapterSection, listenRecord.chapterId, position);
                }
            }
        });
    }

    public void setEditMode(boolean isEdit){
        this.editMode = isEdit;
        // Every row is rebound so the edit view's visibility follows the new mode.
        notifyDataSetChanged();
    }

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdapterClickListener {
        void onItemPlay(long resourceId, String name, int chapterSection,
                        int resourceType,
                        long chapterPosition,
                        int isReadFinish,
                        int isInteraction);

        void onItemAction(int chapterSection, long chapterId, int position);

        void onItemLongClick(int chapterSection, long chapterId, int position);
    }

    @Override
    public int getItemViewType(int position) {
        ListenRecord item = items.get(position);
        // Resource types 0, 1 and 2 select the audio, picture-book and video holders. Any other
        // type yields 1005.
        switch (item.resourceType) {
            case 0:
                return 1003;
            case 1:
                return 1002;
            case 2:
                return 1004;
            default:
                return 1005;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserCenterViewHolder userCenterViewHolder = (BaseUserCenterViewHolder) holder;
        ListenRecord listenRecord = (ListenRecord) getItems().get(position);

        userCenterViewHolder.tvName.setText(listenRecord.name);
        FrescoUtils.loadImageUrlSimple(userCenterViewHolder.imageView, CoverUtils.getCoverUrl(listenRecord.cover));

        // Not every holder has a tag view.
        if (userCenterViewHolder.ivPayType != null) {
            LabelUtils.applyTagLabel(listenRecord.tags, userCenterViewHolder.ivPayType);
        }

        // Only picture-book rows have an interaction label.
        if (userCenterViewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder userCenterHuiBenViewHolder = (UserCenterHuiBenViewHolder) userCenterViewHolder;
            LabelUtils.updateDynamicLabel(listenRecord.tags, userCenterHuiBenViewHolder.tvDynamic);
        }

        userCenterViewHolder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        bindClickListeners(userCenterViewHolder.itemView, userCenterViewHolder.ivDelete, position, listenRecord);
    }

}
