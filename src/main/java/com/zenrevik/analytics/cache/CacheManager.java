/*
 * Stores analytics strings in files under the app's files directory, laid out as
 * kwanalytics_cache/category/key. Every public call resolves its file through fileOf, which needs
 * KWAnalytics to hold an app context and creates the category directory when needed. The call then
 * writes, reads or deletes that file through KWFileUtils. All three public methods synchronize on
 * the single instance, so calls from different threads do not overlap.
 */
package com.zenrevik.analytics.cache;

import android.content.Context;

import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.utils.KWFileUtils;

import java.io.File;

/**
 * Description: 统计数据的文件缓存，按分类存放在应用私有目录下，每个 key 一个文件<br>
 */
public class CacheManager {

	private static final String CACHE_DIR = "kwanalytics_cache";

	/**
	 * volatile so the double-checked getInstance never hands out a partly built instance.
	 */
	private static volatile CacheManager instance;

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The file of key in category; null before KWAnalytics.init has given the context.
	 */
	private File fileOf(String category, String key) {
		Context context = KWAnalytics.getAppContext();
		if (context == null) {
			return null;
		}
		File dir = new File(new File(context.getFilesDir(), CACHE_DIR), category);
		// Runs on every lookup, including get and remove, so even reading a missing key leaves the
		// directory in place.
		KWFileUtils.mkdirs(dir.getPath());
		return new File(dir, key);
	}

	/**
	 * Stores value under key, replacing what was there.
	 */
	public synchronized boolean put(String category, String key, String value) {
		File file = fileOf(category, key);
		// Without a context or with a null value nothing is stored and the call reports false.
		if (file == null || value == null) {
			return false;
		}
		// The string is encoded with the platform default charset, and the call returns whatever
		// writeBytes reports.
		return KWFileUtils.writeBytes(file, value.getBytes());
	}

	/**
	 * The stored value, or null when there is none.
	 */
	public synchronized String get(String category, String key) {
		File file = fileOf(category, key);
		if (file == null || !file.exists()) {
			return null;
		}
		return KWFileUtils.readString(file.getPath());
	}

	public synchronized void remove(String category, String key) {
		File file = fileOf(category, key);
		if (file != null) {
			// Does nothing when there is no context, and reports nothing either way.
			KWFileUtils.deleteRecursively(file.getPath());
		}
	}
}
