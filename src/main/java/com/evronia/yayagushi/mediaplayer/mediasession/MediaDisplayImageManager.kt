/*
 * Keeps cover art for the media session in Glide's cache and reads it back synchronously.
 * loadImage starts an async bitmap load into one shared target and skips a URL already in flight.
 * When the bitmap is ready, the target posts a session metadata refresh to the main thread, and
 * every target callback clears currentImageUrl. loadBitmapFromCache asks for the same URL at the
 * same override size from cache only, because Glide's memory-cache key includes the requested
 * size.
 */
package com.evronia.yayagushi.mediaplayer.mediasession

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestFutureTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evronia.yayagushi.MainApplication
import com.evronia.yayagushi.utils.UMengChannelUtil
import ixrovik.dalsanex.mediasupport.MediaSessionManager
import ixrovik.dalsanex.mediasupportexo.updateExoMetadata

object MediaDisplayImageManager {
    /**
     * Set only while a load is in flight, so a repeated URL is ignored only until that load ends.
     */
    private var currentImageUrl: String? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val imageTarget: Target<Bitmap> = object :
        CustomTarget<Bitmap>() {

        private fun refreshMediaSession() {
            MediaSessionManager
                .updateExoMetadata(false) {
                    // The callback reports whether the rebuilt metadata already holds album art
                    // under the standard metadata key.
                    it.build().containsKey("android.media.metadata.ALBUM_ART")
                }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            currentImageUrl = null
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Posting moves the refresh to a later main-loop turn, after Glide's callback has
            // returned.
            mainHandler.post { refreshMediaSession() }
            currentImageUrl = null
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            currentImageUrl = null
        }
    }

    @Synchronized
    fun loadImage(imgUrl: String) {
        // Synchronized so that concurrent callers check and set currentImageUrl one at a time.
        if (imgUrl == currentImageUrl) return
        currentImageUrl = imgUrl
        Glide.with(MainApplication.getInstance())
            .asBitmap()
            .load(imgUrl)
            .override(getImageSize())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imageTarget)
    }
    private fun getImageSize(): Int {
        // Picks 600 dp for car channels and 64 dp otherwise, then converts to pixels and rounds:
        // 64 dp at density 3.0 is 192.0, and adding 0.5 then truncating gives 192.
        val defaultSize = if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarOemChannel()) 600f else 64f
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSize, MainApplication.getInstance().resources.displayMetrics)
        return (size + 0.5f).toInt()
    }
    fun loadBitmapFromCache(imgUrl: String?): Bitmap? {
        if (imgUrl.isNullOrEmpty()) {
            return null
        }

        // With onlyRetrieveFromCache and DiskCacheStrategy.NONE, only Glide's memory cache can
        // answer; a miss makes get() fail.
        val target = Glide.with(MainApplication.getInstance())
            .asBitmap()
            .load(imgUrl)
            .override(getImageSize())
            .onlyRetrieveFromCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit()
            .apply {
                // Lets get() run on the main thread as well
                MediaDisplayImageManager.disableBackgroundCheck(this)
            }
        // A miss or any other exception from get() returns null instead of throwing. On success,
        // the request is cleared after the bitmap is taken.
        return try {
            val bitmap = target.get()?.let { Bitmap.createBitmap(it) }
            Glide.with(MainApplication.getInstance()).clear(target)
            bitmap
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Uses reflection to set the future's private assertBackgroundThread flag to false. Any
     * failure to find or set the field is ignored, and the check then stays in force.
     */
    private fun disableBackgroundCheck(requestedFuture: Any) {
        try {
            val assertBackgroundThread = RequestFutureTarget::class.java.getDeclaredField("assertBackgroundThread")
            assertBackgroundThread.isAccessible = true
            assertBackgroundThread.set(requestedFuture, false)
        } catch (e: Exception) {
        }
    }
}
