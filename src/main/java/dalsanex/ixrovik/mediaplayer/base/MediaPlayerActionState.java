/*
 * Defines the broadcast action strings for player commands and UI updates, each built from the
 * package name returned by Cfg.getPackageName() plus ".action.media." and a command word. Because
 * they call a method, these are not compile-time constants: they are computed when the interface
 * is first initialized and are not inlined into other classes.
 */
package dalsanex.ixrovik.mediaplayer.base;

import com.evronia.yayagushi.cfglib.Cfg;

public interface MediaPlayerActionState {
	// 更新当前状态(比如暂停播放)
	public static final String ACTION_UPDATE_UI = Cfg.getPackageName() + ".action.media.UPDATE_UI";

	// 播放、暂停
	public static final String ACTION_PAUSE = Cfg.getPackageName() + ".action.media.PAUSE";

	/**
	 * The video variants insert VIDEO as an extra segment, giving a value ending in
	 * .action.media.VIDEO.PAUSE that stays distinct from ACTION_PAUSE.
	 */
	public static final String ACTION_VIDEO_PAUSE = Cfg.getPackageName() + ".action.media.VIDEO" + ".PAUSE";

	// 上一首
	public static final String ACTION_PREVIOUS = Cfg.getPackageName() + ".action.media.PREVIOUS";

	public static final String ACTION_VIDEO_PREVIOUS = Cfg.getPackageName() + ".action.media.VIDEO" + ".PREVIOUS";

	// 下一首
	public static final String ACTION_NEXT = Cfg.getPackageName() + ".action.media.NEXT";

	public static final String ACTION_VIDEO_NEXT = Cfg.getPackageName() + ".action.media.VIDEO" + ".NEXT";

	// 关闭
	public static final String ACTION_CLOSE = Cfg.getPackageName() + ".action.media.CLOSE";

	public static final String ACTION_VIDEO_CLOSE = Cfg.getPackageName() + ".action.media.VIDEO" + ".CLOSE";


	// 快退
	public static final String ACTION_QUICK_BACK = Cfg.getPackageName() + ".action.media.QUICK_BACK";

	// 快进
	public static final String ACTION_QUICK_GO = Cfg.getPackageName() + ".action.media.QUICK_GO";

	// 停止播放
	public static final String ACTION_STOP = Cfg.getPackageName() + ".action.media.STOP";

	// 释放播放器
	public static final String ACTION_RELEASE = Cfg.getPackageName() + ".action.media.RELEASE";

	// 重置加载状态
	public static final String ACTION_RESET_LOAD = Cfg.getPackageName() + ".action.media.RESET_LOAD";

}
