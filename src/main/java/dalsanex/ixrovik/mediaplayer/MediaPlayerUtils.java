/*
 * Manages one shared binding to MediaPlayerService and passes connection events on to registered
 * callbacks. connect registers a callback and, if no PlayerController is held, starts the service
 * in the foreground and binds to it. onServiceConnected casts the binder to PlayerController and
 * notifies every registered callback. disconnect removes a callback, and once none remain it
 * unbinds, stops the service and drops the controller.
 */
package dalsanex.ixrovik.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import dalsanex.ixrovik.mediaplayer.exo.MediaPlayerService;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MediaPlayerUtils {
    // 播放器回调
    public interface MediaPlayerServiceCallback {
        void onConnected(PlayerController mPlayerController);
        void onDisconnected();
    }

    public boolean bound;
    public PlayerController playerController;
    /**
     * Kept in registration order; a callback added twice is notified twice, and each remove drops
     * one occurrence.
     */
    public final List<MediaPlayerServiceCallback> callbacks = new ArrayList<>();

    public static final Object[] formatArgs = new Object[5];
    public static final StringBuilder formatBuilder = new StringBuilder();

    static {
        new Formatter(formatBuilder, Locale.getDefault());
    }

    public static final MediaPlayerUtils instance = new MediaPlayerUtils();

    public static MediaPlayerUtils getInstance() {
        return instance;
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerUtils.this.bound = true;
            // The service's binder must implement PlayerController, or this cast throws
            // ClassCastException; the controller is stored before callbacks run, so they can also
            // read it through getPlayerController.
            playerController = (PlayerController) service;
            for (MediaPlayerServiceCallback callback : callbacks) {
                callback.onConnected(getPlayerController());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MediaPlayerUtils.this.bound = false;
            playerController = null;
            for (MediaPlayerServiceCallback callback : callbacks) {
                callback.onDisconnected();
            }
        }
    };

    public void connect(Context context, MediaPlayerServiceCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }

        // A held controller means the binding is live, so the callback is answered at once on the
        // caller's thread; while a bind is pending the controller is still null, and a second
        // connect starts and binds again.
        PlayerController playerController = getPlayerController();
        if (playerController == null) {
            try {
                Intent intent = new Intent(context, MediaPlayerService.class);
                ContextCompat.startForegroundService(context, intent);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the callback is removed and told onDisconnected right away, so it is
                // not left registered.
                if (callback != null) {
                    callbacks.remove(callback);
                    callback.onDisconnected();
                }
            }
        } else if (callback != null) {
            callback.onConnected(playerController);
        }
    }

    public void disconnect(Context context, MediaPlayerServiceCallback callback) {
        MediaPlayerUtils.this.bound = false;
        callbacks.remove(callback);
        // Teardown happens only when the last callback leaves, so each connect needs a matching
        // disconnect with the same callback object.
        if (callbacks.isEmpty()) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                context.stopService(new Intent(context, MediaPlayerService.class));
                playerController = null;
                callbacks.clear();
            }
        }
    }

    public MediaPlayerServiceCallback getEmptyCallback() {
        return emptyCallback;
    }

    /**
     * No-op listener for callers that only want the service bound; it must also be passed to
     * disconnect, or it keeps the callback list non-empty.
     */
    public final MediaPlayerServiceCallback emptyCallback = new MediaPlayerServiceCallback() {
        @Override
        public void onConnected(PlayerController mPlayerController) {
        }

        @Override
        public void onDisconnected() {
        }
    };

    public PlayerController getPlayerController() {
        return playerController;
    }

    public boolean isBound() {
        return this.bound;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }
}
