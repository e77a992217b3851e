/*
 * Measures foreground and background intervals. startTime marks the open interval, with 0 meaning
 * none is open. Each lifecycle or playback event may close that interval through logForeBack,
 * which reports its length in seconds as LR_Foreback_Duration, and may then open a new one. While
 * an interval is open, a 10-second timer adds to tick and keeps a snapshot in the offline cache
 * under foreBackLogTemp. logForeBack removes that snapshot once the interval is reported.
 */
package com.zenrevik.analytics.log;

import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.cache.CacheManager;
import com.zenrevik.analytics.log.sender.LogManager;
import com.zenrevik.analytics.utils.KWTimer;

import java.util.HashMap;

public class AnalyticsForeBackAgent implements IAnalyticsAgent,KWTimer.Listener {
	public final KWTimer timer = new KWTimer(this);
	public long startTime;
	public long tick;
	public boolean background;
	@Override
	public void onForeground() {
		background = false;
		if (startTime > 0) {
			// Closes any open interval and reports it with forground set to true. A new interval
			// is opened only if playback is in the PLAYING state.
			logForeBack(true, System.currentTimeMillis() - startTime);
		}
		if ("PLAYING".equals(KWAnalytics.getPlayState())) {
			startTime = System.currentTimeMillis();
			startTimer();
		} else {
			stopTimer();
		}
	}
	@Override
	public void onBackground() {
		background = true;
		if (startTime > 0) {
			logForeBack(false, System.currentTimeMillis() - startTime);
		}
		// Unlike onForeground, this opens the background interval whether or not anything is
		// playing.
		startTimer();
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onPlayStart(long rid, long duration,
			HashMap<String, String> customParams) {
		if (startTime == 0 && !background) {
			startTime = System.currentTimeMillis();
			startTimer();
		}
	}

	@Override
	public void onPlayStop(int playTime) {
		if (startTime > 0) {
			logForeBack(background, System.currentTimeMillis() - startTime);
		}
		stopTimer();
	}

	@Override
	public void onPause(long rid) {
		if (startTime > 0 && !background) {
			stopTimer();
			logForeBack(false, System.currentTimeMillis() - startTime);
		}
	}

	@Override
	public void onResume(long rid) {
		if (startTime == 0 && !background) {
			startTime = System.currentTimeMillis();
			startTimer();
		}
	}
	
	@Override
	public void onPlayStopWithId(long rid, int playTime) {
		if (startTime > 0 && !background) {
			stopTimer();
			logForeBack(false, System.currentTimeMillis() - startTime);
		}
	}

	public final void logForeBack(boolean forground, long time){
		// Resetting startTime here is what makes every caller's startTime > 0 check skip a second
		// report for the same interval.
		startTime = 0;
		tick = 0;
		long _time = time / 1000;
		//超过一天时只保留不足一小时的部分：forground 为 true 时不足10分钟则加10分钟，否则加一小时
		if(_time > 24 * 3600){
			_time = _time % (3600);
			_time = forground ? _time < 600 ? _time + 600 : _time : _time + 3600; 
		}
		StringBuilder sb = new StringBuilder();
		sb.append("TYPE:").append(forground == true ? "foregroud" : "backgroud")
				.append("|").append("DURATION:").append(_time);
		LogManager.getInstance().logRealtime("LR_Foreback_Duration",sb.toString());
		clearTempLog();
	}
	
	public final void saveTempLog(){
		StringBuilder sb = new StringBuilder();
		sb.append("TYPE:").append(background == true ? "foregroud" : "backgroud")
				.append("|").append("DURATION:").append(tick);
		sb = LogManager.getInstance().buildLogMessage("LR_Foreback_Duration",sb.toString(),true);
		CacheManager.getInstance().put("OFFLINE_LOG", "foreBackLogTemp",sb.toString());
	}
	
	public final void clearTempLog(){
		CacheManager.getInstance().remove("OFFLINE_LOG", "foreBackLogTemp");
	}
	
	public final void startTimer(){
		// Timer calls are posted to the main handler, so start and stop run on that thread in the
		// order they were posted.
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

	@Override
	public void onTick(KWTimer timer) {
		tick += 10;
		saveTempLog();
	}
}
