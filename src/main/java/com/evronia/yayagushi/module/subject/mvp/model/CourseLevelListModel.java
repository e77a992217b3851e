/*
 * Supplies course levels by passing the caller's resource id and sort straight to
 * ServerManager.fetchCourseLevels and returning its Observable.
 */
package com.evronia.yayagushi.module.subject.mvp.model;

import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseLevelListContract;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

/**
 * 内容课程层级列表数据获取
 */
public class CourseLevelListModel implements CourseLevelListContract.ICourseLevelListModel {

    @Override
    public Observable<CourseLevelData> loadLevels(long resourceId, int sort) {
        return ServerManager.fetchCourseLevels(resourceId, sort);
    }

    /**
     * Left empty because the model keeps no fields or subscriptions to release.
     */
    @Override
    public void onDestroy() {

    }
}
