/*
 * Turns Android audio focus changes into pause reasons on the controller. Gaining focus sends 1
 * (resume). All three loss kinds, including the one that allows ducking, send 2 (pause), and other
 * codes are ignored.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.media.AudioManager;

import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

public class SimpleAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public SimplePlayerController controller;

    public SimpleAudioFocusListener(SimplePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int newFocus) {
        // Nothing happens if the listener was built without a controller.
        if (controller == null) {
            return;
        }
        switch (newFocus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                controller.setPauseReason(1);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                controller.setPauseReason(2);
                break;
            default:
                break;
        }
    }
}
