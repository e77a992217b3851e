/*
 * Given a request and its response, returns the response to pass on, which may be the same object.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles a response whose body carries a given error code (see ErrorCodeInterceptor); returns
 * the response to hand on.
 */
public interface ErrorCodeProcessor {
    Response process(Request request, Response response);
}
