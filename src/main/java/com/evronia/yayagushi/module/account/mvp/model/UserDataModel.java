/*
 * Implements the login data source by forwarding each call to the user server obtained from
 * ServerFactory on every call. The mapping follows the bodies, not the names: password login calls
 * registerUser, code login calls loginByPassword, and the token request calls loginWithToken.
 */
package com.evronia.yayagushi.module.account.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;

import io.reactivex.Observable;

public class UserDataModel extends BaseViewModel implements IUserDataModel {

  @Override
  public Observable<UserInfo> loginByPassword(String phone, String psw) {
    return ServerFactory.getUserServer().registerUser(phone, psw);
  }

  @Override
  public Observable<AuthBaseToken> requestAuthBaseToken(String appId, String code) {
    return ServerFactory.getUserServer().loginWithToken(appId, code);
  }

  @Override
  public Observable<UserInfo> loginByCode(String phone, String code) {
    return ServerFactory.getUserServer().loginByPassword(phone, code);
  }

  @Override
  public Observable<AuthBaseToken> fetchThirdPartyToken(String appId, String secret, String code) {
    return ServerFactory.getUserServer().authorizeThirdParty(appId, secret, code);
  }


}
