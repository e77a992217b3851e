/*
 * Data source for login: password and code logins yield UserInfo, while two token calls exchange
 * an app id and code, plus a secret in one, for an AuthBaseToken.
 */
package com.evronia.yayagushi.module.account.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;

import io.reactivex.Observable;

public interface IUserDataModel extends IModel {

  Observable<UserInfo> loginByPassword(String phone, String psw);

  Observable<AuthBaseToken> requestAuthBaseToken(String appId, String code);

  Observable<UserInfo> loginByCode(String phone, String code);

  Observable<AuthBaseToken> fetchThirdPartyToken(String appId, String secret, String code);
}
