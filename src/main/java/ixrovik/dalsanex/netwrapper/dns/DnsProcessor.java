/*
 * Contract for rewriting a request to a resolved IP and flagging failed responses.
 */
package ixrovik.dalsanex.netwrapper.dns;

import okhttp3.Request;
import okhttp3.Response;

public interface DnsProcessor {
    boolean isFailed(Response response);

    void markFailed(Request request);

    Request resolveRequest(Request request);
}
