/*
 * Supplies filter labels for a resource type by returning the ServerManager request as is; the
 * caller subscribes and handles the result.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class FilterLabelDataModel extends BaseViewModel implements IFilterLabelDataModel {


    @Override
    public Observable<FilterLabelData> loadLabels(int resType) {
        return ServerManager.fetchFilterLabels(resType);
    }
}
