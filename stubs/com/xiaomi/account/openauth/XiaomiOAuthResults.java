// Plain stand-in for Xiaomi OAuth's XiaomiOAuthResults (the stand-in login never produces one).
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
