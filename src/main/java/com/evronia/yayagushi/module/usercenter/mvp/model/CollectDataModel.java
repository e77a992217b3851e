/*
 * Implements ICollectDataModel by routing both calls to the resource server from ServerFactory, so
 * loading and changing collections go through one server interface; no threading or caching is
 * applied here.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.usercenter.CollectSet;
import com.evronia.yayagushi.server.ServerFactory;

import io.reactivex.Observable;

public class CollectDataModel extends BaseViewModel implements ICollectDataModel {

    public CollectDataModel() {
    }

    @Override
    public Observable<CollectSet> getCollectSet(int opusType, String referId, int count) {
        return ServerFactory.getResourceServer().getCollectSet(opusType, referId, count);
    }

    @Override
    public Observable<DataResult> operateCollect(int opusType, long opusId, int opusOperation) {
        return ServerFactory.getResourceServer().getResourceResult(opusType, opusId, opusOperation);
    }
}
