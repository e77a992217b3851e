/*
 * Keeps a foreground service's media notification in step with the shared session held by
 * MediaSessionManager. initNotification creates the silent channel on Android O and later and
 * builds the controller callback. updateSessionCallback then attaches that callback to the current
 * controller and posts the notification. Each controller update rebuilds and reposts it, and
 * release detaches the callback and removes the notification.
 */
package ixrovik.dalsanex.mediasupport

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import ixrovik.dalsanex.mediasupport.notification.MediaControllerCallback
import ixrovik.dalsanex.mediasupport.notification.NotificationBuilderHelp
import ixrovik.dalsanex.mediasupport.notification.NotificationBuilderProvider
import ixrovik.dalsanex.mediasupport.notification.NotificationCallback

class MediaNotificationManager(private val service: Service) {
    /**
     * Set only in initNotification; while it is null, updateSessionCallback and release skip
     * registering and unregistering.
     */
    private var controllerCallback: MediaControllerCallback? = null

    /**
     * SDK levels that buildNotification pairs with a device brand; on those combinations the
     * builder gets media metadata instead of the media session.
     */
    private val meituSdkVersions = listOf(19,23,25)
    private val huaweiSdkVersions = listOf(21,22)

    private val callback = object : NotificationCallback {
        override fun onUpdate() {
            startForeground()
        }
    }

    fun release() {
        val controller = MediaSessionManager.sessionCompat?.controller
        controllerCallback?.let {
            controller?.unregisterCallback(it)
        }
        try {
            // Runs after the callback is removed, so no later update can repost the notification;
            // true also removes it from the shade.
            stopForeground(true)
        }catch (e: Exception) {
        }
    }

    fun startForeground() {
        service.startForeground(163, buildNotification())
    }

    fun stopForeground(removeNotification: Boolean) {
        service.stopForeground(removeNotification)
    }

    fun buildNotification(): Notification {
        // This channel id must match the one created in initNotification.
        val builder  = NotificationCompat.Builder(service, "ixrovik.player.notification.id")

        val brand = Build.BRAND
        if (brand.equals("meitu", ignoreCase = true) && meituSdkVersions.contains(Build.VERSION.SDK_INT)) {
            NotificationBuilderHelp.applyMediaMetadata(service, builder, MediaSessionManager.sessionCompat)
        } else if (brand.equals("huawei", ignoreCase = true) && huaweiSdkVersions.contains(Build.VERSION.SDK_INT)) {
            NotificationBuilderHelp.applyMediaMetadata(service, builder, MediaSessionManager.sessionCompat)
        } else {
            NotificationBuilderHelp.applyMediaSession(service, builder, MediaSessionManager.sessionCompat)
        }
        val notify = builder.build()
        return notify
    }

    fun initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "ixrovik.player.notification.id",
                "播放器控制栏",
                NotificationManager.IMPORTANCE_LOW
            )
            // A null sound keeps the channel silent while the notification is reposted on each
            // playback update.
            notificationChannel.setSound(null, null)
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(
                notificationChannel
            )
        }
        controllerCallback = MediaControllerCallback(callback)
    }

    fun updateSessionCallback() {
        val controller = MediaSessionManager.sessionCompat?.controller
        // 重新注册媒体控制器回调
        controllerCallback?.let {
            controller?.unregisterCallback(it)
            // Unregistering first means that calling this repeatedly leaves the callback
            // registered only once on this controller.
            controller?.registerCallback(it)
        }
        //更新通知
        startForeground()
    }


    companion object{
        @JvmStatic
        fun setBuilderProvider(provider: NotificationBuilderProvider){
            // The provider is stored on NotificationBuilderHelp rather than on an instance, so it
            // applies to notifications built by every manager.
            NotificationBuilderHelp.provider = provider
        }
    }
}
