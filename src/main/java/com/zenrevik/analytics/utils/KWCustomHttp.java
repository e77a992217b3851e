/*
 * Callback contract that takes a URL and its content and returns a boolean.
 */
package com.zenrevik.analytics.utils;

public interface KWCustomHttp {
	boolean accept(String url,String content);
}
