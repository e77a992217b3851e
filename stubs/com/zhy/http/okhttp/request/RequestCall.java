// Working replacement for zhy okhttputils' RequestCall: runs the request on the shared okhttp3
// client (plus any interceptors added to this call), synchronously or with a callback that
// is answered on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request.Builder builder;
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * The id is always 0 here, while okhttputils hands the callback the id set on the request
     * builder.
     */
    private final int id = 0;
    private OkHttpClient client;

    public RequestCall(Request.Builder builder) {
        this.builder = builder;
    }

    public RequestCall addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public Request generateRequest() {
        return builder.tag(RequestCall.class, this).build();
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient shared = OkHttpUtils.getInstance().getOkHttpClient();
            if (interceptors.isEmpty()) {
                client = shared;
            } else {
                OkHttpClient.Builder b = shared.newBuilder();
                b.interceptors().addAll(interceptors);
                client = b.build();
            }
        }
        return client;
    }

    /**
     * Runs on the calling thread; returns the body of a successful response, or null when the
     * request fails or the response is not successful.
     */
    public String execute() {
        // okhttputils' execute() returns the Response itself and throws IOException; this one
        // swallows it and gives a string.
        try (Response response = getOkHttpClient().newCall(generateRequest()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> void execute(final Callback<T> callback) {
        // A null callback is not swapped for a do-nothing one here, as okhttputils does before
        // enqueueing.
        getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    T o = callback.parseNetworkResponse(response, id);
                    sendSuccess(o, callback);
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void sendFail(final Call call, final Exception e, final Callback<T> callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private <T> void sendSuccess(final T object, final Callback<T> callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
