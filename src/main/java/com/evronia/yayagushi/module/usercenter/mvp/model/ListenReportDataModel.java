/*
 * Implements IListenReportDataModel by returning ServerManager.loadLocalListenRecords unchanged;
 * with no arguments, paging or filtering, every call issues the same request.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

import java.util.List;

public class ListenReportDataModel extends BaseViewModel implements IListenReportDataModel {
    @Override
    public Observable<List<ListenRecord>> getListenRecords() {
        return ServerManager.loadLocalListenRecords();
    }
}
