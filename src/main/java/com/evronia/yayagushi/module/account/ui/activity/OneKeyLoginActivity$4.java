package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.lib.pay.sdk.ISDKConnectCallBack;

/**
 * Callback for UnionSDKModuleTool.connectSdk; it keeps no reference to the activity.
 */
public class OneKeyLoginActivity$4
  implements ISDKConnectCallBack
{
  public OneKeyLoginActivity$4(OneKeyLoginActivity activity)
  {
  }
}
