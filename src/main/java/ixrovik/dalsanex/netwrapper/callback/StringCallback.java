/*
 * Callback that hands the whole response body to the caller as an unparsed String.
 */
package ixrovik.dalsanex.netwrapper.callback;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
