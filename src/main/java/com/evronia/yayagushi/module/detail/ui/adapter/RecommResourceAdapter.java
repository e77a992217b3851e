/*
 * Shows recommended resources with a cover, a name and a type badge: type 2 gets the video label,
 * 0 the audio label, and any other type the picture-book label. Each row stores its id and type as
 * view tags, and one shared click listener reads them back to decide where to go. A video resumes
 * from its saved listen record when one exists, while every other type opens the resource detail
 * page.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.RecommResourceViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;

public class RecommResourceAdapter extends BaseRecyclerAdapter<ResourceItem> {
    /**
     * One listener instance serves every row and depends on the tags set in onBindViewHolder. The
     * casts require resource_type to hold an Integer and entity_id to hold a Long.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resType = (int)v.getTag(R.id.resource_type);
            long resourceId = (long) v.getTag(R.id.entity_id);

            if (resType == 2) {
                ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resourceId);

                if (record != null) {
                    // The stored position is multiplied by 1000 before it is passed on, so a
                    // stored 75 is sent as 75000.
                    long currentPosition = record.chapterPosition;
                    int chapterId = record.chapterSection;
                    JumpManager.jumpToVideoSeek(v.getContext(), resourceId, true,
                            currentPosition * 1000, chapterId);
                } else {
                    // Without a saved record, the video is opened through jumpToVideoPlay, which
                    // takes no seek position.
                    JumpManager.jumpToVideoPlay(v.getContext(),resourceId, false);
                }
            } else {
                // Reads the same entity_id tag as resourceId above.
                JumpManager.jumpToResourceDetail(v.getContext(),(long) v.getTag(R.id.entity_id));
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommResourceViewHolder resourceViewHolder = (RecommResourceViewHolder)holder;
        ResourceItem item = getItemAt(position);
        FrescoUtils.loadImageUrlSimple(resourceViewHolder.coverImage, CoverUtils.getCoverUrl(item.cover));
        resourceViewHolder.name.setText(item.name);
        // Nested ternary: 2 maps to video, 0 to audio, and every other value to picture book.
        resourceViewHolder.resTypeIcon.setImageResource(item.resourceType == 2 ? R.drawable.label_video :
                item.resourceType == 0 ? R.drawable.label_audio : R.drawable.label_picture_book);

        // Tags are rewritten on every bind, so a recycled view always carries the current item's
        // id and type.
        resourceViewHolder.itemView.setTag(R.id.entity_id, item.id);
        resourceViewHolder.itemView.setTag(R.id.resource_type, item.resourceType);
        resourceViewHolder.itemView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecommResourceViewHolder.create(parent);
    }
}
