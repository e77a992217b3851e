/*
 * Lets the app supply an ExoPlayer media session with custom command names, queue item
 * descriptions and metadata.
 */
package ixrovik.dalsanex.mediasupportexo

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

interface ExoMediaControllerProvider {
    fun getCommandNames(): Array<String> = emptyArray()

    fun getQueueItem(position: Int): MediaDescriptionCompat?

    /**
     * 填充 元信息
     */
    fun fillMetadata(builder: MediaMetadataCompat.Builder, full: Boolean)
}
