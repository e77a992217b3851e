/*
 * Rebuilds a session's playback state with a new state code, copying position, speed, active queue
 * item, buffered position and extras from the current state.
 */
package ixrovik.dalsanex.mediasupportexo

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat.Builder
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import ixrovik.dalsanex.mediasupport.MediaSessionManager

/**
 * As a Function1, an instance can be passed wherever a (Builder) -> Unit block is expected.
 */
class PlaybackStateUpdater(private val manager: MediaSessionManager, private val state: Int) : Function1<Builder, Unit> {
    override fun invoke(builder: Builder) {
        val playbackState = manager.sessionCompat?.controller?.playbackState
        // Without a session, controller or current state, the builder gets STATE_NONE at position
        // 0 and speed 0.
        if (playbackState == null) {
            builder.setState(STATE_NONE, 0L, 0F, 0)
            return
        }
        val activeQueueItemId = playbackState.activeQueueItemId
        val bufferedPosition = playbackState.bufferedPosition
        val extras = playbackState.extras

        builder.setState(state, playbackState.position, playbackState.playbackSpeed, SystemClock.elapsedRealtime())
        builder.setActiveQueueItemId(activeQueueItemId)
        builder.setBufferedPosition(bufferedPosition)
        builder.setExtras(extras)
    }
}
