/*
 * Forwards resource-filter and recommendation queries to ServerManager, passing every argument
 * through in the same order and returning the Observable as is, so a presenter decides when to
 * subscribe and how to handle results and errors.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class FilterResDataModel extends BaseViewModel implements IFilterResDataModel {
    @Override
    public Observable<FilterResInfo> loadResources(int resType, String area, String resClass, String resTagId, int page, String resOtherId, int pageSize) {
        return ServerManager.fetchFilterResources(resType, area, resClass, resTagId, page, resOtherId ,pageSize);
    }

    @Override
    public Observable<FilterRecommendData> loadRecommends(int resType, String ids, int size) {
        return ServerManager.fetchFilterRecommendations(resType, ids, size);
    }
}
