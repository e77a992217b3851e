/*
 * Carries one log record, and the offline cache key it falls back to, from LogSender to its
 * sending thread.
 */
package com.zenrevik.analytics.log.sender;

public class LogInfo { 
	public String content;
	public String cacheKey;

	public String getCacheKey() {
		return cacheKey;
	}

	public String getContent() {
		return content;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
