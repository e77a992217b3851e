/*
 * Builds an OkHttp client whose TLS uses this package's TrustManager and TrustAllHostnameVerifier,
 * with ApiHostInterceptor added as an application interceptor. createHttpClient relies on
 * createSslSocketFactory having set tm before tm is read.
 */
package com.evronia.yayagushi.utils.https;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class MyHttpsUtils {
    /**
     * Set by createSslSocketFactory; the same instance must reach both the SSLContext and OkHttp's
     * builder.
     */
    public TrustManager tm;

    public final SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            tm = new TrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new javax.net.ssl.TrustManager[]{tm}, new java.security.SecureRandom());
            // If any step throws, the exception is printed and null is returned.
            ssf = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssf;
    }

    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor());
        // Java evaluates arguments left to right, so createSslSocketFactory assigns tm before tm
        // is read as the second argument.
        builder.sslSocketFactory(createSslSocketFactory(), tm)
                .hostnameVerifier(new TrustAllHostnameVerifier());
        return builder.build();
    }
}
