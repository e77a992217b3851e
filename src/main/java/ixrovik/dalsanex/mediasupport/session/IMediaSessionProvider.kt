/*
 * Host-supplied session parts: the media-button receiver, the tap target, a readiness gate and the
 * player callbacks. MediaSessionBrowserService creates the session only after isSessionReady
 * returns true, then calls activate. The extended callback defaults to null and
 * getSupportedActions defaults to 0L.
 */
package ixrovik.dalsanex.mediasupport.session

import android.app.Activity
import android.content.ComponentName

interface IMediaSessionProvider {
    /**
     * mediaButton响应点
     */
    fun getMediaButtonReceiver():ComponentName?

    /**
     * 点击通知栏跳转点
     */
    fun getSessionActivity(): Class<out Activity>?

    /**
     * MediaSession是否准备就绪
     * MediaSessionService触发MediaSession
     */
    fun isSessionReady(): Boolean

    /**
     * activate方法在isSessionReady返回true后被触发
     */
    fun activate()

    /**
     * 播放器标准操作
     */
    fun getPlayerCallback():IPlayerControllerCallback?

    /**
     * 播放器扩展操作
     */
    fun getPlayerExCallback(): IPlayerControllerExCallback?{
        return null
    }

    fun getSupportedActions():Long{
        return 0L
    }
}
