/*
 * Declares the single callback a listen-report screen receives: a list of ListenRecord rows with
 * the load mode that requested them.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.db.entity.ListenRecord;

import java.util.List;

public interface ListenReportContract {
    interface View extends IStateView {
        void showListenRecords(List<ListenRecord> data, int loadMode);
    }
}
