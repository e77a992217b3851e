/*
 * Implements IAutoPayManagerModel as a thin pass-through to ServerManager; each method returns the
 * server Observable unchanged, and the presenter applies the threading.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.vip.SubscribeInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AutoPayManagerModel extends BaseViewModel implements IAutoPayManagerModel {
    public AutoPayManagerModel() {
    }

    @Override
    public Observable<SubscribeInfo> getSubscribeInfo() {
        return ServerManager.fetchSubscribeInfo();
    }

    @Override
    public Observable<DataResult> cancelAutoPay(final long serialNo) {
        return ServerManager.unsubscribeMember(serialNo);
    }
}
