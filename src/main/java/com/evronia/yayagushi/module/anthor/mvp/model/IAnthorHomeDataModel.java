/*
 * Data source contract for the author home screen: one call for the paged resource list, one for
 * the author's user details.
 */
package com.evronia.yayagushi.module.anthor.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnthorHome;

import io.reactivex.Observable;

public interface IAnthorHomeDataModel  extends IModel {

    Observable<AnthorHome> fetchAnthorHome(int categoryId, int type, String userId, int pageSize, int pageIndex);

    Observable<UserDetail> fetchUserDetail(String anthorId);
}
