package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.OneKeyLoginHelper;
import com.evronia.yayagushi.utils.ToastUtil;

/**
 * Receives the result of the token request started in performOneKeyLogin.
 */
public class OneKeyLoginActivity$5
  implements OneKeyLoginHelper.OneKeyLoginTokenListener
{
  public final OneKeyLoginActivity activity;

  public OneKeyLoginActivity$5(OneKeyLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTokenFailed()
  {
    ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
  }

  @Override
  public void onTokenSuccess(String token)
  {
    // This path has no open id. Login type 7 is the value showLoginSuccess counts as a one-key
    // success.
    OneKeyLoginActivity.getPresenter(activity).loginWithTicket("", token, 7);
  }
}
