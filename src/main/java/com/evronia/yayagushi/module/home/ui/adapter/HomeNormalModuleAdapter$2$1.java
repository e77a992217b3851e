package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

public class HomeNormalModuleAdapter$2$1 implements OnAnimationEndListener {
    /**
     * The outer listener supplies the resource id and type captured when the tile was bound.
     */
    public final HomeNormalModuleAdapter$2 this$5;
    public final View val$v;

    public HomeNormalModuleAdapter$2$1(HomeNormalModuleAdapter$2 homeNormalModuleAdapter$2, View view) {
        this.this$5 = homeNormalModuleAdapter$2;
        this.val$v = view;
    }

    @Override
    public void onAnimationEnd() {
        // Resource type 2 resumes from the stored listen record when there is one
        if (this.this$5.val$type == 2) {
            // The record is read when the animation ends, so it reflects what is stored at that
            // moment.
            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(this.this$5.val$resourceId);
            if (record != null) {
                // chapterPosition is multiplied by 1000L, so the product is computed as a long: 90
                // becomes 90000L. The true flag marks a resumed seek, and a missing record plays
                // from the start with false.
                JumpManager.jumpToVideoSeek(this.val$v.getContext(), this.this$5.val$resourceId, true, 1000L * record.chapterPosition, record.chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(this.val$v.getContext(), this.this$5.val$resourceId, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(this.val$v.getContext(), this.this$5.val$resourceId);
        }
    }
}
