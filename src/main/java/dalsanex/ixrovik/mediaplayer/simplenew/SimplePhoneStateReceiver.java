package dalsanex.ixrovik.mediaplayer.simplenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

public class SimplePhoneStateReceiver extends BroadcastReceiver {
    /**
     * Static, so the value survives across receiver instances; it is set when the phone rings and
     * cleared when the phone returns to idle.
     */
    public static boolean wasPlayingBeforeCall;

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SimplePlayerController controller = SimpleMediaPlayerUtils.getInstance().getController();
        Bundle bundle = intent.getExtras();
        if (controller != null && bundle != null) {
            String phoneState = (String) bundle.get(TelephonyManager.EXTRA_STATE);
            if (phoneState == null) {
                return;
            }
            if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Resumes only if audio was playing when ringing began. The flag is cleared here, so
                // returning to idle after an outgoing call finds it false.
                if (wasPlayingBeforeCall) {
                    controller.setPauseReason(1);
                }
                wasPlayingBeforeCall = false;
            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                wasPlayingBeforeCall = controller.isPlaying();
                controller.setPauseReason(2);
            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Going off-hook pauses without touching the flag, so an answered incoming call
                // keeps the value saved while ringing.
                controller.setPauseReason(2);
            }
        }
    }
}
