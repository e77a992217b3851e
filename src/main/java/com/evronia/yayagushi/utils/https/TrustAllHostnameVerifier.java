/*
 * Decides hostname verification for TLS connections. Three fixed strings are accepted outright,
 * and every other hostname goes to the platform's default HttpsURLConnection verifier.
 */
package com.evronia.yayagushi.utils.https;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 对指定地址直接放行，其余使用系统默认的校验
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // Matching is exact equality on the whole argument, so any other value, including null,
        // goes to the default verifier.
        if (!TextUtils.equals(s, "https://api.audiobook.example") &&
                !TextUtils.equals(s, "http://tales.audiobook.example") &&
                !TextUtils.equals(s, "https://m.audiobook.example")) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(s, sslSession);
        } else {
            return true;
        }
    }
}
