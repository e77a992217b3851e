/*
 * Fills a NotificationCompat.Builder for media playback from a MediaSessionCompat and the shared
 * provider. applyMediaSession sets the icon, then the title, text, large icon and tap intent from
 * the session metadata, or placeholder text when no title exists. It then applies the provider's
 * extras and a MediaStyle bound to the session token. applyMediaMetadata does only the icon and
 * content step. provider is a global mutable field, and while it is null every provider step is
 * skipped.
 */
package ixrovik.dalsanex.mediasupport.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import ixrovik.dalsanex.mediasupport.R

object NotificationBuilderHelp {
    var provider: NotificationBuilderProvider? = null

    fun applyPlaceholder(builder: NotificationCompat.Builder) {
        builder.setContentTitle("暂无内容")
        builder.setContentText("点击收听")
    }

    fun applyMediaSession(context: Context, builder: NotificationCompat.Builder, mediaSession: MediaSessionCompat?) {
        builder.setSmallIcon(R.drawable.stat_notify_musicplayer)
        val mediaMetadata = mediaSession?.controller?.metadata
        // TextUtils.isEmpty treats a null title as empty, so a missing session, metadata,
        // description or title all lead to the placeholder.
        if (mediaMetadata?.description == null || TextUtils.isEmpty(mediaMetadata.description.title)) {
            applyPlaceholder(builder)
        } else {
            val description = mediaMetadata.description
            builder.setContentTitle(description.title)
            builder.setContentText(description.description)
            builder.setLargeIcon(description.iconBitmap)
            // The !! holds because this branch is reached only when metadata was found, which
            // needs a non-null session.
            val sessionActivity = mediaSession!!.controller.sessionActivity
            builder.setContentIntent(sessionActivity)
        }
        builder.setVisibility(Notification.VISIBILITY_PUBLIC) //设置通知的可见性
        val badgeCount = provider?.getBadgeCount(context)
        if (badgeCount != null) {
            builder.setNumber(badgeCount)
        }
        val actions = provider?.getActions(context)
        var actionIndices: IntArray? = null
        if (actions != null) {
            val maxActions = 5
            // At most five actions are added; for example, seven provider actions yield only the
            // first five, in order.
            val someActions = actions.take(maxActions)
            if (someActions.isNotEmpty()) {
                // Compact indices are fetched only when at least one action is added, so an empty
                // action array leaves the compact view unset.
                actionIndices = provider?.getCompactActionIndices()
                someActions.forEach {
                    builder.addAction(it)
                }
            }
        }
        // Set after the session activity, so a non-null provider intent replaces it as the tap
        // target.
        val intent = provider?.getContentIntent(context)
        if(intent != null){
            builder.setContentIntent(intent)
        }
        // Zero max with indeterminate false clears any progress bar left on a reused builder.
        builder.setProgress(0, 0, false)
        builder.setShowWhen(false)
        builder.setOnlyAlertOnce(true)

        val deleteIntent: PendingIntent? = provider?.getDeleteIntent(context)
        //Style 默认使用MediaStyle
        val notificationStyle = MediaStyle()
        notificationStyle.setMediaSession(mediaSession?.sessionToken)
        if (actionIndices != null) {
            notificationStyle.setShowActionsInCompactView(*actionIndices)
        }
        // The cancel button is shown only when the provider supplies a delete intent; otherwise it
        // is hidden and its intent cleared.
        notificationStyle.setShowCancelButton(deleteIntent != null)
        notificationStyle.setCancelButtonIntent(deleteIntent)
        builder.setStyle(notificationStyle)
    }

    /**
     * Same icon and content rules as applyMediaSession, but with no provider extras, actions or
     * style.
     */
    fun applyMediaMetadata(context: Context, builder: NotificationCompat.Builder, mediaSession: MediaSessionCompat?) {
        builder.setSmallIcon(R.drawable.stat_notify_musicplayer)
        val mediaMetadata = mediaSession?.controller?.metadata
        if (mediaMetadata?.description == null || TextUtils.isEmpty(mediaMetadata.description.title)) {
            applyPlaceholder(builder)
        } else {
            val description = mediaMetadata.description
            builder.setContentTitle(description.title)
            builder.setContentText(description.description)
            builder.setLargeIcon(description.iconBitmap)
            val sessionActivity = mediaSession!!.controller.sessionActivity
            builder.setContentIntent(sessionActivity)
        }
    }
}
