/*
 * A mutable Serializable bean of three strings, each null until its setter is called. Sign-in
 * clients and parsers fill it and hand it on to listeners; none of the code here ever sets
 * unionId, so it stays null.
 */
package com.evronia.yayagushi.social.auth.model;

import java.io.Serializable;

/**
 * 第三方授权结果：openId、accessToken、unionId
 */
public class AuthBaseToken implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized tokens readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String openId;
    private String accessToken;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
