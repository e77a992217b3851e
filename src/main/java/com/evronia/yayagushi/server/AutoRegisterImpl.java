/*
 * Registers the device with the server and returns the issued token as the channel value.
 * getChannel posts the encrypted device info, adds an "sc" signature query parameter, and sends
 * the request through executeRequest on a client trimmed to a few base interceptors.
 * parseRegisterResult stores the token and writes the returned yyId into the saved device info.
 * Any failure yields an empty string.
 */
package com.evronia.yayagushi.server;

import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;
import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;

import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.AutoRegister;
import ixrovik.dalsanex.netwrapper.NetWrapper;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;
import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultHeaderInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DnsInterceptor;

public class AutoRegisterImpl implements AutoRegister {
    public static AutoRegisterImpl instance;
    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static AutoRegisterImpl getInstance() {
        if (instance == null) {
            synchronized (AutoRegisterImpl.class) {
                if (instance == null) {
                    instance = new AutoRegisterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getChannel() {
        DeviceInfo deviceInfo = DeviceInfoFixManagerImp.getInstance().getDeviceInfo();
        Request request = OkHttpUtils.post().url("https://api.story.example/story/user/autoReg")
                .addParams("meta", Utils.encryptDeviceInfo(deviceInfo))
                .build().generateRequest();

        // The signature is computed from the URL before sc is added, so sc is not part of its own
        // input; generateRequest is used only to get that URL and a Request to rebuild.
        String sc = NetWrapper.getInstance().getInfoGetter().getSign(request.url());
        HttpUrl newUrl = request.url().newBuilder().addQueryParameter("sc", sc).build();
        Request newRequest = request.newBuilder().url(newUrl).build();

        try {
            Response response = executeRequest(newRequest);
            // Only an HTTP 200 with a body and non-empty text gets parsed; any other outcome,
            // including a null from executeRequest, falls through to the empty string.
            if (response != null && response.code() == 200 && response.body() != null) {
                String result = response.body().string();
                if (!StringUtil.isEmptyOrNull(result)) {
                    return parseRegisterResult(result, deviceInfo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public final String parseRegisterResult(String result, DeviceInfo deviceInfo) {
        Type type = new TypeToken<DataResult<UserInfo>>(){}.getType();
        DataResult<UserInfo> dataResult = new TrycatchGson().fromJsonType(result, type);
        // Status 0 is the only success case; a null result or any other status returns "" and
        // stores nothing.
        if (dataResult != null && dataResult.getStatus() == 0) {
            UserInfo userInfo = dataResult.getData();
            AccountHelper.setToken(userInfo.token);
            if (deviceInfo != null) {
                deviceInfo.setLrid(userInfo.yyId);
                DeviceInfoFixManagerImp.getInstance().saveDeviceInfo(deviceInfo);
            }

            return userInfo.token;
        } else {
            return "";
        }
    }

    public final Response executeRequest(Request request) throws IOException {
        Response response = null;
        try {
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            // newBuilder works on its own copy of the interceptor list, so the removals below
            // change only this call's client, not the shared one.
            OkHttpClient.Builder builder = client.newBuilder();
            List<Interceptor> interceptors = builder.interceptors();
            // 只保留基础的请求头、参数、DNS和日志拦截器 (and the api.base host rewrite)
            for (int i = 0; i < interceptors.size(); i++) {
                Interceptor interceptor = interceptors.get(i);
                if (interceptor instanceof ApiHostInterceptor ||
                        interceptor instanceof DefaultHeaderInterceptor ||
                        interceptor instanceof LoggerInterceptor ||
                        interceptor instanceof DnsInterceptor ||
                        interceptor instanceof DefaultParamInterceptor) {
                    continue;
                }

                // Removing at i shifts the next entry into slot i, so i steps back to test it. For
                // [header, other, dns], other is removed at index 1 and dns is then checked at
                // index 1.
                interceptors.remove(i);
                i--;
            }
            client = builder.build();
            Call call = client.newCall(request);
            // Exceptions from building or executing are caught here, so on failure this returns
            // null instead of throwing.
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
