/*
 * Implements IUserConsumerModel by forwarding referId, page and pagesize in the same order to
 * ServerManager.fetchOrderList; the model keeps no paging state, so callers track the page
 * themselves.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class UserConsumerModel extends BaseViewModel implements IUserConsumerModel {
    @Override
    public Observable<UserConsumerInfo> getUserConsumer(String referId, int page,int pagesize) {
        return ServerManager.fetchOrderList(referId, page,pagesize);
    }
}
