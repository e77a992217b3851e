/*
 * Network-backed model for the anchor search list: it passes the type, keyword, page and referId
 * cursor straight to ServerManager.searchAnnouncers and returns the resulting Observable
 * untouched.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AnchorMoreDataModel extends BaseViewModel implements IAnchorMoreDataModel {
    @Override
    public Observable<AnchorInfo> fetchAnchorInfo(int type, String keyword, int page, String referId) {
        return ServerManager.searchAnnouncers(type, keyword, page, referId);
    }
}
