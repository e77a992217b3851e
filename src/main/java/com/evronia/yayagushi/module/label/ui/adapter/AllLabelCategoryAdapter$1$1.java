package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * 动画结束监听
 */
public class AllLabelCategoryAdapter$1$1 implements OnAnimationEndListener {
    public final AllLabelCategoryAdapter$1 clickListener;
    public final View view;

    public AllLabelCategoryAdapter$1$1(AllLabelCategoryAdapter$1 clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        // Type 2 goes to video playback, resuming from the stored listen record when there is one;
        // every other type opens the resource detail page.
        if (clickListener.resourceType == 2) {
            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(clickListener.id);
            if (record != null) {
                long position = record.chapterPosition;
                int chapterSection = record.chapterSection;
                // The stored chapterPosition is multiplied by 1000 before the seek, so a stored 90
                // is passed as 90000.
                JumpManager.jumpToVideoSeek(view.getContext(), clickListener.id, true, position * 1000, chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(view.getContext(), clickListener.id, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(view.getContext(), clickListener.id);
        }
    }
}
