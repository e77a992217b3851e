package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

public class HomeAdapter$2$1 implements OnAnimationEndListener {
    public final View view;
    public final HomeAdapter$2 listener;

    public HomeAdapter$2$1(HomeAdapter$2 listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        // Type 2 opens the video player and every other type opens the resource detail page.
        if (this.listener.resourceType == 2) {
            // 有记录时从上次位置续播
            ListenRecord recordEntity = ListenRecordDatabaseHelper.getRecordById(this.listener.id);
            if (recordEntity != null) {
                // chapterPosition is multiplied by 1000, so 90 becomes 90000. true is passed when
                // resuming, false when starting without a record.
                JumpManager.jumpToVideoSeek(this.view.getContext(), this.listener.id, true, recordEntity.chapterPosition * 1000, recordEntity.chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(this.view.getContext(), this.listener.id, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(this.view.getContext(), this.listener.id);
        }
    }
}
