/*
 * Rewrites each outgoing request to the address dnsCache gives for its host, keeping the name in a
 * Host header, and reports failed hosts back to the cache; assign context and dnsCache before use.
 */
package com.evronia.yayagushi.dns;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.dns.DnsProcessor;

public class DnsProcessImpl implements DnsProcessor {

    public Context context;
    public DnsCache dnsCache;


    @Override
    public boolean isFailed(Response response) {
        // A null response or any status from 400 up counts as failed, so redirects count as
        // success.
        return response == null || response.code() >= 400;
    }

    @Override
    public Request resolveRequest(Request request) {
        String urlStr = request.url().toString();
        String requestHost = request.url().host();
        final String THE_HOST = "api.tales.example";
        String host = THE_HOST;
        if (!THE_HOST.equals(requestHost)) {
            host = requestHost;
        }
        String url = dnsCache.resolveUrl(context, host);
        String replaceUrl = urlStr.replace("http://" + requestHost, url);
        return request.newBuilder()
                .url(replaceUrl)
                .header("host", host)
                .build();
    }

    @Override
    public void markFailed(Request request) {
        try {

            String url = request.url().host();
            // Exceptions are caught and printed, so markFailed never throws them.
            dnsCache.onHostRequested(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
