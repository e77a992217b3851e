/*
 * Shows a course's resources as a RecyclerView list, optionally preceded by one header row for an
 * attached column. A row position is turned into a view type, which picks the holder to create,
 * and the same position is turned back into an index into items when binding. The header's
 * presence depends only on attachColumn being non-null, so every position lookup subtracts one
 * while it is set. Listen records, keyed by resource id as a string, decide whether a "finished"
 * label appears. Header and row clicks play a click animation first and only then call the
 * registered listener.
 */
package com.evronia.yayagushi.module.subject.ui.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.module.subject.ui.viewholder.BaseCourseListViewHolder;
import com.evronia.yayagushi.module.subject.ui.viewholder.CourseAttachViewHolder;
import com.evronia.yayagushi.module.subject.ui.viewholder.CourseListAudioViewHolder;
import com.evronia.yayagushi.module.subject.ui.viewholder.CourseListHuiBenViewHolder;
import com.evronia.yayagushi.module.subject.ui.viewholder.CourseListVideoViewHolder;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.util.HashMap;
import java.util.List;

public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceData.ResourceListBean> {

    public interface OnAdapterClickListener {
        void onResourceClick(long id, String name, int type);
        void onColumnClick(List<ExtraInfo> list);
    }

    /**
     * Keyed by String.valueOf of a resource id; looked up on every resource bind, so it must be
     * non-null before the list is shown.
     */
    public HashMap<String, ListenRecord> listenRecords;
    /**
     * When non-null, adds one header row at position 0 and shifts every resource row down by one.
     */
    public CourseResourceData.AttachColumnBean attachColumn;

    public OnAdapterClickListener onClickListener;

    public CourseResourceAdapter(HashMap<String, ListenRecord> listenRecords) {
        this.listenRecords = listenRecords;
    }

    @Override
    public int getItemCount() {
        // The header is counted only when there is at least one resource, so an empty or null list
        // shows nothing, even the header; e.g. 3 items with a column gives 4 rows, 3 without.
        return items == null || items.size() < 1 ? 0 : attachColumn == null ? items.size() : items.size() + 1;
    }

    // View types: 1 attached column header, 2 audio, 3 picture book, 4 video, 5 unsupported
    @Override
    public int getItemViewType(int position) {
        if (attachColumn != null) {
            if (position == 0) {
                return 1;
            }
            // Removes the header offset so position indexes items; e.g. with a column, position 2
            // reads items.get(1).
            position--;
        }
        // Unknown resourceType values fall to type 5, which gets a blank placeholder row and is
        // never bound.
        final CourseResourceData.ResourceListBean bean = items.get(position);
        int result;
        // resourceType 0: audio, 1: picture book, 2: video
        switch (bean.resourceType) {
            case 2:
                result = 4;
                break;
            case 1:
                result = 3;
                break;
            case 0:
                result = 2;
                break;
            default:
                result = 5;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindAttachViewHolder(holder);
                break;
            case 2:
            case 3:
            case 4:
                if (attachColumn != null) {
                    // Repeats the header offset from getItemViewType so the bound bean matches the
                    // view type chosen for this row.
                    position = position - 1;
                }
                bindResourceViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = createAttachViewHolder(parent, viewType);
                break;
            case 2:
                viewHolder = createAudioViewHolder(parent, viewType);
                break;
            case 3:
                viewHolder = createHuiBenViewHolder(parent, viewType);
                break;
            case 4:
                viewHolder = createVideoViewHolder(parent, viewType);
                break;
            default:
                // Type 5 gets an empty plain View so that unsupported resources still take a row
                // without crashing the list.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return viewHolder;
    }

    public final RecyclerView.ViewHolder createAttachViewHolder(ViewGroup parent, int viewType) {
        return CourseAttachViewHolder.createViewHolder(parent);
    }

    public RecyclerView.ViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return CourseListVideoViewHolder.createViewHolder(parent);
    }

    public RecyclerView.ViewHolder createAudioViewHolder(ViewGroup parent, int viewType) {
        return CourseListAudioViewHolder.createViewHolder(parent);
    }

    public RecyclerView.ViewHolder createHuiBenViewHolder(ViewGroup parent, int viewType) {
        return CourseListHuiBenViewHolder.createViewHolder(parent);
    }

    public final void bindAttachViewHolder(RecyclerView.ViewHolder holder) {
        final CourseAttachViewHolder viewHolder = (CourseAttachViewHolder)holder;
        // Reads attachColumn at bind time, so this is only reached while the column is set (view
        // type 1 requires it).
        FrescoUtils.loadImageUrlSimple(viewHolder.courseHeadView, CoverUtils.getCoverUrl(attachColumn.cover));
        viewHolder.courseHeadView.setOnClickListener(new View.OnClickListener() {
            @MediaPlayApply("btn_default_click_voice.mp3")
            @Override
            public void onClick(View v) {
                // The column callback runs only after the click animation ends; the null check
                // happens then, so a listener set later still receives it.
                AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (onClickListener != null) {
                            // Passes the column's whole columnList, not a single entry.
                            onClickListener.onColumnClick(attachColumn.columnList);
                        }
                    }
                });
            }
        });
    }

    public final void bindResourceViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is already the items index with any header offset removed.
        final CourseResourceData.ResourceListBean bean = getItemAt(position);
        final BaseCourseListViewHolder viewHolder = (BaseCourseListViewHolder)holder;
        viewHolder.nameView.setText(bean.name);
        FrescoUtils.loadImageUrlSimple(viewHolder.coverView, CoverUtils.getCoverUrl(bean.cover));
        // Only some row layouts have a pay-type label, so its absence is allowed.
        if (viewHolder.payTypeView != null) {
            LabelUtils.applyTagLabel(bean.tags, viewHolder.payTypeView);
        }
        // A missing record means the resource was never played, so the label stays hidden.
        ListenRecord record = listenRecords.get(String.valueOf(bean.id));
        // Label text comes from the resource type; e.g. type 2 gives the "already watch" string,
        // an unknown type gives null.
        String readTxt = getResourceTypeLabel(holder.itemView.getResources(), bean.resourceType);
        // isEmpty also covers the null label of unknown types, so those never show the status.
        if (record != null && record.isReadFinish() && !TextUtils.isEmpty(readTxt)) {
            viewHolder.readStatusView.setVisibility(View.VISIBLE);
            viewHolder.readStatusView.setText(readTxt);
        } else {
            // INVISIBLE keeps the label's space in the layout and clears a status a recycled
            // holder may still show.
            viewHolder.readStatusView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @MediaPlayApply("btn_default_click_voice.mp3")
            @Override
            public void onClick(View v) {
                AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (onClickListener != null) {
                            // bean is captured per bind, so the callback reports the resource this
                            // row currently shows.
                            onClickListener.onResourceClick(bean.id, bean.name, bean.resourceType);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps 0, 1 and 2 to the listened, read and watched strings; any other type returns null.
     */
    public final String getResourceTypeLabel(Resources resources, int resourceType) {
        String result = null;
        switch (resourceType) {
            case 0:
                result = resources.getString(R.string.already_listen);
                break;
            case 2:
                result = resources.getString(R.string.already_watch);
                break;
            case 1:
                result = resources.getString(R.string.already_read);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * No refresh is triggered here; the caller must notify the adapter so counts and positions
     * pick up the header change.
     */
    public void setAttachColumn(CourseResourceData.AttachColumnBean attachColumn) {
        this.attachColumn = attachColumn;
    }

    public void setClickListener(OnAdapterClickListener listener) {
        onClickListener = listener;
    }
}
