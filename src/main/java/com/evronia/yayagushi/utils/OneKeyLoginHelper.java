/*
 * Wraps the one-key login SDK's AuthnHelper behind a lazily created singleton. init builds two
 * token listeners that post SDK results to the main thread. One listener caches the
 * "securityphone" value in preferences and notifies phoneScripCallback. The other listener passes
 * the login token to tokenCallback. A resultCode of "103000" counts as success and any other code
 * as failure. Each request method stores its callback in a field, so only the latest caller is
 * notified, and everything is skipped while isEnabled returns false.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;

import org.json.JSONObject;

public class OneKeyLoginHelper {
  public TokenListener tokenListener;
  public TokenListener phoneScripTokenListener;
  public AuthnHelper authnHelper;

  /**
   * Must run before the request methods, which do nothing while authnHelper is null. It ends with
   * a prefetch that has a null callback, so the result only updates the cached preference.
   */
  public void init(Context context) {
    if (!isEnabled()) {
      return;
    }

    authnHelper = AuthnHelper.getInstance(context.getApplicationContext());
    phoneScripTokenListener = new TokenListener() {

      @Override
      public void onGetTokenComplete(final JSONObject jsonObject) {
        // Posting to the main looper runs callbacks and preference writes on the UI thread,
        // whichever thread the SDK calls from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {
            if (jsonObject == null) {
              if (phoneScripCallback != null) {
                phoneScripCallback.onPhoneScripFailed();
              }
              // Clears the cached value so that an earlier number is not kept after a failed
              // lookup.
              PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("one_key_login_phone_scrip", "");
            } else {
              String resultCode = jsonObject.optString("resultCode");
              if (resultCode.equals("103000")) {
                LogUtil.print(Log.DEBUG, "janedoe,onGetTokenComplete", jsonObject.toString());
                // If the result succeeds but has no "securityphone" key, neither callback fires
                // and the cache keeps its old value.
                if (jsonObject.has("securityphone")) {
                  String phoneScrip = jsonObject.optString("securityphone");
                  LogUtil.print(Log.DEBUG, "janedoe,onGetTokenComplete", phoneScrip);
                  // Only values that pass MatcherUtils.isPhoneScrip are cached, but the callback
                  // receives the value either way.
                  if (MatcherUtils.isPhoneScrip(phoneScrip)) {
                    PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("one_key_login_phone_scrip", phoneScrip);
                  }
                  if (phoneScripCallback != null) {
                    phoneScripCallback.onPhoneScripSuccess(phoneScrip);
                  }
                }
              } else {
                if (phoneScripCallback != null) {
                  phoneScripCallback.onPhoneScripFailed();
                }
                PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("one_key_login_phone_scrip", "");
              }
            }
          }
        });
      }
    };
    tokenListener = new TokenListener() {

      @Override
      public void onGetTokenComplete(final JSONObject jsonObject) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {
            if (jsonObject == null) {
              if (tokenCallback != null) {
                tokenCallback.onTokenFailed();
              }
            } else {
              String resultCode = jsonObject.optString("resultCode");
              if (resultCode.equals("103000")) {
                // A success that lacks a non-empty token notifies neither callback.
                if (jsonObject.has("token")) {
                  String token = jsonObject.optString("token");
                  if (tokenCallback != null && !TextUtils.isEmpty(token)) {
                    tokenCallback.onTokenSuccess(token);
                  }
                }
              } else {
                if (tokenCallback != null) {
                  tokenCallback.onTokenFailed();
                }
              }
            }
          }
        });
      }
    };

    requestPhoneScrip(null);
  }

  public OneKeyLoginPhoneScripListener phoneScripCallback;
  public OneKeyLoginTokenListener tokenCallback;
  public static OneKeyLoginHelper instance;

  public static OneKeyLoginHelper getInstance() {
    if (instance == null) {
      synchronized (OneKeyLoginHelper.class) {
        if (instance == null) {
          instance = new OneKeyLoginHelper();
        }
      }
    }
    return instance;
  }

  public interface OneKeyLoginPhoneScripListener {
    void onPhoneScripSuccess(String phoneScrip);

    void onPhoneScripFailed();
  }

  public interface OneKeyLoginTokenListener {
    void onTokenSuccess(String token);

    void onTokenFailed();
  }

  /**
   * Returns false before init or when the SDK returns no network info. It returns true only when
   * operatortype is the string "3".
   */
  public boolean isCmccOperator(Context context) {
    if (authnHelper == null) {
      return false;
    }
    JSONObject simInfo = authnHelper.getNetworkType(context);
    if (simInfo != null) {
      String operatorType = simInfo.optString("operatortype");
      return operatorType.equals("3");
    }
    return false;
  }

  /**
   * Replaces any earlier callback. A null callback still refreshes the cached preference.
   */
  public void requestPhoneScrip(OneKeyLoginPhoneScripListener callback) {
    if (!isEnabled()) {
      return;
    }

    this.phoneScripCallback = callback;
    if (authnHelper != null) {
      authnHelper.getPhoneInfo(Cfg.getPartnerNumber(), Cfg.getAppKeyHex(), phoneScripTokenListener);
    }
  }

  public void requestToken(OneKeyLoginTokenListener callback) {
    if (!isEnabled()) {
      return;
    }

    this.tokenCallback = callback;
    if (authnHelper != null) {
      authnHelper.loginAuth(Cfg.getPartnerNumber(), Cfg.getAppKeyHex(), tokenListener);
    }
  }


  /**
   * Enabled when the "cmcc_one_key_login" param parses to 0. A value that Utils.parseIntOrDefault
   * maps to its default of 0 also counts as enabled.
   */
  public boolean isEnabled() {
    String cmccOneKeyLogin = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("cmcc_one_key_login");
    return Utils.parseIntOrDefault(cmccOneKeyLogin, 0) == 0;
  }
}
