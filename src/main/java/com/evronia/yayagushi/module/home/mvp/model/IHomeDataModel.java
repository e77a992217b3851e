/*
 * Contract for the home model. It has one reporting call that returns nothing and two fetches that
 * return Observables of filter results and home items for the caller to subscribe to.
 */
package com.evronia.yayagushi.module.home.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;

import io.reactivex.Observable;

public interface IHomeDataModel extends IModel {
    void reportEvent(int type, String uuid, String channelSign, String id);
    Observable<FilterResInfo> fetchFilterList(int categoryId,String sort,String sortBy,String tag,int pageNum,String filterItemId,int countPerPage);
    Observable<HomeItemInfo> fetchHomeItems(int categoryId, long populatiaryCode, long campusId, String tag, int countPerPage);
}
