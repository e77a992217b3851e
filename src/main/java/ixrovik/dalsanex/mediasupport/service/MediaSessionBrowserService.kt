/*
 * Browser service that exposes the session held by MediaSessionManager. onCreate creates that
 * session only if none exists and the provider reports ready, then activates the provider. The
 * token is set only when a session exists, and onGetRoot turns clients away until then. The browse
 * tree is a single empty root. Start commands carry media-button intents into the session.
 */
package ixrovik.dalsanex.mediasupport.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import ixrovik.dalsanex.mediasupport.MediaSessionManager

private const val ROOT_ID = "IxroVik_Media_Root_Id"

class MediaSessionBrowserService : MediaBrowserServiceCompat() {
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        if (sessionToken != null) {
            // Null extras; every client gets the same root once a token is set.
            return BrowserRoot(ROOT_ID, null)
        }
        return null
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        if (ROOT_ID == parentId) {
            result.sendResult(ArrayList())
        } else {
            // Unknown parent ids get null, while the root gets an empty list.
            result.sendResult(null)
        }
    }
    override fun onCreate() {
        super.onCreate()
        val mediaSessionManager = MediaSessionManager
        val provider = mediaSessionManager.getProvider()
        // initSession runs before activate, so activate sees a live session; an existing session
        // skips both steps, so they run at most once per session.
        if (mediaSessionManager.sessionCompat == null && provider != null && provider.isSessionReady()) {
            mediaSessionManager.initSession(this)
            provider.activate()
        }
        val sessionCompat = mediaSessionManager.sessionCompat
        if (sessionCompat != null) {
            setSessionToken(sessionCompat.sessionToken)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val sessionCompat = MediaSessionManager.sessionCompat
        if (sessionCompat != null && intent != null) {
            MediaButtonReceiver.handleIntent(sessionCompat, intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
