/*
 * Receives the player action broadcasts, such as those sent by MediaButtonReceiver, and applies
 * each one to the shared PlayerController from MediaPlayerUtils. getActionFilter lists the six
 * audio actions to register this receiver for. Every action is ignored when no controller exists,
 * and action names are matched ignoring case.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.utils.UMengChannelUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 音频模块接收外部发起的控制操作
 */
public class MediaPlayerControllerReceiver extends BroadcastReceiver {

    public static IntentFilter getActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MediaPlayerActionState.ACTION_PAUSE);
        intentFilter.addAction(MediaPlayerActionState.ACTION_PREVIOUS);
        intentFilter.addAction(MediaPlayerActionState.ACTION_NEXT);
        intentFilter.addAction(MediaPlayerActionState.ACTION_CLOSE);
        intentFilter.addAction(MediaPlayerActionState.ACTION_QUICK_BACK);
        intentFilter.addAction(MediaPlayerActionState.ACTION_QUICK_GO);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller == null) return;

        String action = intent.getAction();

        if (MediaPlayerActionState.ACTION_PAUSE.equalsIgnoreCase(action)) {
            controller.release();
        } else if (MediaPlayerActionState.ACTION_PREVIOUS.equalsIgnoreCase(action)) {
            // 停止播放
            controller.stopPlayback();
        } else if (MediaPlayerActionState.ACTION_NEXT.equalsIgnoreCase(action)) {
            // 下一首暂时以播放完毕
            controller.setLoadComplete(false);
        } else if (MediaPlayerActionState.ACTION_CLOSE.equalsIgnoreCase(action)) {
            // Auto-play is switched off unless the channel keeps auto-play and that setting is on.
            // For example, a keep-auto-play channel with the setting off still disables it.
            if (!UMengChannelUtil.isKeepAutoPlayChannel() || !UMengChannelUtil.isKeepAutoPlayEnabled()) {
                controller.setAutoPlay(false);
            }
            // setPlayWhenReady(true) runs 200 ms later, after onReceive has returned, on the
            // computation scheduler that Observable.timer uses by default.
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    controller.setPlayWhenReady(true);
                }
            });

        } else if (MediaPlayerActionState.ACTION_QUICK_BACK.equalsIgnoreCase(action)) {
            long seekPosition;
            // Seeking only happens while buffering or playing, so a paused or idle controller
            // ignores both seek actions.
            if (controller.isBuffering() || controller.isPlaying()) {
                // getBufferedPosition() returns the playback position. For example, playing at
                // 60000 ms gives 45000 on back and 75000 on forward, and under 15000 back goes to 0.
                seekPosition = Math.max(0, controller.getBufferedPosition() - 15000);
                controller.seekTo(seekPosition);
            }
        } else if (MediaPlayerActionState.ACTION_QUICK_GO.equalsIgnoreCase(action)) {
            long seekPosition;
            if (controller.isBuffering() || controller.isPlaying()) {
                // Adds 15000 ms to the same position value used for rewinding, and only the rewind
                // is clamped, at 0.
                seekPosition = controller.getBufferedPosition() + 15000;
                controller.seekTo(seekPosition);
            }
        }
    }
}
