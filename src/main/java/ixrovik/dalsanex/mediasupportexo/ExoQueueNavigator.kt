package ixrovik.dalsanex.mediasupportexo

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import ixrovik.dalsanex.mediasupport.MediaSessionManager

/**
 * TimelineQueueNavigator publishes at most maxQueueSize queue items, which defaults to 10.
 */
internal class ExoQueueNavigator(mediaSession: MediaSessionCompat, maxQueueSize: Int = 10) : TimelineQueueNavigator(mediaSession, maxQueueSize) {

    /**
     * Called when the [MediaDescriptionCompat] of a queue item is needed.
     *
     * @param windowIndex The index of the timeline window.
     * @return The corresponding [MediaDescriptionCompat], or null if none exists.
     */
    override fun getMediaDescription(windowIndex: Int): MediaDescriptionCompat? {
        // windowIndex is used directly as the provider position. Returns null when there is no Exo
        // provider or no item.
        return MediaSessionManager.exoProvider?.getQueueItem(windowIndex)
    }

    /**
     * Returns the supported actions, combined from the player controller callbacks.
     *
     * @param player The [Player].
     * @return The available actions.
     */
    override fun getSupportedQueueNavigatorActions(player: Player?): Long {
        // Same combination as ExoPlaybackController.getSupportedPlaybackActions. The ex actions count only when the base
        // callback is present, otherwise the result is 0.
        var actions = 0L
        MediaSessionManager.getPlayerControllerCallback()?.let {
            actions = actions or it.getSupportedActions()
            MediaSessionManager.getPlayerControllerExCallback()?.let { exCallback ->
                actions = actions or exCallback.getSupportedExActions()
            }
        }
        return actions
    }

    /**
     * Skip to a queue item with a given id.
     *
     * @param player The player connected to the media session.
     * @param id The id of the queue item.
     */
    override fun onSkipToQueueItem(player: Player?, id: Long) {
        // The queue item id is passed unchanged to the callback and is never mapped to a window
        // index.
        MediaSessionManager.getPlayerControllerCallback()?.onSkipToQueueItem(id)
    }

    /**
     * This method is called when the media session framework handles [ ][MediaControllerCompat.TransportControls.skipToNext].
     *
     * @param player The player.
     */
    override fun onSkipToNext(player: Player?) {
        // Skipping is left to the callback rather than the player, and nothing happens when no
        // callback is registered.
        MediaSessionManager.getPlayerControllerCallback()?.onSkipToNext()
    }

    /**
     * This method is called when the media session framework handles [     ][MediaControllerCompat.TransportControls.skipToPrevious].
     *
     * @param player The player.
     */
    override fun onSkipToPrevious(player: Player?) {
        MediaSessionManager.getPlayerControllerCallback()?.onSkipToPrevious()
    }
}
