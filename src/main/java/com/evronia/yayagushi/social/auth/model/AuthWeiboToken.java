/*
 * Builds a token from a Weibo result Bundle through the static parse method.
 */
package com.evronia.yayagushi.social.auth.model;

import android.os.Bundle;

public class AuthWeiboToken extends AuthBaseToken {

    /**
     * Reads uid (as open id) and access_token from the Weibo SSO result bundle.
     */
    public static AuthWeiboToken parse(Bundle values) {
        AuthWeiboToken token = new AuthWeiboToken();
        // A null bundle gives a token with null fields; a bundle that lacks a key gives an empty
        // string for that field.
        if (null != values) {
            token.setOpenId(values.getString("uid", ""));
            token.setAccessToken(values.getString("access_token", ""));
        }
        return token;
    }
}
