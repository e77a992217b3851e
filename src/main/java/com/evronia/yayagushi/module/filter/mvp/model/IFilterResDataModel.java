/*
 * Declares the data source for filtered resource pages and for recommendations, each returned as
 * an Observable so presenters choose when to subscribe.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;

import io.reactivex.Observable;

public interface IFilterResDataModel extends IModel {
    Observable<FilterResInfo> loadResources(int resType, String area, String resClass, String resTagId, int page, String resOtherId, int pageSize);

    Observable<FilterRecommendData> loadRecommends(int resType, String ids, int size);
}
