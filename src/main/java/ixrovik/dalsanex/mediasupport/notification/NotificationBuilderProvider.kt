/*
 * Supplies optional extras to NotificationBuilderHelp.applyMediaSession. A null result skips that
 * step, except the delete intent, whose absence hides the MediaStyle cancel button.
 */
package ixrovik.dalsanex.mediasupport.notification

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

interface NotificationBuilderProvider {
    fun getActions(context: Context): Array<NotificationCompat.Action>?

    fun getBadgeCount(context: Context): Int? = null

    fun getCompactActionIndices(): IntArray?

    fun getContentIntent(context: Context): PendingIntent? = null

    fun getDeleteIntent(context: Context): PendingIntent? = null
}
