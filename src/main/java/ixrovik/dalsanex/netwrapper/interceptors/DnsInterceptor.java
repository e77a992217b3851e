/*
 * Sends requests normally until one fails. It then sets the global NetWrapper.debug flag, so this
 * and every later request is rewritten by the DnsProcessor, which is told when a response fails.
 * Nothing in this class clears the flag, so the switch lasts for the process. With no processor,
 * the flag is never set and the failed response is returned.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.NetWrapper;
import ixrovik.dalsanex.netwrapper.dns.DnsProcessor;

public class DnsInterceptor implements Interceptor {

    public DnsProcessor dnsProcessor;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        if(!NetWrapper.debug) {
            response = chain.proceed(request);
            if (response != null && response.isSuccessful()) {
                return response;
            }
            // The failed response is dropped, and the request is sent again below after
            // resolution.
            if(dnsProcessor != null)
                NetWrapper.debug = true;
            else
                return response;
        }

        if(dnsProcessor != null) {
            request = dnsProcessor.resolveRequest(request);
            response = chain.proceed(request);
            if (dnsProcessor.isFailed((response))) {
                // The processor is given the request that was actually sent, not the one before it
                // was rewritten.
                dnsProcessor.markFailed(response.request());
            }
        }else response = chain.proceed(request);

        return response;
    }
}
