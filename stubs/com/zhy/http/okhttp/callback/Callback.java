// Working replacement for zhy okhttputils' Callback: parses on the network thread, reports on
// the main thread (see RequestCall).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * okhttputils' Callback also has onBefore, onAfter and inProgress hooks.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
