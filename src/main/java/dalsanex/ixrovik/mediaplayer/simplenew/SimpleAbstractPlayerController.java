/*
 * Base Binder for the simple player controllers, tracking a play state and keeping the audio focus
 * and broadcast receivers in step with it. The constructor takes a copy of the receivers from
 * SimpleMediaPlayerSetting and registers them on the service. Each state method writes playState
 * and broadcasts the new code together with currentItem through
 * SimplePlayerStateChangeBroadcaster. play requests audio focus, and reset and release give it up.
 * release unregisters the receivers before it drops the service reference.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayCallback;
import dalsanex.ixrovik.mediaplayer.simplenew.core.SimplePlayerController;

import java.util.Map;

public abstract class SimpleAbstractPlayerController extends Binder implements SimplePlayerController, SimplePlayCallback {
    public Service service;
    public AudioManager audioManager;
    public SimpleAudioFocusListener audioFocusListener;
    /**
     * A copy returned by SimpleMediaPlayerSetting.getReceivers, so the clear in release leaves the
     * settings' unmodifiable map untouched.
     */
    public final Map<BroadcastReceiver, IntentFilter> receivers;

    // 1: none, 2: paused, 3: playing, 4: stopped
    public int playState = 1;
    public MusicItem<?> currentItem;

    public SimpleAbstractPlayerController(Service service) {
        this.service = service;
        // SimpleMediaPlayerSetting must already be built, because getInstance returns null until
        // it is.
        audioManager = (AudioManager) SimpleMediaPlayerSetting.getInstance().getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new SimpleAudioFocusListener(this);
        receivers = SimpleMediaPlayerSetting.getInstance().getReceivers();
        // Registration happens during construction, so the receivers are active as soon as the
        // controller exists.
        registerReceivers();
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    public boolean isPaused() {
        return playState == 2;
    }

    public void play() {
        playState = 3;
        SimplePlayerStateChangeBroadcaster.sendStateChange(3, currentItem);
        // Focus is requested again on every play.
        requestFocus();
    }

    public void pause() {
        playState = 2;
        SimplePlayerStateChangeBroadcaster.sendStateChange(2, currentItem);
    }

    public void stop() {
        playState = 4;
        SimplePlayerStateChangeBroadcaster.sendStateChange(4, currentItem);
    }

    public void reset() {
        playState = 1;
        SimplePlayerStateChangeBroadcaster.sendStateChange(1, currentItem);
        abandonFocus();
    }

    public final void registerReceivers() {
        for (BroadcastReceiver receiver : receivers.keySet()) {
            Service service = this.service;
            // After release the service is null, so calling this again registers nothing.
            if ( receiver != null && service != null) {
                service.registerReceiver(receiver, receivers.get(receiver));
            }
        }
    }

    public void release() {
        playState = 1;
        abandonFocus();
        // Must run before the clear and before service is nulled, since unregisterReceivers
        // iterates the keys and calls the service.
        unregisterReceivers();
        receivers.clear();
        service = null;
    }
    public final void requestFocus() {
        AudioManager manager = audioManager;
        if (manager != null) {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public final void unregisterReceivers() {
        for (BroadcastReceiver receiver : receivers.keySet()) {
            Service service = this.service;
            if (receiver != null && service != null) {
                service.unregisterReceiver(receiver);
            }
        }
    }
}
