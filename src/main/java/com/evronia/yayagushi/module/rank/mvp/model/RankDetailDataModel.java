/*
 * Model for the rank detail screen: fetchRankDetail passes all four arguments unchanged to
 * ServerManager.fetchRankResourceList and returns that Observable as is. Any threading or error
 * behaviour the presenter sees is whatever that call supplies.
 */
package com.evronia.yayagushi.module.rank.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class RankDetailDataModel extends BaseViewModel implements IRankDetailDataModel {

    @Override
    public Observable<RankDetailInfo> fetchRankDetail(int rankListFlag, long rankId, String GroupString, int pageSize) {
        return ServerManager.fetchRankResourceList(rankListFlag, rankId, GroupString, pageSize);
    }

}
