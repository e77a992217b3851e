/*
 * Reads an Android system property by calling the hidden SystemProperties.get through reflection;
 * any failure along the way becomes the empty string.
 */
package com.evronia.lib.common.utils;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties 为隐藏接口，通过反射调用）
 */
public class SystemPropertiesUtil {

    /**
     * The value of the system property key, or "" when it is not set or cannot be read.
     */
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The method is static, so the target is null; "" is the default handed over for an
            // unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
