/*
 * Relays media-controller changes to a notification updater: metadata and playback-state changes
 * both call NotificationCallback.onUpdate through a weak reference, so each change is dropped once
 * the updater has been collected.
 */
package ixrovik.dalsanex.mediasupport.notification

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.lang.ref.WeakReference

class MediaControllerCallback(updateCallback: NotificationCallback) : MediaControllerCompat.Callback() {
    /**
     * Weak, so registering this callback does not keep the updater reachable; get() returns null
     * after collection.
     */
    private val callbackRef = WeakReference(updateCallback)

    val callback: NotificationCallback?
        get() = callbackRef.get()

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        callback?.onUpdate()
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        callback?.onUpdate()
    }
}
