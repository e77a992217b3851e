/*
 * Sends playback reports, playback-failure reports and HEAD probe requests to the server.
 * reportListenTime packs one listen event into a key-sorted parameter map and posts it through the
 * inherited postAsync. sendLogParams posts a map built by the caller through OkHttpUtils. Both
 * only write the outcome to the log and return nothing. sendLog wraps a HEAD request to any URL in
 * an RxJava Single and emits the status code, the headers as JSON and a shortened body. One shared
 * instance is handed out by getInstance.
 */
package com.evronia.yayagushi.server.impl;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.ResponseBean;
import com.evronia.yayagushi.server.BaseServer;
import com.evronia.yayagushi.server.LogServerInterface;
import com.evronia.yayagushi.utils.https.MyHttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;

public class LogServerImpl extends BaseServer implements LogServerInterface {

    /**
     * Shared instance, created lazily and assigned only inside getInstance.
     */
    public static LogServerImpl instance;

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, made under the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static LogServerImpl getInstance() {
        if (instance == null) {
            synchronized (LogServerImpl.class) {
                if (instance == null) {
                    instance = new LogServerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void reportListenTime(long resourceId, long chapterId, int op, long playTime, long stopTime) {
        // A TreeMap keeps the parameters sorted by key, so they always go out in the same order:
        // chapterId, op, playTime, resourceId, stopTime.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("resourceId", String.valueOf(resourceId));
        params.put("chapterId", String.valueOf(chapterId));
        params.put("op", String.valueOf(op));
        params.put("playTime", String.valueOf(playTime));
        params.put("stopTime", String.valueOf(stopTime));

        // Fire-and-forget: the caller gets no result, and success or failure is only written to
        // the log.
        postAsync("https://api.kids-audio.example/app/upload/playAndDown", params, new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {}) {
            @Override
            public void onResponse(DataResult dataResult, int requestId) {
                if (dataResult != null) {
                    LogUtil.print(Log.INFO, CommonServerImpl.class.getSimpleName() + ":uploadPlayAndDown", dataResult.toString());
                }
            }

            // Returns null instead of parsing the body into a DataResult; onResponse guards
            // against a null result before logging.
            @Override
            public DataResult parseNetworkResponse(Response response, int requestId) {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                if (e != null) {
                    LogUtil.print(Log.ERROR, CommonServerImpl.class.getSimpleName() + ":uploadPlayAndDown", e.toString());
                }
            }
        });
    }

    @Override
    public Single<ResponseBean> sendLog(final String url) {
        // subscribe runs once per subscriber. If the emitter is already disposed or the URL is
        // empty, it returns without emitting anything.
        return Single.create(new SingleOnSubscribe<ResponseBean>() {
            @Override
            public void subscribe(final SingleEmitter<ResponseBean> emitter) throws Exception {
                if (!emitter.isDisposed() && !StringUtil.isEmpty(url)) {
                    // This is a HEAD request, so the useful data is the status code and the
                    // headers rather than a body.
                    Request request = new Request.Builder().url(url).head().build();
                    Call newCall;
                    // URLs that begin with "https" use the client built by MyHttpsUtils. Every
                    // other URL, including plain "http", uses a fresh client with
                    // ApiHostInterceptor added.
                    if (url.startsWith("https")) {
                        OkHttpClient client = new MyHttpsUtils().createHttpClient();
                        newCall = client.newCall(request);
                    } else {
                        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
                        newCall = client.newCall(request);
                    }
                    // enqueue runs the call on OkHttp's dispatcher threads, so success and error
                    // reach the subscriber on one of those threads, not on the subscribing thread.
                    newCall.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("uploadEvent", " head() 请求异常" + e.getMessage());
                            // The error is emitted only while the subscriber is still attached;
                            // RxJava sends errors from a disposed Single to its global error
                            // handler.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            int code = response.code();
                            String result = response.body().string();
                            // A body longer than 100 characters is cut to its first 99 characters.
                            // For example, a 150-character body keeps 99 characters, and a
                            // 100-character body is kept whole.
                            if (result != null && result.length() > 100) {
                                result = result.substring(0, 99);
                            }
                            Headers headers = response.headers();
                            // Headers are flattened into one map keyed by name. headers.get(name)
                            // returns the last value for that name, so a repeated header becomes a
                            // single entry.
                            Map<String, String> mapHeader = new HashMap<>();
                            for (int i = 0; i < headers.size(); i++) {
                                String name = headers.name(i);
                                String value = headers.get(name);
                                mapHeader.put(name, value);
                            }
                            // The header map is turned into a JSON object string with Gson,
                            // because that is the form ResponseBean stores.
                            String header = new Gson().toJson(mapHeader);
                            ResponseBean bean = new ResponseBean(code, header, result);
                            emitter.onSuccess(bean);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void sendLogParams(TreeMap<String, String> infoMap) {
        // Posts the caller's map as form fields straight through OkHttpUtils rather than through
        // postAsync. The parsing and logging callbacks match those in reportListenTime.
        OkHttpUtils.post().params(infoMap).url("https://api.kids-audio.example/app/upload/playFailEvent").build().execute(new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {}) {
            @Override
            public void onResponse(DataResult dataResult, int requestId) {
                if (dataResult != null) {
                    LogUtil.print(Log.INFO, CommonServerImpl.class.getSimpleName() + ":uploadPlayFailEvent", dataResult.toString());
                }
            }

            @Override
            public DataResult parseNetworkResponse(Response response, int requestId) {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                if (e != null) {
                    LogUtil.print(Log.ERROR, CommonServerImpl.class.getSimpleName() + ":uploadPlayFailEvent", e.toString());
                }
            }
        });
    }
}
