// Plain stand-in for Xiaomi OAuth's XiaomiOAuthFuture.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    /** Waits for the result of the authorization. */
    V getResult() throws OperationCanceledException, IOException, XMAuthericationException;
}
