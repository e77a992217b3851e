/*
 * Default session initializer, invoked as a function with a new MediaSessionCompat. It sets the
 * button and transport flags, installs DefaultMediaSessionCallback on a handler, resets the
 * playback state through MediaSessionManager, and finally calls the onSessionConfigured hook. The
 * callback forwards each transport command to the player callback that MediaSessionManager
 * returns, but only after a mask check. It looks the controller up on every command, so a player
 * registered later is still reached. Many commands are accepted and ignored.
 */
package ixrovik.dalsanex.mediasupport.session

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import ixrovik.dalsanex.mediasupport.MediaSessionManager

/**
 * 初始化会话和注册回调的默认操作
 */
open class DefaultInitMediaSessionCallback : (MediaSessionCompat)->Unit {

    /**
     * Session callbacks run on the calling thread's looper, or on the main looper when that thread
     * has none, because Looper.myLooper returns null there.
     */
    open fun createHandler(): Handler {
        val looper = Looper.myLooper()
        return Handler(looper ?: Looper.getMainLooper())
    }

    open fun createMediaSessionCallback(): DefaultMediaSessionCallback {
        return DefaultMediaSessionCallback()
    }

    fun initPlaybackState(mediaSession: MediaSessionCompat) {
        // The state is applied through MediaSessionManager.updatePlaybackState, whose builder
        // receives applyDefaultState.
        MediaSessionManager.updatePlaybackState {
            it.applyDefaultState()
        }
    }

    open fun initSession(mediaSession: MediaSessionCompat) {
        //设置会话标识
        //设置会话回调处理每个按钮的回调
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        // The callback is installed before the initial state is pushed, and onSessionConfigured
        // runs last, so it sees a fully configured session.
        mediaSession.setCallback(createMediaSessionCallback(), createHandler())
        initPlaybackState(mediaSession);
        onSessionConfigured(mediaSession)
    }

    /**
     * Open, so subclasses can change the initial state: none, position 0, speed 0, no buffered
     * data.
     */
    open fun PlaybackStateCompat.Builder.applyDefaultState(){
        //设置播放状态
        setState(
            PlaybackStateCompat.STATE_NONE,
            0L,
            0f
        )
        // -1 matches MediaSessionCompat.QueueItem.UNKNOWN_ID, marking that no queue item is
        // active.
        setActiveQueueItemId(-1)
        setBufferedPosition(0)
    }

    override fun invoke(mediaSession: MediaSessionCompat) {
        initSession(mediaSession)
    }

    /**
     * True only when the action bit is set in all three values: the fixed mask, the controller's
     * supported actions and the request. With no controller, or supported actions of 0, every
     * command is rejected; a bit outside the mask is rejected even when the controller reports it.
     */
    fun supportsPlaybackAction(action: Long): Boolean {
        val controller = MediaSessionManager.getPlayerControllerCallback()
        return if(controller == null){
            false
        }else{
            // stop, pause, play, previous, next, seek, play/pause, queue item
            (0x1337L and controller.getSupportedActions() and action) != 0L
        }
    }

    /**
     * Same three-way test for extended commands, using getSupportedExActions and the extended
     * mask; with no extended controller it returns false.
     */
    fun supportsExtendedAction(action: Long): Boolean {
        val controller = MediaSessionManager.getPlayerControllerExCallback()
        return if(controller == null){
            false
        }else{
            // rewind, fast forward, repeat mode, shuffle mode
            (0x240048L and controller.getSupportedExActions() and action) != 0L
        }
    }

    /**
     * Empty by default; called last in initSession for subclass setup.
     */
    open fun onSessionConfigured(mediaSession: MediaSessionCompat){}

    /**
     * Inner, so its checks use the enclosing initializer's supports methods.
     */
    inner class DefaultMediaSessionCallback:MediaSessionCompat.Callback(){

        override fun onPlay() {
            // The controller is looked up again after the check; if it has become null meanwhile,
            // ?. drops the command.
            if(supportsPlaybackAction(PlaybackStateCompat.ACTION_PLAY)){
                MediaSessionManager.getPlayerControllerCallback()?.onPlay()
            }
        }

        override fun onSkipToQueueItem(id: Long) {
            if (supportsPlaybackAction(PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM)) {
                MediaSessionManager.getPlayerControllerCallback()?.onSkipToQueueItem(id)
            }
        }

        override fun onSeekTo(pos: Long) {
            if (supportsPlaybackAction(PlaybackStateCompat.ACTION_SEEK_TO)) {
                MediaSessionManager.getPlayerControllerCallback()?.onSeekTo(pos)
            }
        }

        /**
         * Rating, queue edits, custom actions, commands, and play or prepare requests by id,
         * search or URI are accepted and do nothing.
         */
        override fun onSetRating(rating: RatingCompat) {
        }

        override fun onAddQueueItem(description: MediaDescriptionCompat?) {
        }

        override fun onAddQueueItem(description: MediaDescriptionCompat?, index: Int) {
        }

        override fun onRemoveQueueItem(description: MediaDescriptionCompat?) {
        }

        override fun onRemoveQueueItemAt(index: Int) {
        }

        override fun onPause() {
            if (supportsPlaybackAction(PlaybackStateCompat.ACTION_PAUSE)) {
                MediaSessionManager.getPlayerControllerCallback()?.onPause()
            }
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        }

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
        }

        override fun onPrepare() {
        }

        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        }

        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
        }

        override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {
        }


        override fun onStop() {
            if(supportsPlaybackAction(PlaybackStateCompat.ACTION_STOP)){
                MediaSessionManager.getPlayerControllerCallback()?.onStop()
            }
        }

        override fun onFastForward() {
            // Extended commands go to the Ex callback and are gated by supportsExtendedAction, not
            // supportsPlaybackAction.
            if (supportsExtendedAction(PlaybackStateCompat.ACTION_FAST_FORWARD)) {
                MediaSessionManager.getPlayerControllerExCallback()?.onFastForward()
            }
        }

        override fun onRewind() {
            if (supportsExtendedAction(PlaybackStateCompat.ACTION_REWIND)) {
                MediaSessionManager.getPlayerControllerExCallback()?.onRewind()
            }
        }

        override fun onSkipToNext() {
            if (supportsPlaybackAction(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
                MediaSessionManager.getPlayerControllerCallback()?.onSkipToNext()
            }
        }

        override fun onSkipToPrevious() {
            if (supportsPlaybackAction(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
                MediaSessionManager.getPlayerControllerCallback()?.onSkipToPrevious()
            }
        }

        /**
         * 设置循环模式时
         */
        override fun onSetRepeatMode(repeatMode: Int) {
            if (supportsExtendedAction(PlaybackStateCompat.ACTION_SET_REPEAT_MODE)) {
                MediaSessionManager.getPlayerControllerExCallback()?.onSetRepeatMode(repeatMode)
            }
        }

        override fun onSetShuffleMode(shuffleMode: Int) {
            if (supportsExtendedAction(PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE)) {
                MediaSessionManager.getPlayerControllerExCallback()?.onSetShuffleMode(shuffleMode)
            }
        }
    }
}
