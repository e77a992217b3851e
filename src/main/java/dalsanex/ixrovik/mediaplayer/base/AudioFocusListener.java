/*
 * Forwards every audio focus change to the PlayerController: the new state goes to
 * setCurrentIndex, a permanent loss to setAutoPlay(false), and a transient loss, ducking included,
 * sets both the repeat mode and the pause reason to 2.
 */
package dalsanex.ixrovik.mediaplayer.base;

import android.media.AudioManager;

import dalsanex.ixrovik.mediaplayer.core.PlayerController;

/**
 * 音频焦点的监听类,通过 PlayerController 发送指令
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	public PlayerController controller;

	public AudioFocusListener(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (controller == null) {
			return;
		}
		// Stored before the switch, so the focus state is current for every change, gains
		// included.
		controller.setCurrentIndex(focusChange);
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS: // 永久丢失焦点
				controller.setAutoPlay(false);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 暂时丢失焦点
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				controller.setRepeatMode(2);
				controller.setPauseReason(2);
				break;
				
			default:
				break;
		}
	}

}
