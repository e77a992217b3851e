/*
 * Pauses playback when a wired headset is unplugged, by sending pause reason 2 to the controller
 * held in SimpleMediaPlayerUtils. getIntentFilter supplies the matching headset-plug filter.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

public class SimpleHeadSetReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // In this broadcast, state 0 means unplugged and 1 means plugged. -1 is returned when the
        // extra is missing, and it matches neither.
        int state = intent.getIntExtra("state", -1);
        if (Intent.ACTION_HEADSET_PLUG.equals(action) && state == 0) {
            SimplePlayerController controller = SimpleMediaPlayerUtils.getInstance().getController();
            // The controller is null until a service connection has delivered one.
            if (controller != null) {
                controller.setPauseReason(2);
            }
        }
    }
}
