/*
 * Data source for account settings: an upload token per upload type and the current user's detail,
 * both as Observables.
 */
package com.evronia.yayagushi.module.account.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;

import io.reactivex.Observable;

public interface IAccountSettingDataModel extends IModel {

  Observable<QiniuToken> fetchQiniuToken(int uploadType);

  Observable<UserDetail> fetchUserDetail();

}
