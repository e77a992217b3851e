/*
 * Decompresses gzip response bodies lazily, as the consumer reads, by wrapping the body's source
 * in GzipSource.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * Gunzips a response body sent with "Content-Encoding: gzip"; the encoding and length headers
 * are dropped, as they no longer fit the body. Other responses pass unchanged.
 */
public class UnZipInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Only a header of exactly gzip, in any case, is handled; a list such as "gzip, br" passes
        // unchanged.
        if (body == null || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            return response;
        }
        GzipSource source = new GzipSource(body.source());
        // The new body's length of -1 marks it as unknown, and the content type is kept.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(source)))
                .build();
    }
}
