/*
 * Computes an MD5 signature for a URL. Query parameters are first reordered by name, then the path
 * and the decoded query, followed by a fixed suffix, are hashed. The same parameters in any order
 * therefore give the same value.
 */
package ixrovik.dalsanex.netwrapper;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;

public class ParamScGenerator {
    public static String signUrl(HttpUrl url) {
        String sc;
        // Example: /v1/list?b=2&a=1 is hashed as "/v1/list?a=1&b=2" plus the suffix; without a
        // query, only the path and the suffix are hashed.
        if (url.querySize() > 0) {
            HttpUrl sortedUrl = sortQueryParameters(url);
            String string = sortedUrl.uri().getPath() + "?" + Uri.decode(sortedUrl.uri().getRawQuery());
            sc = MD5.encode(string + "<SIGN_SALT_PLACEHOLDER>");
        } else {
            sc = MD5.encode(url.uri().getPath() + "<SIGN_SALT_PLACEHOLDER>");
        }

        return sc;
    }

    @NonNull
    public static HttpUrl sortQueryParameters(HttpUrl url) {
        Set<String> keys = url.queryParameterNames();
        String temp;
        TreeMap<String, String> treeMap = new TreeMap<>();
        Iterator<String> names = keys.iterator();
        HttpUrl.Builder sortBuilder = url.newBuilder();
        while (names.hasNext()) {
            temp = names.next();
            sortBuilder.removeAllQueryParameters(temp);
            // queryParameter returns only the first value for a name, so repeated parameters
            // collapse to one entry carrying that first value.
            treeMap.put(temp, url.queryParameter(temp));
        }

        // TreeMap iterates keys in ascending String order, which sets the order in which
        // parameters are appended back.
        for (String key : treeMap.keySet()) {
            sortBuilder.addQueryParameter(key, treeMap.get(key));
        }

        return sortBuilder.build();
    }
}
