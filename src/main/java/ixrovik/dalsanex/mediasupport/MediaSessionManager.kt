/*
 * Holds the single process-wide MediaSessionCompat and the provider that supplies its media-button
 * receiver, its launch activity and the player callbacks. setProvider must be called first,
 * because initSession, usually reached through withSession, reads the provider. A new session
 * starts in STATE_NONE with no actions. updatePlaybackState publishes later states, and
 * releaseSession tears the session down so that the next withSession builds a new one.
 */
package ixrovik.dalsanex.mediasupport

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import kotlin.jvm.JvmOverloads
import ixrovik.dalsanex.mediasupport.session.IMediaSessionProvider
import ixrovik.dalsanex.mediasupport.session.IPlayerControllerCallback
import ixrovik.dalsanex.mediasupport.session.IPlayerControllerExCallback
import ixrovik.dalsanex.mediasupport.utils.debugLogFunction

object MediaSessionManager{
    var sessionCompat: MediaSessionCompat? = null
        private set
    private var provider: IMediaSessionProvider? = null
    /**
     * Each lazy resolves once, on first use; if no provider is set by then, null is cached and
     * later setProvider calls do not change it.
     */
    private val playerControllerCallbackLazy = lazy { provider?.getPlayerCallback() }
    private val playerControllerExCallbackLazy = lazy { provider?.getPlayerExCallback() }

    fun getPlayerControllerCallback(): IPlayerControllerCallback? = playerControllerCallbackLazy.value

    fun getPlayerControllerExCallback(): IPlayerControllerExCallback? = playerControllerExCallbackLazy.value

    /**
     * 释放Session
     */
    fun releaseSession() {
        sessionCompat?.apply {
            // The callback is cleared and the session deactivated before release, and the field is
            // nulled so that withSession creates a fresh session.
            setCallback(null)
            isActive = false
            release()
        }
        sessionCompat = null
    }

    /**
     * @param context  context
     * @param receiver 接收媒体按钮广播的 Receiver
     * @return 监听硬件按钮事件的 PendingIntent
     */
    private fun createMediaButtonIntent(context: Context, receiver: ComponentName): PendingIntent {
        //创建广播Intent
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = receiver
        //创建广播的延期Intent
        return PendingIntent.getBroadcast(context, 0, mediaButtonIntent, if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
    }

    fun getProvider(): IMediaSessionProvider? {
        return provider
    }

    fun setProvider(provider: IMediaSessionProvider) {
        this.provider = provider
    }

    @JvmOverloads
    fun withSession(context: Context, block: ((MediaSessionCompat) -> Unit)? = null) {
        if (sessionCompat == null) {
            initSession(context)
        }
        sessionCompat?.let {
            block?.invoke(it)
        }
    }

    fun getPlaybackActions(): Long {
        // Base and extended actions each pass through their own fixed bit mask and are then OR-ed
        // together; a missing callback adds 0, so with no provider the result is 0.
        return ((getPlayerControllerCallback()?.getSupportedActions()?:0L) and 0x1337L) or
                ((getPlayerControllerExCallback()?.getSupportedExActions()?:0L) and 0x240048L)
    }

    /**
     * 初始化Session
     */
    @Synchronized
    fun initSession(context: Context) {
        // Synchronized, so two threads cannot both pass this null check and create two sessions.
        if (sessionCompat != null) {
            debugLogFunction("MediaSessionManager", "Cannot initialize MediaSession repeatedly")
            return
        }
        provider?.getMediaButtonReceiver()?.let {
            // With a receiver, the session uses the application context and a broadcast
            // PendingIntent for hardware media buttons; otherwise it uses the given context and
            // sets no receiver.
            sessionCompat = MediaSessionCompat(
                context.applicationContext, "IxroVik_Media_Session", it,
                createMediaButtonIntent(context.applicationContext, it)
            )
        }?: run {
            sessionCompat = MediaSessionCompat(context, "IxroVik_Media_Session")
        }
        // This must follow session creation, because setSessionActivity does nothing while no
        // session exists.
        provider?.getSessionActivity()?.let { setSessionActivity(context, it) }
        sessionCompat?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(0L)
                .setState(
                    PlaybackStateCompat.STATE_NONE,
                    0,
                    0.0f,
                    0
                )
                .build()
        )
    }

    fun setSessionActive(activity: Boolean) {
        sessionCompat?.isActive = activity
    }

    /**
     * app内部activity
     * @param sessionActivity Activity
     */
    fun setSessionActivity(context: Context, sessionActivity: Class<out Activity?>) {
        sessionCompat?.run {
            val intent = Intent(context, sessionActivity)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            bundle.putLong("id", provider?.getSupportedActions()!!)
            intent.putExtras(bundle)
            setSessionActivity(
                PendingIntent.getActivity(
                    context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    fun updatePlaybackState(block: (PlaybackStateCompat.Builder)-> Unit) {
        try {
            sessionCompat?.let {
                val builder = PlaybackStateCompat.Builder()
                    .setActions(getPlaybackActions())
                block.invoke(builder)
                it.setPlaybackState(builder.build())
            }
        }catch (e: Exception) {
            // Errors from block or setPlaybackState are printed, and that update is dropped.
            e.printStackTrace()
        }
    }
}
