package com.zenrevik.analytics.log;

import java.util.HashMap;

/**
 * 监控者接口
 * 
 */
public interface IAnalyticsAgent {

	/**
	 * 进入前台
	 */
	void onForeground();

	/**
	 * 进入后台
	 */
	void onBackground();

	/**
	 * 播放开始
	 * 
	 * @param rid
	 *            歌曲ID
	 * @param playTime
	 *            播放时长
	 * @param customParams
	 *            自定义参数
	 */
	void onPlayStart(long rid, long playTime,
			HashMap<String, String> customParams);

	/**
	 * 停止播放
	 */
	void onPlayStop(int playTime);
	
	/**
	 * 暂停播放
	 */
	void onPause(long rid);
	
	/**
	 * 恢复播放
	 */
	void onResume(long rid);

	/**
	 * 停止播放
	 */
	void onPlayStopWithId(long rid, int playTime);
}
