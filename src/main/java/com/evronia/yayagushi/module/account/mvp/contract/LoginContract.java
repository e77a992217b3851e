/*
 * Declares the view callbacks the login presenter drives: success with user detail and login type,
 * error code and message, loading state, and a received auth ticket.
 */
package com.evronia.yayagushi.module.account.mvp.contract;

import com.zensaria.lib.arms.mvp.IView;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;

/**
 * Login related event view
 */
public class LoginContract {

  public interface View extends IView {

    void showLoginSuccess(UserDetail userdetail, int loginType);

    void showLoginError(int errorCode, String msg);

    void showLoading(boolean loading);

    void showAuthTicket(AuthTicketInfo ticketInfo);
  }
}
