package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Runs after the click animation ends. Resource type 2 opens the video player, and every other
 * type opens the resource detail page.
 */
public class RankDetailAdapter$1$1 implements OnAnimationEndListener {
    public final RankDetailAdapter$1 clickListener;
    public final View view;

    public RankDetailAdapter$1$1(RankDetailAdapter$1 clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        if (this.clickListener.resourceType == 2) {
            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(this.clickListener.resourceId);
            // With a listen record, the video is sought to chapterPosition multiplied by 1000, so
            // 75 becomes 75000, in that record's chapterSection.
            if (record != null) {
                JumpManager.jumpToVideoSeek(this.view.getContext(), this.clickListener.resourceId, true, record.chapterPosition * 1000, record.chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(this.view.getContext(), this.clickListener.resourceId, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(this.view.getContext(), this.clickListener.resourceId);
        }
    }
}
