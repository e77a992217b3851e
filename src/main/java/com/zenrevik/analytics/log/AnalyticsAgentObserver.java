/*
 * Forwards each lifecycle and playback callback it receives to every agent registered through
 * addAgent, in the order they were added. Callers can talk to one IAnalyticsAgent while several
 * agents track the same events. The agents list is the only state, and no callback changes it.
 */
package com.zenrevik.analytics.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 观察者
 * 
 */
public class AnalyticsAgentObserver implements IAnalyticsAgent {
	/**
	 * 所有监测者列表
	 */
	public final List<IAnalyticsAgent> agents = new ArrayList<IAnalyticsAgent>();

	/**
	 * 进入前台
	 */
	@Override
	public void onForeground() {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onForeground();
		}
	}

	/**
	 * 播放开始
	 */
	@Override
	public void onPlayStart(long rid, long duration,
			HashMap<String, String> customParams) {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onPlayStart(rid, duration, customParams);
		}
	}

	/**
	 * 添加监测者
	 */
	public void addAgent(IAnalyticsAgent agent) {
		// There is no duplicate check, so an agent added twice receives each event twice. The list
		// is a plain ArrayList, so adding while another thread dispatches can make a for-each loop
		// throw ConcurrentModificationException.
		agents.add(agent);
	}

	/**
	 * 进入后台
	 */
	@Override
	public void onBackground() {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onBackground();
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void onPlayStop(int playTime) {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onPlayStop(playTime);
		}
	}

	@Override
	public void onPause(long rid) {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onPause(rid);
		}
	}

	@Override
	public void onResume(long rid) {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onResume(rid);
		}
		
	}

	@Override
	public void onPlayStopWithId(long rid, int playTime) {
		if (agents.isEmpty()) {
			return;
		}

		for (IAnalyticsAgent agent : agents) {
			agent.onPlayStopWithId(rid, playTime);
		}
		
	}
}
