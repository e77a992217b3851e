/*
 * Defines the model call that fetches filter labels for a type id as an Observable.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.filter.FilterLableInfo;

import io.reactivex.Observable;

public interface IFilterLableDataModel extends IModel {
    Observable<FilterLableInfo> requestLabels(int typeId);
}
