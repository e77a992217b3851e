package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项-工具类。
 * <p>
 * 封装了SharedPreferences。
 * 请仅代替SharedPreferences进行数据的读写。
 */

public class PreferencesUtil {
    public class PreKey {
    }

    /**
     * Built from the application context, so the singleton does not keep an Activity alive. The
     * first call decides the instance.
     */
    public static PreferencesUtil instance;
    public SharedPreferences preferences;

    public PreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     */
    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesUtil.class) {
                instance = new PreferencesUtil(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * This is called from the constructor, so an override must not read subclass fields; they are
     * not yet set at that point.
     */
    public String getPrefsName() {
        return "yaya";
    }

    /**
     * 获得Boolean 值
     */
    public boolean getBooleanOr(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 获取Boolean值
     *
     * @param key 要获取的key
     * @return 返回值
     */
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBooleanOr(key, false);
    }

    /**
     * 获得int类型值
     *
     * @param key 要获取的key
     * @param def 默认值
     * @return 返回value值
     */
    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * 获取long类型值
     *
     * @param key 要获取的key
     * @param def 默认值
     * @return 返回value值
     */
    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    /**
     * 获取String类型值
     *
     * @param key 要获取的key
     * @param def 默认值
     * @return 返回value值
     */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background. No result
     * comes back, so a failed write goes unnoticed.
     */
    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 存储int类型值
     *
     * @param key 要保存的key
     * @param value 要保存的value
     */
    public void putInt3(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        this.preferences.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Same effect as putBoolean2.
     */
    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
