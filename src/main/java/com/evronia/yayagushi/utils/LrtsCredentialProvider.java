/*
 * Supplies the speech-recognition SDK with a server-computed signature for a source string. It
 * returns an empty string when the input is empty or the server gives a null signature.
 */
package com.evronia.yayagushi.utils;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.server.ServerManager;
import com.tencent.aai.auth.AbsCredentialProvider;

public class LrtsCredentialProvider implements AbsCredentialProvider {
  @Override
  public String getAudioRecognizeSign(String s) {
    String sign = "";
    if (StringUtil.isNotEmptyOrNull(s)) {
      sign = ServerManager.fetchTcApiSign(s);
      LogUtil.print(3, "SpeechSearch", "source = " + s);
      LogUtil.print(3, "SpeechSearch", "sign = " + sign);
    }
    return sign != null ? sign : "";
  }
}
