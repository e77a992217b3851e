/*
 * Adds every entry of NetWrapper's shared header map to each request, plus a Host header set to
 * the URL's host. addHeader appends, so a header the request already carries is sent twice instead
 * of being replaced. With a null or empty map the request passes unchanged and no Host header is
 * added.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.NetWrapper;

public class DefaultHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Map<String, String> headers = NetWrapper.getInstance().getHeaders();
        Request newRequest = oldRequest;
        if (headers != null && !headers.isEmpty()) {
            Request.Builder requestBuild = oldRequest.newBuilder();
            for (String key :
                    headers.keySet()) {
                requestBuild.addHeader(key, headers.get(key));
            }
            requestBuild.addHeader("Host",chain.request().url().host());
            newRequest = requestBuild
                    .build();
        }
        Response response = chain.proceed(newRequest);
        return response;
    }
}
