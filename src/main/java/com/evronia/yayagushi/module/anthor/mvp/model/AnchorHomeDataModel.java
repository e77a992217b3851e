/*
 * Network-backed model for the anchor home screen: each method forwards its arguments unchanged to
 * a static ServerManager call and returns that Observable without adding schedulers, mapping or
 * caching. The presenter combines the two streams it returns.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnchorHome;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AnchorHomeDataModel extends BaseViewModel implements IAnchorHomeDataModel {

    @Override
    public Observable<AnchorHome> fetchAnchorHome(int type , int pageIndex, String userId, int pageSize, int sort) {
        // The resource type, page, user, page size and sort order all come from the presenter;
        // this layer adds no defaults.
        return ServerManager.fetchAnnouncerResources(type, pageIndex, userId, pageSize, sort);
    }

    @Override
    public Observable<UserDetail> fetchUserDetail(String userId) {
        return ServerManager.fetchUserDetailById(userId);
    }
}
