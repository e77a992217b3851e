package dalsanex.ixrovik.mediaplayer.simplenew;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide holder for the bound controller and the connection callbacks.
 */
public class SimpleMediaPlayerUtils {
    public static SimpleMediaPlayerUtils instance;

    public List<MediaPlayerServiceCallback> callbacks;
    public static StringBuilder formatBuilder = new StringBuilder();
    public static final Object[] formatArgs;
    /**
     * Null until the service connects and again after it disconnects; the receivers check for null
     * before acting.
     */
    public SimplePlayerController controller;

    static {
        new Formatter(formatBuilder, Locale.getDefault());
        formatArgs = new Object[5];
        // Created in the static initializer, so getInstance never returns null.
        instance = new SimpleMediaPlayerUtils();
    }

    public SimpleMediaPlayerUtils() {
        callbacks = new ArrayList<>();
    }

    public interface MediaPlayerServiceCallback {
        void onConnected(SimplePlayerController controller);
        void onDisconnected();
    }

    public static SimplePlayerController controllerOf(SimpleMediaPlayerUtils utils) {
        return utils.controller;
    }

    /**
     * Returns the value it stored, so the call can be chained.
     */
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
}
