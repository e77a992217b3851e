/*
 * Supplies the media session with the launch activity, a player callback, queue items and
 * now-playing metadata, each read fresh from the chapter the shared MediaPlayerUtils player
 * controller currently holds. Nothing is cached here, so every call reflects the controller at
 * that moment. fillMetadata fills a builder the session passes in: chapter fields through
 * fillChapterMetadata, then album art from the MediaDisplayImageManager cache or a load request,
 * or placeholder values when no chapter is current. getQueueItem builds the same fields but takes
 * the duration from the player's item instead of the chapter. activate connects the player utility
 * using the application context.
 */
package com.evronia.yayagushi.mediaplayer.mediasession

import android.app.Activity
import android.content.ComponentName
import android.graphics.BitmapFactory
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils

import com.evronia.yayagushi.MainApplication
import com.evronia.yayagushi.R
import com.evronia.yayagushi.model.resource.ResourceChapterItem
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity
import com.evronia.yayagushi.utils.CoverUtils
import com.evronia.yayagushi.utils.UMengChannelUtil

import ixrovik.dalsanex.mediasupport.session.IMediaSessionProvider
import ixrovik.dalsanex.mediasupport.session.IPlayerControllerCallback
import ixrovik.dalsanex.mediasupport.session.IPlayerControllerExCallback
import ixrovik.dalsanex.mediasupportexo.ExoMediaControllerProvider

/**
 * 音频会话控制器
 */
class MediaSessionProvider : IMediaSessionProvider, ExoMediaControllerProvider {

    /**
     * [IMediaSessionProvider]
     */
    override fun getMediaButtonReceiver(): ComponentName? {
        return MediaPlayerSetting.peekInstance().serviceComponent
    }

    /**
     * Returns the current chapter's parentId as the action value while a chapter is loaded, and
     * the interface default otherwise.
     */
    override fun getSupportedActions(): Long {
        val item = currentChapterItem
        return if (item != null) {
            item.parentId
        } else {
            super.getSupportedActions()
        }
    }

    override fun isSessionReady(): Boolean = true


    /**
     * PictureReadingActivity is chosen only when a chapter is loaded, the controller reports
     * playing, parentResourceType is 1 and parentPictureType is 0; a paused player, a missing
     * controller or any other type opens ResourceDetailActivity.
     */
    override fun getSessionActivity(): Class<out Activity>? {
        val item = currentChapterItem
        val playerUtils = MediaPlayerUtils.getInstance()
        val playerController = playerUtils.playerController
        return if (item != null && (playerController?.isPlaying == true)) {
            if (item.parentResourceType == 1 && item.parentPictureType == 0) {
                PictureReadingActivity::class.java
            } else {
                ResourceDetailActivity::class.java
            }
        } else {
            ResourceDetailActivity::class.java
        }
    }

    /**
     * Creates a new callback object on each call.
     */
    override fun getPlayerCallback(): IPlayerControllerCallback? {
        return MediaSessionPlayerControllerCallback()
    }

    override fun getPlayerExCallback(): IPlayerControllerExCallback? {
        return super.getPlayerExCallback()
    }


    /**
     * The index is ignored: every position describes the current chapter, or the empty placeholder
     * when no chapter is loaded.
     */
    override fun getQueueItem(index: Int): MediaDescriptionCompat? {
        var builder = createCurrentMetadata()
        if (builder == null) {
            builder = createEmptyMetadata()
        }

        return builder.build().description
    }

    /**
     * Always null, so fillMetadata goes to fillEmptyMetadata whenever no chapter is current.
     */
    val fallbackChapterItem: ResourceChapterItem?
        get() = null

    /**
     * Null when there is no controller, no current item, or the item's data is not a
     * ResourceChapterItem, since the safe cast yields null.
     */
    val currentChapterItem: ResourceChapterItem?
        get() = MediaPlayerUtils.getInstance().playerController?.currentItem?.data as? ResourceChapterItem

    /**
     * The duration written by fillChapterMetadata (playTime times 1000) is overwritten with the
     * player item's totalTime, or with 0 if the controller or its item is gone when read again
     * here.
     */
    fun createCurrentMetadata(): MediaMetadataCompat.Builder? {
        return currentChapterItem?.let { item ->
            fillChapterMetadata(item)?.apply {
                val controller = MediaPlayerUtils.getInstance().playerController
                val musicItem = controller?.currentItem

                val duration = if (controller != null && musicItem != null) {
                    musicItem.totalTime
                } else {
                    0L
                }

                this.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            }
        }
    }

    fun createEmptyMetadata(): MediaMetadataCompat.Builder {
        return MediaMetadataCompat.Builder()
            .apply {
                fillEmptyMetadata(this)
            }
    }

    /**
     * Writes empty strings, a zero duration and an unset heart rating, so a session without a
     * chapter still receives every key the chapter path sets.
     */
    fun fillEmptyMetadata(target: MediaMetadataCompat.Builder):
            MediaMetadataCompat.Builder {
        return target.apply {
            this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, "")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, "")
                .putRating(
                    MediaMetadataCompat.METADATA_KEY_USER_RATING,
                    RatingCompat.newHeartRating(false)
                )
        }
    }

    /**
     * playTime is multiplied by 1000 for the millisecond duration key: 180 becomes 180000. Without
     * a target a new builder is used, so callers may ignore the one passed in.
     */
    fun fillChapterMetadata(
        item: ResourceChapterItem,
        target: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
    ): MediaMetadataCompat.Builder {
        return target.apply {
            this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.chapterItem.id.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.chapterItem.name)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.parentName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.parentName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, "")
                .putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    item.chapterItem.playTime * 1000
                )
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    CoverUtils.getCoverUrl(item.parentCover)
                )

            /**
             * 车载单独版LOGO配置
             */
            if (UMengChannelUtil.isCarStandaloneChannel() || UMengChannelUtil.isCarBrandedChannel()) {
                // Both logo entries use custom string keys rather than MediaMetadataCompat
                // constants, and the icon bitmap is decoded from resources on every call in these
                // channels.
                putString(
                    "METADATA_KEY_LOGO_TEXT",
                    MainApplication.getInstance().resources.getString(R.string.app_name)
                )
                putBitmap(
                    "METADATA_KEY_LOGO_ICON",
                    BitmapFactory.decodeResource(
                        MainApplication.getInstance().resources,
                        R.drawable.stat_notify_musicplayer
                    )
                )
            }
        }
    }

    /**
     * A cached cover is attached as album art straight away; on a cache miss with loadImage set,
     * only a load is started and this builder gets no art. A blank cover URL skips both steps.
     */
    override fun fillMetadata(builder: MediaMetadataCompat.Builder, loadImage: Boolean) {
        val item = currentChapterItem ?: fallbackChapterItem
        if (item != null) {
            fillChapterMetadata(item, builder)
            if (!CoverUtils.getCoverUrl(item.parentCover).isNullOrEmpty()) {
                val manager = MediaDisplayImageManager
                val bitmap = manager.loadBitmapFromCache(CoverUtils.getCoverUrl(item.parentCover))
                if (bitmap != null) {
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                } else if (loadImage) {
                    manager.loadImage(CoverUtils.getCoverUrl(item.parentCover))
                }
            }
        } else {
            fillEmptyMetadata(builder)
        }
    }

    /**
     * Connects the shared player utility with the application context rather than an activity,
     * passing null as the second argument.
     */
    override fun activate() {
        val playerUtils = MediaPlayerUtils.getInstance()
        playerUtils.connect(MainApplication.getInstance(), null)
    }
}
