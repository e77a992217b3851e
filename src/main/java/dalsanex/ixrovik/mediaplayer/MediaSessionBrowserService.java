/*
 * Media-browser service that exposes the shared session from MediaSessionManager to clients: on
 * creation it builds and activates that session if none is active, then publishes its token.
 * Clients can connect only once a token is set, and browsing returns no items.
 */
package dalsanex.ixrovik.mediaplayer;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * BrowserRoot实际上是以String ID来给定媒体的树形结构中的一个子目录，ID代表子目录，子目录共享一个ID。
 * 1.返回{@code null}在于反馈一个连接失败
 * 2.无论客户端请求显示哪种根子目录ID，我们只会返回一个根子目录的ID。
 */
public class MediaSessionBrowserService extends MediaBrowserServiceCompat {

    @Override
    public void onCreate() {
        super.onCreate();
        // When the session is missing or inactive, one is created with the configured media-button
        // component, and the player utilities are attached to this service.
        MediaSessionCompat mediaSession = MediaSessionManager.getInstance().getMediaSession();
        if (mediaSession == null || !mediaSession.isActive()) {
            ComponentName componentName = MediaPlayerSetting.getInstance().getComponentName();
            MediaSessionManager.getInstance().createSession(this, componentName);
            mediaSession = MediaSessionManager.getInstance().getMediaSession();

            MediaPlayerUtils.getInstance().attach(this,null);
        }

        if (mediaSession != null) {
            // Set the session's token so that client activities can communicate with it.
            setSessionToken(mediaSession.getSessionToken());
        }
    }


    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // 会话令牌已设置时才允许客户端连接
        if (getSessionToken() != null) {
            // Every client gets the same fixed root ID, whatever rootHints it sends.
            return new BrowserRoot("TS_MEDIA_ROOT_ID",null);
        }
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // 不提供子项，直接回null
        result.sendResult(null);
    }
}
