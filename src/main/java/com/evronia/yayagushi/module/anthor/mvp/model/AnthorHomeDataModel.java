/*
 * Network model for the author home screen: each method returns the ServerManager observable
 * unchanged, so threading and error handling fall to the caller, which the presenter supplies with
 * its own schedulers and zip.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnthorHome;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AnthorHomeDataModel extends BaseViewModel implements IAnthorHomeDataModel {
    @Override
    public Observable<AnthorHome> fetchAnthorHome(int categoryId, int type, String userId, int pageSize, int pageIndex) {
        return  ServerManager.getAnthorHome(categoryId,type,userId,pageSize,pageIndex);
    }

    @Override
    public Observable<UserDetail> fetchUserDetail(String anthorId) {
        return  ServerManager.fetchUserDetailById(anthorId);
    }
}
