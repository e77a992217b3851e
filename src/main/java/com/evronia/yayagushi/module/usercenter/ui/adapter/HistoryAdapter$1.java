package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.utils.AnimUtils;

public class HistoryAdapter$1 implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final ListenRecord val$record;

    public HistoryAdapter$1(HistoryAdapter this$0, ListenRecord listenRecord) {
        this.adapter = this$0;
        this.val$record = listenRecord;
    }

    @Override
    public void onClick(View v) {
        // The record is captured at bind time. The play callback runs only after the click
        // animation finishes.
        AnimUtils.playClickAnim(v, v.getContext(), new HistoryAdapter$1$1(this));
    }
}
