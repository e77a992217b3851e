/*
 * Receives the result of the device OAID lookup and saves it in the app preferences under
 * "device_oaid" for later reads.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;

import dalsanex.ixrovik.OaidResult;
import dalsanex.ixrovik.OaidUtils;

import com.evronia.yayagushi.MainApplication;

public class DeviceOaidListener implements OaidUtils.AppIdsListener {

  @Override
  public void onOaidResult(OaidResult oaidResult) {
    // Empty or null IDs are skipped, so any previously stored value stays in place.
    if (!TextUtils.isEmpty(oaidResult.getOAID())) {
      PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("device_oaid", oaidResult.getOAID());
    }
  }
}
