/*
 * Wraps Xiaomi OAuth results as a token; null results yield a token whose access token is never
 * set.
 */
package com.evronia.yayagushi.social.auth.model;

import com.xiaomi.account.openauth.XiaomiOAuthResults;

public class AuthXiaomiToken extends AuthBaseToken {

	public static AuthXiaomiToken parse(XiaomiOAuthResults results) {
		AuthXiaomiToken token = new AuthXiaomiToken();

		if (null != results) {
			token.setAccessToken(results.getAccessToken());
		}

		return token;
	}
}
