/*
 * Model contract for the anchor home screen: one stream for a page of the anchor's resources and
 * one for the anchor's profile details.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnchorHome;

import io.reactivex.Observable;

public interface IAnchorHomeDataModel extends IModel {
    Observable<AnchorHome> fetchAnchorHome(int type, int pageIndex, String userId, int pageSize, int sort);

    Observable<UserDetail> fetchUserDetail(String userId);
}
