/*
 * Sends log records over HTTP on a dedicated LogThread. enqueueMessage wraps a record and its
 * cache key in a LogInfo and posts it to the thread's Handler, with what 1 for realtime and 2 for
 * cached records. The thread calls sendLog and writes failures back to the offline cache under
 * that key. ensureThreadStarted must run before anything is queued, since enqueueMessage returns
 * false while there is no thread or handler.
 */
package com.zenrevik.analytics.log.sender;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevik.analytics.AnalyticsConfig;
import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.utils.KWBase64Coder;
import com.zenrevik.analytics.utils.KWSimpleHttp;

/**
 * Description: 日志发送<br>
 */
public class LogSender {

	/**
	 * 发送日志的工作线程
	 */
	public LogThread thread = null;
	
	/**
	 * 静态发送
	 * */
	public static boolean sendLog(String msg){
		return postLog(msg);
	}
	
	public static boolean postLog(String msg){
		
		if (TextUtils.isEmpty(msg)){
			return false;
		}
		
		boolean result = false;
		
		String urlStr = AnalyticsConfig.getServerUrl();
		// The record is Base64-encoded as UTF-8 before posting. A configured HttpClient's accept
		// result decides success; otherwise, any non-null response body from KWSimpleHttp counts
		// as sent.
		String content_64 = KWBase64Coder.encodeToString(msg, "utf-8", null);
		

		// 上报
		if (AnalyticsConfig.getHttpClient() != null) {
			result = AnalyticsConfig.getHttpClient().accept(urlStr, content_64);
		} else {
			byte [] content = KWSimpleHttp.post(urlStr,content_64.getBytes());
			if(content != null){
				result = true;
			}else{
				result = false;
			}
		}
		return result;
		
	}
	
	/**
	 * Description: 向日志发送线程中队列中加入消息<br>
	 * @param msg 日志信息
	 * @param cacheLog 是否为离线日志
	 */
	public boolean enqueueLog(String msg, boolean cacheLog) {
		return enqueueLogWithArg(msg,cacheLog,0);
	}
	
	
	/**
	 * Description: 向日志发送线程中队列中加入消息<br>
	 * @param msg 日志信息
	 * @param cacheLog 是否为离线日志
	 * @param arg 为 1 时将未发送成功的离线日志写回缓存
	 */
	public boolean enqueueLogWithArg(String msg, boolean cacheLog , int arg){
		return enqueueMessage(msg,cacheLog,arg,"offlineLog");
	}
	
	/**
	 * Description: 向日志发送线程中队列中加入消息<br>
	 * @param msg 日志信息
	 * @param cacheLog 是否为离线日志
	 * @param arg 为 1 时将未发送成功的离线日志写回缓存
	 * @param cacheKey 缓存key，用于不同的缓存区别发送
	 */
	public boolean enqueueMessage(String msg, boolean cacheLog , int arg,String cacheKey) {
		Handler handler = null;
		if (thread == null || (handler = thread.getHandler()) == null) {
			return false;
		}

		try {
			LogInfo info = new LogInfo();
			info.setContent(msg);
			info.setCacheKey(cacheKey);
			Message msgObj = Message.obtain();
			// A return of true only means the message was queued. The send result is known only on
			// the thread, which is why failures are cached there instead of returned.
			msgObj.what = cacheLog ? 2 : 1;
			msgObj.obj = info;
			msgObj.arg1 = arg;
			handler.sendMessage(msgObj);

			return true;
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Description: 从新启动线程<br>
	 */
	public synchronized void ensureThreadStarted() {
		if (thread == null) {
			// Synchronized so that two callers do not create or start separate threads.
			thread = new LogThread();
		}
		if (!thread.isAlive()) {
			thread.start();
		}
	}
	
	/**
	 * Description: 日志发送的线程<br>
	 */
	@SuppressLint("HandlerLeak")
	public static class LogThread extends Thread {

		/**
		 * 线程内部消息队列处理器
		 */
		public volatile Handler handler = null;
		
		/**
		 * 线程内部缓存区,用来缓存未发送全部的离线日志
		 */
		public StringBuilder buffer = new StringBuilder(1024);
		
		/**
		 * 标志线程是否已经启动
		 */
		public volatile boolean ready = false;
		
		public LogThread() {
			setName("LogThread");
		}
		
		public Handler getHandler() {
			return handler;
		}
		
		public void run() {
			
			Looper.prepare();
			// Created after Looper.prepare, so the Handler is bound to this thread's looper and
			// handleMessage runs here, one message at a time.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: // 上报实时日志
						try{
							LogInfo info = (LogInfo)msg.obj;
							if (!sendLog(info.getContent())) {
								// 将未成功上传的日志写入离线日志
								OfflineLogger.appendOfflineLog(info.getContent(), info.getCacheKey());
							}
							if(AnalyticsConfig.debugEnabled){
								Log.d(KWAnalytics.TAG,"实时日志: " + info.getContent());
							}
						} catch(Exception e){
							e.printStackTrace();
						} catch(Throwable t){
							t.printStackTrace();
						}
						break;
					case 2: // 上报离线日志
						try{
							LogInfo info = (LogInfo)msg.obj;
							// 上报该条离线日志
							if (!sendLog(info.getContent())) {
								// Failed cached lines collect in buffer across messages until one
								// arrives with arg1 equal to 1. uploadCachedLogs counts its lines
								// down, so the last line of a batch carries 1; for example, three
								// lines are queued with arg1 3, 2 and 1.
								buffer.append(info.getContent()).append("\n");
							}
							
							// 是否需要写回未发送成功的离线日志
							if(msg.arg1 == 1){
								if(buffer.length() != 0){
									// Drops the trailing newline so the block written back does
									// not end in an empty line.
									buffer.deleteCharAt(buffer.length() - 1);
									// 将未成功上传的日志写入离线日志
									OfflineLogger.appendOfflineLog(buffer.toString(),info.getCacheKey());
									buffer.delete(0, buffer.length());
								}
							}
							if(AnalyticsConfig.debugEnabled){
								Log.d(KWAnalytics.TAG,"离线日志: " + info.getCacheKey() + " " +info.getContent());
							}
						}catch(Exception e){
							e.printStackTrace();
						}catch(Throwable t){
							t.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			};
			
			// Set only after handler is assigned, so once start() returns, getHandler() is
			// non-null.
			ready = true;
			Looper.loop();
		}

		@Override
		public synchronized void start() {
			super.start();
			// Spins until run() has set ready, so start() does not return before the handler
			// exists. Both fields are volatile, so the change is seen across threads.
			while(!ready){
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
