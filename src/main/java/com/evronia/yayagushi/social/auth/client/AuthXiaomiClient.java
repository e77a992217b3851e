/*
 * Runs the Xiaomi OAuth access-token request off the main thread and reports the outcome to an
 * OnClientAuthListener. The token request starts when the instance is built. authorize() blocks a
 * worker thread on its result, then posts either the parsed token or an error message back through
 * the shared static Handler.
 */
package com.evronia.yayagushi.social.auth.client;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthXiaomiToken;
import com.evronia.yayagushi.social.constant.Authorize;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

public class AuthXiaomiClient extends BaseAuthClient {

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * initializes this class; every listener callback runs there.
	 */
	private static Handler handler = new Handler();

	public AuthXiaomiClient(Activity activity, int platform,
			OnClientAuthListener listener) {
		super(activity, platform, listener);

	}

	/**
	 * The request starts during construction, before authorize() is called, and asks for scopes 1
	 * and 3.
	 */
	private XiaomiOAuthFuture<XiaomiOAuthResults> oauthFuture = new XiaomiOAuthorize()
			.setAppId(Authorize.XIAOMI_APP_ID.longValue())
			.setRedirectUrl("http://www.lrts.me")
			.setScope(new int[] { 1, 3 })
			.startGetAccessToken(activity);

	@Override
	public void authorize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getResult() blocks until the user finishes or cancels, which is why it runs
					// on its own thread.
					final XiaomiOAuthResults results = oauthFuture.getResult();
					handler.post(new Runnable() {

						@Override
						public void run() {
							handleResults(results);
						}
					});
				} catch (OperationCanceledException e) {
					// Cancellation is only logged, and the listener receives neither success nor
					// failure.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					postFailure(e.toString());
				} catch (XMAuthericationException e) {
					e.printStackTrace();
					postFailure(e.toString());
				}
			}
		}).start();
	}

	private void postFailure(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(platform, message);
				}
			}
		});
	}

	private void handleResults(XiaomiOAuthResults results) {
		AuthXiaomiToken accessToken = AuthXiaomiToken.parse(results);
		// An empty or null access token, including one from null results, is reported as failure.
		if (!TextUtils.isEmpty(accessToken.getAccessToken())) {
			if (listener != null) {
				listener.onSuccess(platform, accessToken);
			}
		} else {
			if (listener != null) {
				listener.onFailure(platform, "fuck");
			}
		}
	}

}
