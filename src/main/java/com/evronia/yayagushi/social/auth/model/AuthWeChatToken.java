/*
 * Keeps the code passed to the constructor; openId and accessToken stay null unless they are set
 * afterwards.
 */
package com.evronia.yayagushi.social.auth.model;

/**
 * 微信授权结果，携带授权回调返回的 code，由服务端换取 token
 */
public class AuthWeChatToken extends AuthBaseToken {
    private String respCode;

    public AuthWeChatToken(String respCode) {
        this.respCode = respCode;
    }

    public String getRespCode() {
        return respCode;
    }
}
