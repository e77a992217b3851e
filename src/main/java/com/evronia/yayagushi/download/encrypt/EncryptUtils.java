/*
 * Converts a string to a "."-prefixed, URL-safe Base64 form and back. Null or empty input is
 * returned unchanged in both directions.
 */
package com.evronia.yayagushi.download.encrypt;

import android.util.Base64;

import com.evronia.lib.common.utils.StringUtil;

public class EncryptUtils {

    public static String encodeValue(String value) {
        if (!StringUtil.isEmptyOrNull(value)) {
            byte[] decodeBuf = value.getBytes();
            String result = Base64.encodeToString(decodeBuf, Base64.URL_SAFE).trim();
            // For example, a 300-character Base64 result is cut to 230, giving at most 231
            // characters including the dot.
            if (result.length() > 230) {
                result = result.substring(0, 230);
            }
            return "." + result;
        } else {
            return value;
        }
    }

    public static String decodeValue(String value) {
        if (!StringUtil.isEmptyOrNull(value)) {
            // replaceFirst treats "." as a regex that matches any character, so the first
            // character is removed whatever it is. Flag 8 is Base64.URL_SAFE, the same as in
            // encodeValue.
            byte[] decodeBuf = Base64.decode(value.replaceFirst(".", "").getBytes(), 8);
            return new String(decodeBuf);
        } else {
            return value;
        }
    }

}
