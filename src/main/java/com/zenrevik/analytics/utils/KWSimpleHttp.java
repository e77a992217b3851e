/*
 * Sends a byte array as an HTTP POST with HttpURLConnection and returns the response body, or null
 * on failure. openConnection2 normalizes the URL and opens the connection. post writes the body
 * and checks for status 200, and readResponse collects the body into memory.
 */
package com.zenrevik.analytics.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KWSimpleHttp {
	public static void closeQuietly(Closeable closeable) {
		if (closeable instanceof Closeable) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    static public HttpURLConnection openConnection2(String url) 
    {
		String castURL = url;
		if (!url.toUpperCase().startsWith("HTTP")) {
			castURL = "http://" + castURL;
		}
		HttpURLConnection coon = null;
		try {
			coon = (HttpURLConnection)(new URL(castURL).openConnection());
		} catch (Exception e) {
			coon = null;
		}
		return coon;
    }
    
    static public byte[] post(String url, byte[] data) {
		HttpURLConnection coon = openConnection2(url);
		if (coon == null)
			return null;
		
		coon.setDoOutput(true);
		coon.setDoInput(true);
		
		BufferedOutputStream os = null;
		try {
			os = new BufferedOutputStream(coon.getOutputStream());
			os.write(data);
			os.flush();
			if (coon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is read before the finally block disconnects the connection.
			return readResponse(coon);
		} catch (IOException e) {

		} finally {
			closeQuietly(os);
			coon.disconnect();
		}
		return null;
    }

	static public byte[] readResponse(HttpURLConnection coon) {
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		try {
			is = new BufferedInputStream(coon.getInputStream());
			bo = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4 * 1024];
			int n = 0;
			// Reads 4 KB chunks until read returns -1 at the end of the stream.
			while ((n = is.read(buffer, 0, buffer.length)) > 0) {
				bo.write(buffer, 0, n);
			}
			return bo.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(bo);
			closeQuietly(is);
		}
	}
}
