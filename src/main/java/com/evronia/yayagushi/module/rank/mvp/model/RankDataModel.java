/*
 * Model for the ranking list screen: fetchRankInfo hands the type straight to
 * ServerManager.fetchRankingList and returns that Observable as is, adding no scheduling or
 * caching of its own.
 */
package com.evronia.yayagushi.module.rank.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class RankDataModel extends BaseViewModel implements IRankDataModel {
    @Override
    public Observable<RankInfo> fetchRankInfo(int type) {
        return ServerManager.fetchRankingList(type);
    }
}
