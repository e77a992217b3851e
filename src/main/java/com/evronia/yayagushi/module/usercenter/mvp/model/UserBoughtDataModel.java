/*
 * Implements IUserBoughtDataModel by passing type, referId and count unchanged to
 * ServerManager.fetchUserBoughtList and returning its Observable; subscription threads are left to
 * the caller.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class UserBoughtDataModel extends BaseViewModel implements IUserBoughtDataModel {
    @Override
    public Observable<UserBoughtInfo> getUserBought(int type, String referId, int count) {
        return ServerManager.fetchUserBoughtList(type, referId, count);
    }
}
