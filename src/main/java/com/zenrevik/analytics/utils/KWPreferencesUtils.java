/*
 * Reads and writes string values in one private shared-preferences file named by PREFS_NAME; the
 * field is not final, so changing it redirects every later call.
 */
package com.zenrevik.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class KWPreferencesUtils {

	static public String PREFS_NAME = "kwanalytics";
	
    /**
     * Throws on construction, so the class can be used only through its static methods.
     */
    public KWPreferencesUtils() { throw new AssertionError();}
    
    static public String getString3(Context ctx, String key) {
        return getString2(ctx, key, null);  
    }
    
    static public String getString2(Context ctx, String key, String defaultValue) {
    	 SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);  
    	 return settings.getString(key, defaultValue); 
    }
    
    static public boolean putString(Context ctx, String key, String data) {
    	SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(key, data);
    	// commit writes synchronously and returns whether the write succeeded.
    	return editor.commit();
    }
}
