/*
 * Home screen model that passes each request straight to ServerManager, with the arguments in the
 * same order. Both fetch methods return ServerManager's Observable as it is, and add no
 * subscription, threading or error handling here.
 */
package com.evronia.yayagushi.module.home.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class HomeDataModel extends BaseViewModel implements IHomeDataModel {
    @Override
    public void reportEvent(int type, String uuid, String channelSign, String id) {
        // The method returns void, so the caller gets no result or failure from this report.
        ServerManager.uploadXiaoDuOrder(type,uuid,channelSign,id);
    }

    @Override
    public Observable<FilterResInfo>  fetchFilterList(int categoryId,String sort,String sortBy,String tag,int pageNum,String filterItemId,int countPerPage) {
        return ServerManager.fetchFilterResources(categoryId,sort,sortBy,tag,pageNum,filterItemId,countPerPage);
    }

    @Override
    public Observable<HomeItemInfo> fetchHomeItems(int categoryId, long populatiaryCode, long campusId, String tag, int countPerPage) {
        return ServerManager.fetchHomePage(categoryId, populatiaryCode, campusId, tag, countPerPage);
    }
}
