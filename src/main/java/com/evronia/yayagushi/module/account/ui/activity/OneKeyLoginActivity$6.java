package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.utils.ToastUtil;

/**
 * Client auth listener that logs in with the returned open id and access token.
 */
public class OneKeyLoginActivity$6
  implements OnClientAuthListener
{
  public OneKeyLoginActivity activity;

  @Override
  public void onFailure(int code, String message)
  {
    ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
  }

  @Override
  public void onSuccess(int type, AuthBaseToken token)
  {
    // Type 6 differs from 7, so these logins skip the one-key success event.
    OneKeyLoginActivity.getPresenter(activity).loginWithTicket(token.getOpenId(), token.getAccessToken(), 6);
  }
}
