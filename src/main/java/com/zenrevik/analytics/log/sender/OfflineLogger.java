/*
 * Keeps unsent records in the OFFLINE_LOG cache as newline-separated text under offlineLog,
 * lastPlayLog and foreBackLog. flushTempLogs moves the agents' provisional records into the last
 * two keys. uploadAllLogs queues each stored line for sending and stores back only the lines that
 * could not be queued.
 */
package com.zenrevik.analytics.log.sender;

import android.text.TextUtils;

import com.zenrevik.analytics.cache.CacheManager;
import com.zenrevik.analytics.utils.KWNetworkUtil;

/**
 * Description: 离线日志处理类<br>
 */
public class OfflineLogger {

	/**
	 * 将临时日志合并到正式日志中
	 * */
	public static void flushTempLogs(){
		moveTempLog("lastPlayLogTemp","lastPlayLog");
		moveTempLog("foreBackLogTemp","foreBackLog");
	}
	
	/**
	 * 将临时日志合并到正式日志中
	 * */
	public static void moveTempLog(String tmpKey,String dstKey){
		String content = CacheManager.getInstance().get("OFFLINE_LOG", tmpKey);
		if(TextUtils.isEmpty(content)){
			return;
		}
		// 获取离线日志
		String cache = CacheManager.getInstance().get("OFFLINE_LOG", dstKey);
		// 是否有离线日志
		if (!TextUtils.isEmpty(cache)) {
			content = cache + "\n" + content;
		}
		// 存储最新值
		CacheManager.getInstance().put("OFFLINE_LOG", dstKey, content);
		// The temp key is blanked with an empty string rather than removed, and the empty check
		// above then skips it on the next move.
		CacheManager.getInstance().put("OFFLINE_LOG", tmpKey, "");
	}
	
	public static void appendOfflineLog(String logMsg, String cacheKey) {
		if(TextUtils.isEmpty(logMsg)){
			return;
		}
		// 获取离线日志
		String cache = CacheManager.getInstance().get("OFFLINE_LOG", cacheKey);
		
		String msg = logMsg.replace("|OFFLN:0|", "|OFFLN:1|");
		// 是否有离线日志
		if (!TextUtils.isEmpty(cache)) {
			msg = cache + "\n" + msg;
		}
		// 存储最新值
		CacheManager.getInstance().put("OFFLINE_LOG", cacheKey, msg);
	}
	
	/**
	 * Synchronized so that two uploads do not read and rewrite the same keys at once.
	 */
	public static synchronized void uploadAllLogs(){
		uploadCachedLogs("offlineLog");
		uploadCachedLogs("lastPlayLog");
		uploadCachedLogs("foreBackLog");
	}
	
	public static void uploadCachedLogs(String cacheKey){
		if (!KWNetworkUtil.isConnected()) {
			// With no connection, the cache is left untouched for a later call.
			return;
		}
		// 获取离线日志
		String cache = CacheManager.getInstance().get("OFFLINE_LOG", cacheKey);
		if (TextUtils.isEmpty(cache)) {
			return;
		}
		// 初始化缓冲区
		StringBuilder buffer = new StringBuilder(1024);
		// 分行发送
		String[] logMessages = cache.split("\\n");
		if (logMessages != null && logMessages.length > 0) {
			// 离线条数
			int count = logMessages.length;
			// 逐条发送
			for (String line : logMessages) {
				if (!LogManager.getInstance().sendCachedLog(line, count, cacheKey)) {
					buffer.append(line).append("\n");
				}
				count--;
			}
		}
		// 将未成功上传的日志写入离线日志
		if (buffer.length() != 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		String filterCache = buffer.toString();
		// Overwrites the key with only the lines sendCachedLog refused. Lines that were queued but
		// failed on the sending thread are appended back by that thread.
		CacheManager.getInstance().put("OFFLINE_LOG", cacheKey, filterCache);
	}
}
