/*
 * Turns media-session transport commands into calls on the shared player controller from
 * MediaPlayerUtils. Every handler does nothing when no controller exists. Most handlers also need
 * a loaded currentItem, while onPause checks isPlaying instead. Skip-next maps to
 * setLoadComplete(false), skip-previous to stopPlayback, and stop to setAutoPlay(false).
 * getSupportedActions states which commands the session advertises.
 */
package com.evronia.yayagushi.mediaplayer.mediasession

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils
import dalsanex.ixrovik.mediaplayer.exo.ExoPlayerControllerImpl
import ixrovik.dalsanex.mediasupport.session.IPlayerControllerCallback

class MediaSessionPlayerControllerCallback : IPlayerControllerCallback {

    override fun onSkipToNext() {
        MediaPlayerUtils.getInstance().playerController?.let {
            if(it.currentItem != null) {
                it.setLoadComplete(false)
            }
        }
    }

    override fun onPause() {
        MediaPlayerUtils.getInstance().playerController?.let {
            if (it.isPlaying) {
                // Runs release() only while the controller reports playing; otherwise pause does
                // nothing.
                it.release()
            }
        }
    }

    /**
     * With a current item: if prepared, onStartPlay runs, but only when the controller is an
     * ExoPlayerControllerImpl; if not prepared and not playing, release() runs. If not prepared
     * and already playing, nothing happens.
     */
    override fun onPlay() {
        MediaPlayerUtils.getInstance().playerController?.let {
            if(it.currentItem != null) {
                //已加载了歌曲
                if (it.isPrepared) {
                    (it as? ExoPlayerControllerImpl)?.onStartPlay()
                } else if (!it.isPlaying) {
                    it.release()
                }
            }
        }
    }

    override fun onSkipToPrevious() {
        MediaPlayerUtils.getInstance().playerController?.let {
            if(it.currentItem != null) {
                it.stopPlayback()
            }
        }
    }

    override fun onSeekTo(pos: Long) {
        MediaPlayerUtils.getInstance().playerController?.let {
            if(it.currentItem != null) {
                // The position is passed through unchanged, and nothing happens when no item is
                // loaded.
                it.seekTo(pos)
            }
        }
    }

    override fun onStop() {
        MediaPlayerUtils.getInstance().playerController?.let {
            if(it.currentItem != null) {
                it.setAutoPlay(false)
            }
        }
    }

    override fun getSupportedActions(): Long {
        // The flags are bit values joined with or; seek-to is included so that onSeekTo can be
        // reached.
        return (android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_STOP
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_PAUSE
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY
                or android.support.v4.media.session.PlaybackStateCompat.ACTION_SEEK_TO)
    }
}
