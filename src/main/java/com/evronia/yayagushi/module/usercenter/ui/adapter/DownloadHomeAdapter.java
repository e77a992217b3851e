/*
 * Lists downloaded parent items below an optional header handled by BaseRecyclerHeadAdapter,
 * choosing one of three holder classes from each item's resource flag. getItemViewType turns the
 * flag into a view type, createItemViewHolder turns that type into a holder, and
 * bindItemViewHolder fills the shared BaseUserCenterViewHolder fields and wires the listeners. A
 * plain tap goes through ItemClickListener, which ends in onItemClick on this adapter's listener.
 * Long presses outside edit mode and taps on the delete icon call the listener directly.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerHeadAdapter;
import com.evronia.yayagushi.download.entity.DownloadParentItem;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.BaseUserCenterViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterAudioViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterHuiBenViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.font.FontTextView;

public class DownloadHomeAdapter extends BaseRecyclerHeadAdapter<DownloadParentItem> {
    /**
     * Shows the delete icons and turns off long press; setEditMode rebinds every row so the icons
     * update at once.
     */
    public boolean editMode;
    public OnAdapterClickListener adapterClickListener;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setAdapterClickListener(OnAdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        final int viewType;
        // With a header, position 0 is type 1002 and item i sits at position i+1, so pos subtracts
        // one; for example, position 3 reads items.get(2).
        if (hasHeader && position == 0) {
            viewType = 1002;
        } else {
            int pos = hasHeader ? position - 1 : position;
            // resource flag decides which item layout is used
            switch (items.get(pos).getResourceFlag()) {
                case 1: {
                    viewType = 1003;
                    break;
                }
                case 0: {
                    viewType = 1004;
                    break;
                }
                case 2: {
                    viewType = 1005;
                    break;
                }
                // Any flag other than 0, 1 or 2, for example 5, gives type 1006.
                default: {
                    viewType = 1006;
                    break;
                }
            }
        }
        return viewType;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadParentItem item = getItemAt(position);
        final BaseUserCenterViewHolder itemViewHolder = (BaseUserCenterViewHolder) holder;
        itemViewHolder.tvName.setText(item.getEntityName());
        FrescoUtils.loadImageUrlSimple(itemViewHolder.imageView, CoverUtils.getCoverUrl(item.getEntityCover()));
        itemViewHolder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // Holders without the stub skip the count. The stub is inflated on the first positive
        // count and the result is kept in tvSubtitle, because a ViewStub can be inflated only
        // once.
        if (itemViewHolder.vsDownloadedCount != null) {
            if (item.getDownCount() > 0) {
                int downCount = item.getDownCount();
                // Counts above 999 are capped in the text: 1000 shows "999+" and 42 shows "42".
                String textCount = downCount > 999 ? "999+" : String.valueOf(downCount);
                if (itemViewHolder.tvSubtitle == null) {
                    itemViewHolder.tvSubtitle = (FontTextView) itemViewHolder.vsDownloadedCount.inflate();
                }
                itemViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
                itemViewHolder.tvSubtitle.setText(textCount);
            } else if (itemViewHolder.tvSubtitle != null) {
                itemViewHolder.tvSubtitle.setVisibility(View.INVISIBLE);
            }
        }
        // Only UserCenterHuiBenViewHolder rows have tvDynamic, and its visibility follows the
        // item's interaction flag.
        if (itemViewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder huiBenViewHolder = (UserCenterHuiBenViewHolder) itemViewHolder;
            LabelUtils.setVisibilityByFlag(item.getIsInteration(), huiBenViewHolder.tvDynamic);
        }
        bindItemListeners(itemViewHolder.itemView, itemViewHolder.ivDelete, position, item);
    }

    public final void bindItemListeners(View itemView, View deleteView, final int position, final DownloadParentItem item) {
        // A new ItemClickListener is made on each bind and holds this adapter and the item, so the
        // tap callback reads adapterClickListener when the click completes.
        itemView.setOnClickListener(new ItemClickListener(DownloadHomeAdapter.this, item));
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press; in edit mode or with no listener it
                // returns false and the press is not consumed.
                if (!editMode && adapterClickListener != null) {
                    adapterClickListener.onItemLongPress(item.getEntityId(), item.getEntityName(),
                            item.getResourceFlag(), item.getIsInteration());
                    return true;
                }
                return false;
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    // The position is the one from bind time and is refreshed only when the row is
                    // bound again.
                    adapterClickListener.onItemDelete(item, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than 1003, 1004 and 1005, such as 1006, uses the audio layout here.
        switch (viewType) {
            case 1003: {
                viewHolder = createHuiBenViewHolder(parent);
                break;
            }
            case 1004: {
                viewHolder = createAudioViewHolder(parent);
                break;
            }
            case 1005: {
                viewHolder = createVideoViewHolder(parent);
                break;
            }
            default: {
                viewHolder = createAudioViewHolder(parent);
            }
        }
        return viewHolder;
    }

    /**
     * The three factory methods are public and not final, so a subclass can change which holder a
     * view type gets.
     */
    public RecyclerView.ViewHolder createVideoViewHolder(ViewGroup parent) {
        return UserCenterVideoViewHolder.create(parent);
    }

    public RecyclerView.ViewHolder createAudioViewHolder(ViewGroup parent) {
        return UserCenterAudioViewHolder.create(parent);
    }

    public RecyclerView.ViewHolder createHuiBenViewHolder(ViewGroup parent) {
        return UserCenterHuiBenViewHolder.create(parent);
    }

    /**
     * ItemClickListener fills onItemClick with the entity id, name, resource flag and interaction
     * flag, in the same order as onItemLongPress.
     */
    public interface OnAdapterClickListener {
        void onItemClick(long themeId, String themeName, int typeFlag, int isInteraction);

        void onItemDelete(DownloadParentItem parentItem, int pos);

        void onItemLongPress(long entityId, String entityName, int resourceFlag, int isInteration);
    }
}
