/*
 * Implements the search model by handing each query straight to a static ServerManager call, with
 * no caching or change to the arguments or results.
 */
package com.evronia.yayagushi.module.search.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.search.SearchInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class SearchDataModel extends BaseViewModel implements ISearchDataModel {

    @Override
    public Observable<SearchInfo> searchResources(int cid, String key, int pageSize, String cursor) {
        return ServerManager.searchResources(cid, key, pageSize, cursor);
    }

    @Override
    public Observable<AnchorInfo> searchAnchors(int cid, String key, int pageSize, String cursor) {
        // Anchor search goes to the server's announcers call.
        return ServerManager.searchAnnouncers(cid, key, pageSize, cursor);
    }
}
