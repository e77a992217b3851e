// Plain stand-in for Tencent AAI's AbsCredentialProvider: signs recognition requests.
package com.tencent.aai.auth;

public interface AbsCredentialProvider {
    String getAudioRecognizeSign(String source);
}
