/*
 * Supplies the media notification's buttons and its tap target. getActions reads isPlaying from
 * the shared controller, treating no controller as not playing. The centre button always sends
 * ACTION_PLAY_PAUSE, and only its icon and label follow that state. Car channels get previous,
 * toggle, next and a stop button, and other channels get rewind, previous, toggle, next and
 * fast-forward. Each button is a media-button PendingIntent, so a press returns to the session as
 * the matching PlaybackStateCompat action.
 */
package com.evronia.yayagushi.mediaplayer.mediasession

import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils
import com.evronia.yayagushi.R
import com.evronia.yayagushi.utils.UMengChannelUtil
import ixrovik.dalsanex.mediasupport.MediaSessionManager
import ixrovik.dalsanex.mediasupport.notification.NotificationBuilderProvider

class MediaNotificationProvider : NotificationBuilderProvider {
    override fun getActions(context: Context): Array<NotificationCompat.Action>? {
        val controller = MediaPlayerUtils.getInstance().playerController
        val isPlaying = controller?.isPlaying ?: false
        var playIcon = R.drawable.icon_play_widget_nor
        var playDes = "播放"
        return if (isPlaying) {
            playIcon = R.drawable.icon_stop_widget_nor
            playDes = "暂停"
            // The pause-state button sends the same toggle action as the play button below; the
            // two differ only in icon and label.
            val stop = NotificationCompat.Action(playIcon, playDes, MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            val prev = NotificationCompat.Action(R.drawable.icon_prev_widget_nor, "上一集", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            val next = NotificationCompat.Action(R.drawable.icon_next_widget_nor, "下一集", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarOemChannel()) {
                arrayOf(
                    prev,
                    stop,
                    next,
                    NotificationCompat.Action(R.drawable.icon_close_widget_nor, "移除通知栏", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                )
            } else {
                val backward15s = NotificationCompat.Action(R.drawable.icon_back15_widget_nor, "后退15秒", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_REWIND))
                val forward15s = NotificationCompat.Action(R.drawable.icon_advance15_widget_nor, "前进15秒", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_FAST_FORWARD))
                // Order matters because getCompactActionIndices picks buttons by position.
                arrayOf(
                    backward15s,
                    prev,
                    stop,
                    next,
                    forward15s,
                    )
            }
        } else {
            playIcon = R.drawable.icon_play_widget_nor
            playDes = "播放"
            // Same layout as the playing branch, with the play icon and label on the centre
            // toggle.
            val play = NotificationCompat.Action(playIcon, playDes, MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            val prev = NotificationCompat.Action(R.drawable.icon_prev_widget_nor, "上一集", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            val next = NotificationCompat.Action(R.drawable.icon_next_widget_nor, "下一集", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarOemChannel()) {
                arrayOf(
                    prev,
                    play,
                    next,
                    NotificationCompat.Action(R.drawable.icon_close_widget_nor, "移除通知栏", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                )
            } else {
                val backward15s = NotificationCompat.Action(R.drawable.icon_back15_widget_nor, "后退15秒", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_REWIND))
                val forward15s = NotificationCompat.Action(R.drawable.icon_advance15_widget_nor, "前进15秒", MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_FAST_FORWARD))
                arrayOf(
                    backward15s,
                    prev,
                    play,
                    next,
                    forward15s,
                    )
            }
        }
    }

    /**
     * Picks buttons by position for the compact view. In the five-button layout, 1, 2 and 3 are
     * previous, toggle and next; in the four-button car layout, they are toggle, next and stop.
     */
    override fun getCompactActionIndices(): IntArray? {
        return intArrayOf(1, 2, 3)
    }

    /**
     * Returns null when there is no session or no controller, so the notification then has no tap
     * action.
     */
    override fun getContentIntent(context: Context): PendingIntent? {
        // Tapping the notification body opens the session activity, the page of what plays.
        return MediaSessionManager.sessionCompat?.controller?.sessionActivity
    }
}
