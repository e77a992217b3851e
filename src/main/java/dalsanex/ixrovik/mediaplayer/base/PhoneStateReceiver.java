package dalsanex.ixrovik.mediaplayer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

/*
 * 来电或通话时暂停播放，通话结束后若之前在播放则恢复播放
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	/**
	 * Set on RINGING and cleared on IDLE, so an off-hook with no ring before it finds it false.
	 */
	public static boolean playingBeforeCall; // 设备呼入导致暂停，之前的播放状态 -- 用于空闲时，确定是否自动播放

	@Override
	public void onReceive(Context context, Intent intent) {
		PlayerController pc = MediaPlayerUtils.getInstance().getPlayerController();
		Bundle bundle = intent.getExtras();
		// Broadcasts are ignored when no controller exists or the intent has no extras.
		if (pc == null || bundle == null) return;

		String state = (String) bundle.get(TelephonyManager.EXTRA_STATE); // 电话状态
		if (state == null) return;

		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {// 空闲
			// Reason 1 is sent only if playback was active when the ringing began.
			if (playingBeforeCall) {
				pc.setPauseReason(1);
			}
			playingBeforeCall = false;
		} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {// 来电
			// Read before setPauseReason so the state is captured before the pause reason changes.
			playingBeforeCall = pc.isPlaying(); //记下之前的播放状态
			pc.setPauseReason(2);
		} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {// 摘机（通话中）
			pc.setPauseReason(2);
		}

	}
}
