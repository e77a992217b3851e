// Plain stand-in for HMS's SignInHuaweiId: a signed-in Huawei account (the stand-in sign-in
// never produces one).
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private int status;
    private String openId;
    private String accessToken;
    private String displayName;
    private String photoUrl;

    public int getStatus() {
        return status;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
