/*
 * Process-wide holder for the bound player controller and a list of connection callbacks.
 * ControllerServiceConnection stores the binder it receives as the controller, then notifies every
 * callback. On disconnect it clears the controller and notifies them again. The receivers read the
 * controller through getInstance().getController(), which stays null until a connection completes.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SimpleMediaPlayerUtils {
    /**
     * Created eagerly in the static block below.
     */
    public static SimpleMediaPlayerUtils instance;

    /**
     * The connection iterates this list while notifying, so adding or removing callbacks during a
     * notification would break the iteration.
     */
    public List<MediaPlayerServiceCallback> callbacks;
    public static StringBuilder formatBuilder = new StringBuilder();
    public static final Object[] formatArgs;
    public SimplePlayerController controller;

    static {
        new Formatter(formatBuilder, Locale.getDefault());
        formatArgs = new Object[5];
        instance = new SimpleMediaPlayerUtils();
    }

    public SimpleMediaPlayerUtils() {
        callbacks = new ArrayList<>();
    }

    public interface MediaPlayerServiceCallback {
        void onConnected(SimplePlayerController controller);
        void onDisconnected();
    }

    /**
     * Static accessors used by ControllerServiceConnection to read and write another instance's
     * fields.
     */
    public static SimplePlayerController controllerOf(SimpleMediaPlayerUtils utils) {
        return utils.controller;
    }

    public static SimplePlayerController setController(SimpleMediaPlayerUtils utils, SimplePlayerController controller) {
        utils.controller = controller;
        return controller;
    }

    public static List<MediaPlayerServiceCallback> getCallbacks(SimpleMediaPlayerUtils utils) {
        return utils.callbacks;
    }

    public static SimpleMediaPlayerUtils getInstance() {
        return instance;
    }

    public SimplePlayerController getController() {
        return controller;
    }

    public static class ControllerServiceConnection implements ServiceConnection {
        /**
         * Must be set before binding, since both callbacks dereference it.
         */
        public dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils utils;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must implement SimplePlayerController, as the service's Binder-based
            // controller does, or the cast throws ClassCastException.
            dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.setController(this.utils, (SimplePlayerController) service);
            Iterator iterator = dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.getCallbacks(this.utils).iterator();

            while(iterator.hasNext()) {
                dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback callback = (dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback)iterator.next();
                // Each callback gets the controller just stored.
                callback.onConnected(dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.controllerOf(this.utils));
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared first, so callbacks running onDisconnected already see a null controller.
            dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.setController(this.utils, null);
            Iterator iterator = dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.getCallbacks(this.utils).iterator();

            while(iterator.hasNext()) {
                dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback callback = (dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback)iterator.next();
                callback.onDisconnected();
            }

        }
    }

    /**
     * Empty callback, for callers that need only one of the two methods.
     */
    public static class NoOpServiceCallback implements dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback {

        @Override
        public void onConnected(SimplePlayerController controller) {
        }

        @Override
        public void onDisconnected() {
        }
    }
}
