/*
 * Implements IUserVipModel with two independent pass-throughs to ServerManager, one for the
 * current user's detail and one for the VIP suits; nothing ties them together, so either can be
 * requested alone or in any order.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class UserVipModel extends BaseViewModel implements IUserVipModel {
    public UserVipModel() {
    }

    @Override
    public Observable<UserDetail> getUserDetail() {
        return ServerManager.fetchCurrentUserDetail();
    }

    @Override
    public Observable<VipSuitsInfo> getVipSuits() {
        return ServerManager.fetchVipSuits();
    }
}
