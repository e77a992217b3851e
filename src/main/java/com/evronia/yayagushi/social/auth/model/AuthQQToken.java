/*
 * Builds a token from the JSON response of a QQ login through the static parse method.
 */
package com.evronia.yayagushi.social.auth.model;

import org.json.JSONObject;

public class AuthQQToken extends AuthBaseToken {

    /**
     * Reads openid and access_token from the QQ login response; a missing key leaves "".
     */
    public static AuthQQToken parse(JSONObject response) {
        AuthQQToken token = new AuthQQToken();
        // A null response gives a token whose fields are still null rather than empty strings.
        if (null != response) {
            token.setOpenId(response.optString("openid", ""));
            token.setAccessToken(response.optString("access_token", ""));
        }
        return token;
    }
}
