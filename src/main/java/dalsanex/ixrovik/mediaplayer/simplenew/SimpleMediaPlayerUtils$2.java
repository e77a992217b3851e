package dalsanex.ixrovik.mediaplayer.simplenew;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

/**
 * Callback whose methods both do nothing.
 */
public class SimpleMediaPlayerUtils$2 implements dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback {

    @Override
    public void onConnected(SimplePlayerController controller) {
    }

    @Override
    public void onDisconnected() {
    }
}
