/*
 * Checks each response that has an "Sc" header. It hashes the body text plus a fixed suffix with
 * MD5 and compares the hash with the header. A mismatch changes only the HTTP status to 483 and
 * keeps the headers and body. Responses without the header or without a body pass unchanged.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import ixrovik.dalsanex.netwrapper.MD5;

public class ScVerifyInterceptor implements Interceptor {
    // The "Sc" header must equal the MD5 of the body followed by a shared salt; otherwise the code becomes 483.
    public final Response verifyResponse(Response originResponse) throws IOException {
        ResponseBody responseBody = originResponse.body();
        if (responseBody != null) {
            String sc=originResponse.header("Sc");
            if(sc!=null) {
                BufferedSource source = responseBody.source();
                // Buffers the whole body and then reads a clone of the buffer, so later code can
                // still read the body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                MediaType contentType = responseBody.contentType();
                // Defaults to UTF-8 and uses the content type's charset when one is declared.
                Charset charset = Charset.forName("UTF-8");
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                String readValue = buffer.clone().readString(charset);
                readValue = readValue + "YOUR_SC_SALT";
                String md5val = MD5.encode(readValue);
                // The comparison is case-sensitive, so the header has to match the letter case
                // that MD5.encode produces.
                if (!sc.equals(md5val)) {
                    return originResponse.newBuilder().code(483).build();
                }
            }
        }
        return originResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response= chain.proceed(chain.request());
        Response newRes=verifyResponse(response);
        return newRes;
    }
}
