/*
 * Supplies filtered label resources by passing all seven arguments unchanged to
 * ServerManager.fetchFilterResources, so the paging cursor and page size chosen by the presenter
 * reach the request as given.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class LabelDataModel extends BaseViewModel implements ILabelDataModel {

    @Override
    public Observable<FilterResInfo> fetchFilterResources(int labelId, String filterGroup, String filterValue, String sorter, int timeRange, String lastReferId, int pageSize) {
        return ServerManager.fetchFilterResources(labelId, filterGroup, filterValue, sorter, timeRange, lastReferId, pageSize);
    }

}
