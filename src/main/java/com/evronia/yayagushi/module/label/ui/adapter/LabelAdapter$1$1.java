package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * 动画结束监听
 */
public class LabelAdapter$1$1 implements OnAnimationEndListener {
    public final LabelAdapter$1 clickListener;
    public final View view;

    public LabelAdapter$1$1(LabelAdapter$1 clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        // Type 2 goes to video playback, resuming from the stored listen record if present; any
        // other type opens the resource detail page.
        if (clickListener.resourceType == 2) {
            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(clickListener.id);
            if (record != null) {
                long position = record.chapterPosition;
                int chapterSection = record.chapterSection;
                // chapterPosition is multiplied by 1000 before the seek, so a stored 45 becomes
                // 45000.
                JumpManager.jumpToVideoSeek(view.getContext(), clickListener.id, true, position * 1000, chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(view.getContext(), clickListener.id, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(view.getContext(), clickListener.id);
        }
    }
}
