package ixrovik.dalsanex.mediasupportexo

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import ixrovik.dalsanex.mediasupport.MediaSessionManager

/**
 * Computed on first read and then cached. It reads the MediaSessionManager object, not the receiver, and is null when
 * the provider isn't an ExoMediaControllerProvider.
 */
val MediaSessionManager.exoProvider: ExoMediaControllerProvider? by lazy {
    MediaSessionManager.getProvider() as? ExoMediaControllerProvider
}

fun getExoProvider(): ExoMediaControllerProvider? = MediaSessionManager.exoProvider

fun initForExo(context: Context, player: Player) {
    MediaSessionManager.initForExo(context, player)
}

fun MediaSessionManager.initForExo(context: Context, player: Player) {
    // The block runs only if withSession supplies a session. Transport controls go to
    // ExoPlaybackController and queue navigation goes to ExoQueueNavigator.
    withSession(context) {
        val connector = MediaSessionConnector(it, ExoPlaybackController())
        connector.setQueueNavigator(ExoQueueNavigator(it))
        connector.setPlayer(player, null)
    }
}

/**
 * Fills the metadata from the Exo provider and sets it on the session when [block] returns true.
 */
fun MediaSessionManager.updateExoMetadata(isFull: Boolean, block: (MediaMetadataCompat.Builder) -> Boolean) {
    (MediaSessionManager.getProvider() as? ExoMediaControllerProvider)?.let { provider ->
        val builder = MediaMetadataCompat.Builder()
        provider.fillMetadata(builder, isFull)
        // If block returns false, the filled builder is dropped and the session keeps its
        // metadata.
        if (block(builder)) {
            sessionCompat?.setMetadata(builder.build())
        }
    }
}
