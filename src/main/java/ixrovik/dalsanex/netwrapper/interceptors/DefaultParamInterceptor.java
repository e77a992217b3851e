/*
 * Adds common query parameters from the info getter to each request, followed by a signature in
 * "sc". The signature is computed over the URL after imei, nwt and q are added and any old sc is
 * removed, and then sc is appended last. For POST, the original query parameters other than token
 * and sc are removed after signing, so the value in sc covers a URL longer than the one sent. When
 * NetWrapper has no info getter, the request passes unchanged.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.InfoGetter;
import ixrovik.dalsanex.netwrapper.NetWrapper;

public class DefaultParamInterceptor implements Interceptor {
    @NonNull
    public HttpUrl.Builder addCommonParams(InfoGetter getter,HttpUrl oldUrl) {
        // The parameter names do not follow the getters: imei carries getUserAgent(), nwt carries
        // getDeviceId(), and q carries the version.
        HttpUrl tempUrl=oldUrl.newBuilder().addQueryParameter("imei", getter.getUserAgent())
                .addQueryParameter("nwt", getter.getDeviceId())
                .addQueryParameter("q", String.valueOf(getter.getVersion()))
                .build().newBuilder().removeAllQueryParameters("sc").build();
        String sign = getter.getSign(tempUrl);
        return tempUrl.newBuilder().addQueryParameter("sc", sign);
    }

    public final Request addParams(Request oldRequest, InfoGetter getter) {
        Request newRequest;
        // Every method other than POST, including PUT and DELETE, goes through the GET path.
        if ("POST".equalsIgnoreCase(oldRequest.method())) {
            newRequest= addPostParams(oldRequest, getter);
        } else {
            newRequest = addGetParams(oldRequest, getter);
        }
        return newRequest;
    }

    public final Request addGetParams(Request oldRequest, InfoGetter getter) {
        HttpUrl.Builder urlBuild = addCommonParams(getter,oldRequest.url());
        Request newRequest = oldRequest.newBuilder().url(urlBuild.build()).build();
        return newRequest;
    }

    public Request addPostParams(Request oldRequest, InfoGetter getter) {
        Request newRequest;
        HttpUrl oldUrl=oldRequest.url();
        // names comes from the original URL. So if that URL already had imei, nwt or q, the values
        // just added are removed too.
        Set<String> names=oldUrl.queryParameterNames();
        HttpUrl.Builder urlBuild=addCommonParams(getter,oldUrl);
        // For example, ?a=1&token=t becomes ?a=1&token=t&imei=..&nwt=..&q=..&sc=X, with X computed
        // over all of it, and then a=1 is removed.
        for (String key:names){
            if(!"token".equalsIgnoreCase(key)&&!"sc".equalsIgnoreCase(key))
                urlBuild.removeAllQueryParameters(key);
        }
        newRequest= oldRequest.newBuilder().url(urlBuild.build()).build();
        return newRequest;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        InfoGetter getter= NetWrapper.getInstance().getInfoGetter();
        Request newRequest=oldRequest;
        if(getter!=null) {
            newRequest = addParams(oldRequest, getter);
        }
        return chain.proceed(newRequest);
    }
}
