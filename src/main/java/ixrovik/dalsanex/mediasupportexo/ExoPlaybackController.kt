package ixrovik.dalsanex.mediasupportexo

import android.os.Bundle
import android.os.ResultReceiver
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import ixrovik.dalsanex.mediasupport.MediaSessionManager

internal class ExoPlaybackController : MediaSessionConnector.PlaybackController {
    /**
     * Controls what actions should be advertised in the [android.support.v4.media.session.PlaybackStateCompat.getActions] call.
     *
     * @param player The player.
     * @return The advertised actions.
     */
    override fun getSupportedPlaybackActions(player: Player?): Long {
        // Ex actions are added only when the base callback exists. With no base callback the
        // result is 0, so nothing is advertised.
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
     * Called when a media browser client sends a command to set the repeat mode.
     *
     * @param player     The player.
     * @param repeatMode The repeat mode.
     */
    override fun onSetRepeatMode(player: Player?, repeatMode: Int) {
        // Repeat mode goes only to the ex callback and is ignored when there is none.
        MediaSessionManager.getPlayerControllerExCallback()?.onSetRepeatMode(repeatMode)
    }

    /**
     * Shuffle mode goes only to the ex callback, as repeat mode does.
     */
    override fun onSetShuffleMode(player: Player?, shuffleMode: Int) {
        MediaSessionManager.getPlayerControllerExCallback()?.onSetShuffleMode(shuffleMode)
    }

    /**
     * Called when a command from a media controller is received.
     *
     * @param player   The player.
     * @param command  The command name.
     * @param extras   Parameters for the command.
     * @param cb       A result receiver to which a result may be sent by the command.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle, cb: ResultReceiver) {
        // Dropped when there is no ex callback, and cb then receives nothing.
        MediaSessionManager.getPlayerControllerExCallback()?.onCustomCommand(command, extras, cb)
    }


    /**
     * Returns the names of custom commands that are published to the controller.
     *
     * @return An array of command [Strings][String], empty if there are none.
     */
    override fun getCommands(): Array<String> = MediaSessionManager.exoProvider?.getCommandNames() ?: Array(0) { "" }

    /**
     * See [MediaControllerCompat.TransportControls.seekTo].
     *
     * @param player     The player.
     * @param positionMs The playback position in the current window, in milliseconds.
     */
    override fun onSeekTo(player: Player?, positionMs: Long) {
        // positionMs is passed to the base callback unchanged. The player itself is not sought.
        MediaSessionManager.getPlayerControllerCallback()?.onSeekTo(positionMs)
    }

    /**
     * See [MediaControllerCompat.TransportControls.fastForward].
     *
     * @param player The player.
     */
    override fun onFastForward(player: Player?) {
        // Fast forward and rewind need the ex callback. Without it they do nothing.
        MediaSessionManager.getPlayerControllerExCallback()?.onFastForward()
    }

    /**
     * See [MediaControllerCompat.TransportControls.rewind].
     *
     * @param player The player.
     */
    override fun onRewind(player: Player?) {
        MediaSessionManager.getPlayerControllerExCallback()?.onRewind()
    }

    /**
     * Play, pause and stop ignore player and go only to the base callback.
     */
    override fun onPlay(player: Player?) {
        MediaSessionManager.getPlayerControllerCallback()?.onPlay()
    }

    override fun onPause(player: Player?) {
        MediaSessionManager.getPlayerControllerCallback()?.onPause()
    }

    /**
     * Called when the stop command is received.
     *
     * @param player The player.
     */
    override fun onStop(player: Player?) {
        MediaSessionManager.getPlayerControllerCallback()?.onStop()
    }
}
