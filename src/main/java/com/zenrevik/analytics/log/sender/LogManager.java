/*
 * Formats log records and routes them. buildLogMessage wraps an action name and its fields in a
 * pipe-separated envelope with app and device fields, a timestamp and an OFFLN flag. logRealtime
 * queues the record on LogSender's thread when the network is connected, and otherwise appends it
 * to the offlineLog cache. sendCachedLog queues lines already stored in the cache. The singleton
 * is built when the class loads, and its constructor starts the sending thread.
 */
package com.zenrevik.analytics.log.sender;

import android.os.Build;
import android.text.TextUtils;

import com.zenrevik.analytics.AnalyticsConfig;
import com.zenrevik.analytics.utils.KWNetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 埋点管理器
 * 
 */
public final class LogManager {
	
	/**
	 * 单例
	 */
	public static LogManager instance = new LogManager();
	
	/**
	 * 发送管理器
	 */
	public LogSender sender = null;
	
	/**
	 * 日志时间格式化
	 */
	public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS Z", Locale.CHINA);
	
	/**
	 * A single Date is shared by all callers. It and sdf are used only inside synchronized(now),
	 * since neither SimpleDateFormat nor a mutated Date is thread-safe.
	 */
	public final Date now = new Date();
	
	public LogManager() {
		sender = new LogSender();
		sender.ensureThreadStarted();
	}
	
	public static LogManager getInstance() {
		return instance;
	}
	
	/**
	 * Description: 上报离线日志<br>
	 */
	public boolean sendCachedLog(String logMsg, int count, String cacheKey) {
		// Returns false when offline, which makes OfflineLogger keep the line in the cache.
		if (!KWNetworkUtil.isConnected()) {
			return false;
		}
		return sender.enqueueMessage(logMsg, true, count, cacheKey);
	}
	
	/**
	 * Description: 构建上报的数据格式<br>
	 */
	public StringBuilder buildLogMessage(String act, String logMsg, boolean isCache) {
		if (TextUtils.isEmpty(act)) {
			return null;
		}
		
		String afterConcat = "";
		if (logMsg != null) {
			afterConcat = logMsg;
		}
		
		String curTime = "";
		synchronized(now) {
			now.setTime(System.currentTimeMillis());
			curTime = sdf.format(now);
		}
		
		final char splitChar = '|';
		// 构建上报数据
		StringBuilder finalMsg = new StringBuilder(4096);
		finalMsg.append("2%09<")
				.append("SRC:").append(AnalyticsConfig.appTag).append(splitChar)
				.append("ACT:").append(act).append(splitChar)
				.append("PROD:").append(AnalyticsConfig.appId).append(splitChar)
				.append("VER:").append(AnalyticsConfig.appVersion).append(splitChar)
				.append("PLAT:").append("ar").append(splitChar)
				.append("FROM:").append(AnalyticsConfig.apkName).append(splitChar)
				.append("OLDFROM:").append(AnalyticsConfig.sourceName).append(splitChar).append("{").append(AnalyticsConfig.apkName).append("}").append(splitChar)
				.append("DEVID:").append(AnalyticsConfig.deviceId).append(splitChar)
				.append("ANDROID_ID:").append(AnalyticsConfig.deviceKey).append(splitChar)
				.append("IMEI:").append(AnalyticsConfig.deviceId).append(splitChar)
				.append("DEV:").append(android.os.Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" ").append(Build.DEVICE).append(splitChar) 
				.append("OSV:").append(Build.VERSION.RELEASE).append(splitChar)
				.append("CT:").append(curTime).append(splitChar)
				.append("OFFLN:").append(isCache ? 1 : 0);
				

		if (!TextUtils.isEmpty(afterConcat)) {
			// Newlines inside fields become @ so the record stays on one line, because the offline
			// cache separates records by newline.
			finalMsg.append(splitChar).append(afterConcat.replace("\n", "@"));
		}

		// Whether or not logMsg was appended, a | follows the OFFLN flag. That lets OfflineLogger
		// match |OFFLN:0| to mark records stored offline.
		finalMsg.append(splitChar).append("DBG:").append(AnalyticsConfig.debugEnabled ? 1 : 0)
			   .append('>');
		
		return finalMsg;
	}
	
	/**
	 * Description: 发送实时日志<br>
	 */
	public boolean logRealtime(String act, String logMsg) {
		
		// 参数校验
		if (TextUtils.isEmpty(act)) {
			// An empty action is rejected here with an exception, whereas buildLogMessage only
			// returns null for it.
			throw new IllegalArgumentException("[logRealMsg] bad params");
		}
		
		String afterConcat = "";
		if (logMsg != null) {
			afterConcat = logMsg;
		}
		
		if (sender == null) {
			throw new NullPointerException("[logRealMsg] log sender has not been prepared");
		}
		
		StringBuilder finalMsg = buildLogMessage(act,afterConcat,false);
		
		if(finalMsg == null){
			return false;
		}
		
		String msg = finalMsg.toString();
		// 网络连接
		if (KWNetworkUtil.isConnected()) {
			return sender.enqueueLog(msg, false);
		}
		
		// 记录离线日志
		OfflineLogger.appendOfflineLog(msg, "offlineLog");
		
		return false;
	}
}
