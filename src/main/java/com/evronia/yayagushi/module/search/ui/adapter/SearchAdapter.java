package com.evronia.yayagushi.module.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;
import com.evronia.yayagushi.model.search.SearchInfo;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterResourceViewHolder;
import com.evronia.yayagushi.module.search.ui.viewholder.SearchHeaderViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

import java.util.List;

/**
 * Search result list with anchor header rows (view type 1) and resource rows. All resource rows
 * share itemClickListener, which reads the item id and type from view tags set in
 * bindResourceViewHolder.
 */
public class SearchAdapter extends BaseRecyclerAdapter<SearchAnthorInfo> {
    public View.OnClickListener itemClickListener = new SearchAdapter$2(this);

    /**
     * Static accessor for items, used by SearchAdapter$1 to read the clicked row.
     */
    public static List itemsOf(SearchAdapter adapter) {
        return adapter.items;
    }

    // 视图类型：1 主播头部，2 音频，3 绘本，4 视频
    @Override
    public int getItemViewType(int position) {
        // resourceType 0, 1 and 2 map to view types 2, 3 and 4. onCreateViewHolder and
        // onBindViewHolder rely on the same numbers.
        SearchAnthorInfo item = items.get(position);
        if (item.viewType == 1) {
            return 1;
        } else if (item.searchResourceItem != null) {
            switch (item.searchResourceItem.resourceType) {
                case 2:
                    return 4;
                case 1:
                    return 3;
                case 0:
                default:
                    return 2;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
            case 4:
                bindResourceViewHolder(holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = SearchHeaderViewHolder.create(parent);
                break;
            case 2:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_audio_item);
                break;
            case 3:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_picture_item);
                break;
            case 4:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_video_item);
                break;
        }
        return holder;
    }

    public final void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        SearchHeaderViewHolder holder = (SearchHeaderViewHolder) viewHolder;
        List<AnchorInfo.AnthorInfoItem> infoItems = items.get(pos).anthorInfoItems;
        if (infoItems != null) {
            // 主播只显示两个
            if (infoItems.size() > 2) {
                // moreView shows only when anchors are cut off. With exactly two anchors it stays
                // hidden.
                holder.moreView.setVisibility(View.VISIBLE);
                infoItems = infoItems.subList(0, 2);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        }

        // 如果仅有主播，则隐藏分割
        holder.dividerLine.setVisibility(getItemCount() <= 1 ? View.INVISIBLE : View.VISIBLE);

        // A new layout manager and inner adapter are built on every bind, so a recycled holder
        // always gets this row's anchors.
        LinearLayoutManager manager = new LinearLayoutManager(viewHolder.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(manager);
        SearchAnthorAdapter adapter = new SearchAnthorAdapter();
        adapter.replaceItems(infoItems);
        holder.recyclerView.setAdapter(adapter);

        // The listener captures pos at bind time and reads the keyword from that position on
        // click.
        holder.moreView.setOnClickListener(new SearchAdapter$1(this, viewHolder, pos));
    }

    public final void bindResourceViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        FilterResourceViewHolder holder = (FilterResourceViewHolder) viewHolder;
        SearchInfo.SearchResourceItem item = items.get(pos).searchResourceItem;

        holder.nameView.setText(item.name);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(item.cover));
        // payTypeIcon and dynamicView may be absent from some of the three layouts, so each is
        // checked before use.
        if (holder.payTypeIcon != null) {
            LabelUtils.applyTagLabel(item.tags, holder.payTypeIcon);
        }
        if (holder.dynamicView != null) {
            LabelUtils.updateDynamicLabel(item.tags, holder.dynamicView);
        }

        // The id is boxed as Long because SearchAdapter$2 casts this tag back to long, and it
        // casts resource_type to int. Changing either stored type breaks those casts.
        holder.rootView.setTag(R.id.entity_id, Long.valueOf(item.id));
        holder.rootView.setTag(R.id.resource_type, item.resourceType);
        holder.rootView.setOnClickListener(itemClickListener);
    }
}
