/*
 * Data source contract for the author listing, taking type, category id, page size and referId per
 * request.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.anthor.AnthorInfo;

import io.reactivex.Observable;

public interface IAnthorMoreDataModel  extends IModel {
    Observable<AnthorInfo> fetchAnthorInfo(int type, String categoryid, int pageSize, String referId);
}
