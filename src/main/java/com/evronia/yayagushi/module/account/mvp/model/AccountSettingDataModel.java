/*
 * Supplies account-settings data by passing each call straight to a static ServerManager request
 * and returning its observable unchanged, with no threading or caching added, so any scheduling
 * comes from ServerManager or the caller.
 */
package com.evronia.yayagushi.module.account.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class AccountSettingDataModel extends BaseViewModel implements IAccountSettingDataModel {

  @Override
  public Observable<QiniuToken> fetchQiniuToken(int uploadType) {
    return ServerManager.fetchQiniuUploadToken(uploadType);
  }

  @Override
  public Observable<UserDetail> fetchUserDetail() {
    return ServerManager.fetchCurrentUserDetail();
  }

}
