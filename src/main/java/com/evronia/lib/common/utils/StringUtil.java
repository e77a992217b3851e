/*
 * Null and empty checks; isEmptyOrNull also treats the text "null" in any case as empty, while
 * isEmpty does not.
 */
package com.evronia.lib.common.utils;

public class StringUtil {

    public static boolean isEmptyOrNull(String str){
        return  str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }
    public static boolean isNotEmptyOrNull(String str){
        return !isEmptyOrNull(str);
    }

    public static boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }
}
