/*
 * Declares the callbacks an account-settings screen implements: one receives an upload token
 * result, the other the current user's detail.
 */
package com.evronia.yayagushi.module.account.mvp.contract;

import com.zensaria.lib.arms.mvp.IView;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;

/**
 * Account setting related contract here
 */
public class AccountSettingContract {

  public interface View extends IView {

    void showQiniuToken(QiniuToken qiniuToken);

    void showUserDetail(UserDetail userDetail);

  }
}
