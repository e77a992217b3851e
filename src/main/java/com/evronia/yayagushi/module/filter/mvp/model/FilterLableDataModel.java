/*
 * Supplies filter label data by passing the type id straight to ServerManager and returning its
 * Observable without changing it.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.filter.FilterLableInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class FilterLableDataModel extends BaseViewModel implements IFilterLableDataModel {
    @Override
    public Observable<FilterLableInfo> requestLabels(int typeId) {
        return ServerManager.getFilterLabels(typeId);
    }
}
