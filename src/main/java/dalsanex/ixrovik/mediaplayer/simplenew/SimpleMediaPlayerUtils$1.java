package dalsanex.ixrovik.mediaplayer.simplenew;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

import java.util.Iterator;

/**
 * ServiceConnection that publishes the bound controller; utils must be set before binding.
 */
public class SimpleMediaPlayerUtils$1 implements ServiceConnection {
    public dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils utils;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for a binder from the same process, such as the controller returned
        // by SimpleMediaPlayerService.onBind; a remote proxy would throw ClassCastException.
        dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.setController(this.utils, (SimplePlayerController) service);
        Iterator iterator = dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.getCallbacks(this.utils).iterator();

        while(iterator.hasNext()) {
            dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback callback = (dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback)iterator.next();
            // The controller is stored before the callbacks run, so callbacks can also read it
            // through getController.
            callback.onConnected(dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.controllerOf(this.utils));
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared before onDisconnected runs, so the receivers ignore events from then on.
        dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.setController(this.utils, null);
        Iterator iterator = dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.getCallbacks(this.utils).iterator();

        while(iterator.hasNext()) {
            dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback callback = (dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerUtils.MediaPlayerServiceCallback)iterator.next();
            callback.onDisconnected();
        }

    }
}
