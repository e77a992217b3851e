/*
 * Links OkHttp requests to DNSCache. resolveRequest rewrites the URL to an IP and keeps the domain
 * in the Host header. isFailed flags null responses and statuses of 400 or above, and markFailed
 * records the failing host so the next resolve moves on.
 */
package ixrovik.dalsanex.netwrapper.dns;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

public class DefaultDnsProcessImpl implements DnsProcessor {
    public Context context;
    public DNSCache dnsCache;
    public String host;


    @Override
    public boolean isFailed(Response response) {
        if (response == null || response.code() >= 400) {
            return true;
        }

        return false;
    }

    @Override
    public void markFailed(Request request) {
        String failedHost;
        try {
            // A null tag or a non-Request tag throws, and the catch falls back to the host last
            // seen by resolveRequest.
            failedHost = ((Request) request.tag()).url().host();
            if (failedHost == null || !failedHost.contains(".example")) {
                failedHost = this.host;
            }
        } catch (Exception e) {
            failedHost = this.host;
        }

        dnsCache.markHostFailed(failedHost);
    }

    @Override
    public Request resolveRequest(Request request) {
        String url = request.url().toString();
        host = request.url().host();
        String host1 = host;
        if ("dapi.media.example".equals(host) || "dapis.media.example".equals(host)) {
            host1 = "api.media.example";
        } else if ("dmonitor.media.example".equals(host)) {
            host1 = "monitor.media.example";
        }

        String newHost = dnsCache.resolveHost(context, host1);
        return request.newBuilder()
                .url(url.replace("http://" + host, newHost))
                .header("host", host1)
                .build();
    }
}
