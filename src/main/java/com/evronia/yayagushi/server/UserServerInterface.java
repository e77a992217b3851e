/*
 * Declares the user-account operations the app asks of the server: feedback and resource ratings,
 * password, SMS, token and third-party logins, registration, third-party authorization, phone
 * binding, profile read and update, and user reports. Results come back through RxJava streams,
 * either as a DataResult status wrapper or as a typed model such as UserInfo, UserDetail or
 * AuthBaseToken.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public interface UserServerInterface {

  Observable<DataResult> submitFeedback(
      int type,
      String content,
      String contact,
      String terminalInfo);

  Observable<DataResult> rateResource(
      int entityType,
      int entityId,
      String label,
      String comment);

  Observable<UserInfo> loginByPassword(String account, String password);

  Observable<UserInfo> loginBySms(String account, String code, int action);

  /**
   * Unlike the other login methods, this one yields an AuthBaseToken rather than a UserInfo.
   */
  Observable<AuthBaseToken> loginWithToken(String account, String token);

  Observable<UserInfo> loginByThirdParty(String nickName, String displayPicUrl, String token);

  Observable<UserInfo> registerUser(String account, String password);

  Observable<DataResult> submitRegistration(String account, String password, String nickname,
      int gender, int birthYear, String displayPicUrl, String babyName, String birthType, int babyGender);

  /**
   * This returns the wider ObservableSource type rather than Observable, so a caller can hand it
   * straight to operators such as flatMap but must wrap it before calling Observable methods on
   * it.
   */
  ObservableSource<AuthTicketInfo> getAuthTicket(String nonceStr);

  Observable<AuthBaseToken> authorizeThirdParty(String authType, String authTicket, String authToken);

  Observable<DataResult> bindPhone(int action, String phone, String password, String verifyCode);

  /**
   * This is the one synchronous member, and it takes a numeric user id rather than the account
   * string that the login methods use.
   */
  void clearUserCache(long userId);

  /**
   * 获取用户信息
   *
   * @return UserDetail对象
   */
  Observable<UserDetail> getUserDetail();

  /**
   * 更新用户信息
   *
   * @return DataResult对象
   */
  Observable<DataResult> updateUserInfo(String nickname, String displayPicUrl,
                                        String province, int gender);

  Observable<DataResult> reportUser(int dataType, String nickname, String dataInfo);
}
