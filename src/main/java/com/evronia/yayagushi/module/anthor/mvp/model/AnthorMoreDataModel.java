/*
 * Model for the paged author listing; passes type, category id, page size and referId straight to
 * ServerManager and returns its observable unchanged.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.anthor.AnthorInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AnthorMoreDataModel  extends BaseViewModel implements IAnthorMoreDataModel {
    @Override
    public Observable<AnthorInfo> fetchAnthorInfo(int type, String categoryid, int pageSize, String referId) {
        return ServerManager.getAnthorInfo(type, categoryid,pageSize,referId);
    }
}
