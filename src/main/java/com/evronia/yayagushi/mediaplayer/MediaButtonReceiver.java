/*
 * Turns headset and media-key presses into the app's player broadcasts. onReceive filters for
 * media-button intents, drops them on restricted channels unless the player is in a permitted
 * state, and maps each key-down to an audio or video action from MediaPlayerActionState. The
 * choice between audio and video actions comes from getListenResourceType, which reads the most
 * recent listen record from the database on every press.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;

/**
 * 外设控制封装
 *
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    /**
     * Returns the resource type of the latest listen record, or 0 when there is none. A value of 0
     * selects the audio actions and any other value selects the video ones.
     */
    public final int getListenResourceType() {
        ListenRecord listenRecord = ListenRecordDatabaseHelper.getLatestRecord();
        if (listenRecord != null) {
            return listenRecord.resourceType;
        }
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stops an ordered media-button broadcast from reaching lower-priority receivers. It runs
        // before the action check, so it applies to every intent this receiver gets.
        abortBroadcast();

        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null)
                return;

            // 部分渠道仅在播放器状态为0或1时才响应外部控制操作
            if (UMengChannelUtil.isMediaButtonLimitedChannel()) {
                PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
                // On a restricted channel, a missing controller also drops the press.
                if (playerController == null) {
                    return;
                }

                int status = playerController.getStatus();
                if (status != 1 && status != 0) {
                    return;
                }
            }

            int keycode = event.getKeyCode();
            int action = event.getAction();

            // Only ACTION_DOWN is handled, so the key-up of the same press triggers nothing and
            // each press acts once.
            if (action == KeyEvent.ACTION_DOWN) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Play, pause, play-pause and the headset hook all send the pause action.
                        // For example, with a latest record of type 2 ACTION_VIDEO_PAUSE is sent,
                        // and with no record ACTION_PAUSE is sent.
                        if (getListenResourceType() != 0) {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_VIDEO_PAUSE));
                        } else {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_PAUSE));
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        if (getListenResourceType() != 0) {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_VIDEO_CLOSE));
                        } else {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_CLOSE));
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if (getListenResourceType() != 0) {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_VIDEO_NEXT));
                        } else {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_NEXT));
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        if (getListenResourceType() != 0) {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_VIDEO_PREVIOUS));
                        } else {
                            context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_PREVIOUS));
                        }
                        break;
                    // Rewind and fast-forward ignore the resource type and always send the audio
                    // seek actions.
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_QUICK_BACK));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        context.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_QUICK_GO));
                        break;
                    // Other keys have already been aborted above but send nothing.
                    default:
                        break;
                }
            }
        }
    }
}
