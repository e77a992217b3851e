/*
 * Binds each special-topic resource to a SpecialTopicHolder. Each row shows the resource's name, a
 * type icon, a cover image and its tag label. A click on the row runs AnimUtils.playClickAnim
 * first. Only when that animation's end callback fires does bindClickListener choose where to go:
 * video resources open the player, and every other type opens the resource detail page.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;
import com.evronia.yayagushi.module.label.ui.viewholder.SpecialTopicHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * 专题资源列表适配器
 *
 */

public class SpecialTopicAdapter extends BaseRecyclerAdapter<SpecialTopicInfo.SpecialTopicResource> {

    /**
     * Every row uses the same holder, so viewType is ignored.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SpecialTopicHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SpecialTopicHolder
        // instances.
        SpecialTopicHolder viewHolder = (SpecialTopicHolder) holder;
        SpecialTopicInfo.SpecialTopicResource resource = getItems().get(position);
        viewHolder.nameView.setText(resource.name);
        int resId;
        // Type 0 maps to the audio icon and type 2 to the video icon. Any other value, including
        // unknown ones, falls back to the picture-book icon.
        switch (resource.resourceType) {
            case 0:
                resId = R.drawable.label_audio;
                break;
            case 2:
                resId = R.drawable.label_video;
                break;
            default:
                resId = R.drawable.label_picture_book;
                break;
        }
        viewHolder.resTypeView.setImageResource(resId);
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(resource.cover));
        // 点击跳转
        bindClickListener(holder, resource.resourceType, resource.id);
        LabelUtils.applyTagLabel(resource.tags, viewHolder.payTypeView);
    }

    /**
     * Setting a new listener replaces the earlier one on a recycled itemView, so the captured type
     * and id always belong to the resource bound last.
     */
    public final void bindClickListener(RecyclerView.ViewHolder holder, final int resourceType, final long resourceId) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @MediaPlayApply("btn_default_click_voice.mp3")
            @Override
            public void onClick(final View view) {
                AnimUtils.playClickAnim(view, view.getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Only type 2 checks local history. The record lookup runs inside the
                        // animation callback on each click, not at bind time, so it sees the
                        // latest saved record.
                        if (resourceType == 2) {
                            // 视频：判断本地是否有记录
                            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resourceId);
                            if (record != null) {
                                // 视频本地记录，跳转点播器指定位置
                                JumpManager.jumpToVideoSeek(view.getContext(), resourceId, true, record.chapterPosition * 1000, record.chapterSection);
                            } else {
                                // 视频无本地记录，直接跳转点播器
                                JumpManager.jumpToVideoPlay(view.getContext(), resourceId, false);
                            }
                        } else {
                            // 读/听：跳转详情
                            JumpManager.jumpToResourceDetail(view.getContext(), resourceId);
                        }
                    }
                });
            }
        });
    }
}
