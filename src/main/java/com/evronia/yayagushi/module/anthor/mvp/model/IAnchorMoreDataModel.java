/*
 * Model contract for the anchor search list, fetched by type, keyword, page and referId cursor.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.anthor.AnchorInfo;

import io.reactivex.Observable;

public interface IAnchorMoreDataModel extends IModel {

    Observable<AnchorInfo> fetchAnchorInfo(int type, String keyword, int pageSize, String referId);
}
