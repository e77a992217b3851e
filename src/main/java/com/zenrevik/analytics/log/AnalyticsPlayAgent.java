/*
 * Tracks how long one song actually plays and reports it as LR_Play_Music when it stops.
 * onPlayStart records the song and opens a play segment at playItemTime. onPause folds the open
 * segment into totalTime and onResume opens a new one, so totalTime sums only playing time. A
 * 10-second timer adds to tick and caches a provisional record under lastPlayLogTemp. logPlay
 * sends the final record, then resetState clears the fields and that cached record.
 */
package com.zenrevik.analytics.log;

import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.cache.CacheManager;
import com.zenrevik.analytics.log.sender.LogManager;
import com.zenrevik.analytics.utils.KWTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放时长统计
 * 
 * 
 */
public class AnalyticsPlayAgent implements IAnalyticsAgent, KWTimer.Listener {

	/**
	 * 当前正在播放的歌曲 ID
	 */
	public long rid;
	
	/**
     * 歌曲总的的播放时长
	 */
	public long playTime;

	/**
	 * 当前歌曲播放起始时间戳（该段播放开始时间戳，默认为0）
	 */
	public long playItemTime;
	
	/**
	 * 总的播放时间间隔
	 */
	public long totalTime;

	/**
	 * 定时器累计的播放秒数
	 */
	public long tick;

	/**
	 * 播放歌曲所带的自定义参数
	 */
	public HashMap<String, String> customParams = new HashMap<String, String>();

	public final KWTimer timer = new KWTimer(this);

	@Override
	public void onForeground() {
	}


	@Override
	public void onBackground() {
	}


	@Override
	public void onPlayStart(long rid, long playTime,
			HashMap<String, String> customParams) {
		this.rid = rid;
		// The duration argument is kept in playTime. It is written as DUR in every record and caps
		// the provisional value in saveTempLog.
		this.playTime = playTime;
		
		this.customParams = customParams;
		this.playItemTime = System.currentTimeMillis();
		this.totalTime = 0;
		this.tick = 0;
		startTimer();
	}

	@Override
	public void onTick(KWTimer timer) {
		tick += 10;
		saveTempLog();
	}
	
	public final void saveTempLog(){
		long _time = tick;
		if(playTime > 0){
			// Example: tick 250 with playTime 200 gives 200. A playTime of 0 leaves tick
			// unchanged, and any result of 86400 or more is written as 0.
			_time = Math.min(tick, playTime);
		}
		_time = _time >= 24 * 3600 ? 0 : _time;
		StringBuilder sb = buildLogPrefix();
		sb.append("|").append("PT:").append(_time).append("|")
				.append("RPT:").append(_time);
		sb = LogManager.getInstance().buildLogMessage("LR_Play_Music",sb.toString(), true);
		CacheManager.getInstance().put("OFFLINE_LOG", "lastPlayLogTemp",sb.toString());
	}

	@Override
	public void onPlayStop(int playTime) {
		logPlay(playTime);
		stopTimer();
	}


	@Override
	public void onPause(long rid) {
		calculatePlayTime();
		stopTimer();
	}

	@Override
	public void onResume(long rid) {
		playItemTime = System.currentTimeMillis();
		startTimer();
	}


	@Override
	public void onPlayStopWithId(long rid, int playTime) {
		// Stop events for another song are ignored, leaving this song's segment and timer running.
		if (rid != this.rid) {
			return;
		}

		logPlay(playTime);
		
		stopTimer();
	}

	public final StringBuilder buildLogPrefix() {
        StringBuilder sb = new StringBuilder();
		sb.append("RID:").append(rid);
		sb.append("|").append("DUR:").append(playTime);
		// customParams is null after resetState and may be null when passed to onPlayStart, hence
		// the check.
		if (customParams != null) {
			for (Map.Entry<String, String> entry : customParams.entrySet()) {
				sb.append("|").append(entry.getKey()).append(":")
						.append(entry.getValue());
			}
		}
		return sb;
	}
	
	/**
	 * 重置状况，准备记录下一首歌的播放信息
	 */
	public final void resetState() {
		this.rid = 0;
		this.playTime = 0;
		this.playItemTime = 0;
		this.totalTime = 0;
		this.tick = 0;
		this.customParams = null;
		clearTempLog();
	}
	
	/**
	 * 记录播放日志（歌曲、时长、实际播放时长等信息），此方法在播放停止时调用
	 */
	public final void logPlay(int duration) {
		// rid is 0 after resetState, so a second stop for the same song sends nothing.
		if (rid <= 0) {
			return;
		}
		
		// 计算播放时间
		calculatePlayTime();
		
		StringBuilder sb = buildLogPrefix();
		
		sb.append("|").append("PT:").append(duration);

		long realPlayTime = totalTime / 1000;
		// Example with duration 200: totalTime 95400 ms gives RPT 95. 250000 ms gives 250, which
		// is not below 200, so RPT becomes 200. Under 1000 ms also falls back to 200.
		if (realPlayTime <= 0 || realPlayTime >= duration) {
			realPlayTime = duration;
		}
		sb.append("|").append("RPT:").append(realPlayTime);
		LogManager.getInstance().logRealtime("LR_Play_Music",sb.toString());

		// 重置状态
		resetState();
	}
	
	/**
	 * 计算当前歌曲播放总的时间
	 */
	public final void calculatePlayTime() {
		// playItemTime 0 means no segment is open, so a pause after a pause, or after logPlay,
		// adds nothing twice.
		if (playItemTime == 0) {
			return;
		}

		long ct = System.currentTimeMillis();
		totalTime += ct - playItemTime;
		playItemTime = 0;
	}

	public final void clearTempLog(){
		CacheManager.getInstance().remove("OFFLINE_LOG", "lastPlayLogTemp");
	}
	
	public final void startTimer(){
		KWAnalytics.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				timer.startOnce(10 * 1000);
			}
		});
	}
	
	public final void stopTimer() {
		KWAnalytics.getMainHandler().post(new Runnable() {
			public void run() {
				timer.stop();
			}
		});
	}
}
