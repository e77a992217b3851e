/*
 * Declares two paged search queries, one for resources and one for anchors, each taking a category
 * id, key, page size and cursor and emitting a response object.
 */
package com.evronia.yayagushi.module.search.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.search.SearchInfo;

import io.reactivex.Observable;

public interface ISearchDataModel extends IModel {

    Observable<SearchInfo> searchResources(int cid, String key, int pageSize, String cursor);

    Observable<AnchorInfo> searchAnchors(int cid, String key, int pageSize, String cursor);
}
