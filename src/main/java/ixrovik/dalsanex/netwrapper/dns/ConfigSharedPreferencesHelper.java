/*
 * Thin typed wrapper over the SharedPreferences held in the public preferences field. Every method
 * dereferences that field, so it must be assigned before first use.
 */
package ixrovik.dalsanex.netwrapper.dns;

import android.content.SharedPreferences;

/**
 * 配置文件帮助类
 */
public class ConfigSharedPreferencesHelper {

    public SharedPreferences preferences;

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // Each put opens its own editor, and commit() writes synchronously, so the value is stored
        // before the method returns.
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
