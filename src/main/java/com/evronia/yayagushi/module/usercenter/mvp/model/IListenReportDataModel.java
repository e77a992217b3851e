/*
 * Declares a parameterless load of listen records, returned as a List inside an Observable with no
 * paging arguments.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.db.entity.ListenRecord;

import io.reactivex.Observable;

import java.util.List;

public interface IListenReportDataModel extends IModel {
    Observable<List<ListenRecord>> getListenRecords();
}
