/*
 * Reacts to both sleep-mode broadcasts, timer and count, the same way. With Cfg.testMode and
 * verboseLogging both set, it announces the cocos end and clears the stored sleep setting.
 * Otherwise it stops auto play on the current player and, if playback was running, announces the
 * time end.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.utils.PreferencesUtil;

public class SleepModeReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("yystory.sleep.mode.time");
        filter.addAction("yystory.sleep.mode.count");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Cfg.testMode && Cfg.verboseLogging) {
            sendCocosEndBroadcast();
            // Clearing "setting_sleep_mode" makes SleepModeSectionInterceptor load a fresh
            // TimeModel(0, 0L) next time.
            PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("setting_sleep_mode", "");
        } else {
            PlayerController pc = MediaPlayerUtils.getInstance().getPlayerController();
            // With no player controller there is nothing to stop, so the broadcast is ignored.
            if (pc == null) {
                return;
            }
            // Only the playing case sends the time end broadcast, so listeners hear of it only
            // when something was cut off.
            if (pc.isPlaying()) {
                pc.setAutoPlay(false);
                sendTimeEndBroadcast();
            } else {
                // isPlaying is already false in this branch, so the test reduces to a next item
                // existing while not buffering.
                if (pc.hasNext() && !pc.isPlaying() && !pc.isBuffering()) {
                    pc.setAutoPlay(false);
                }
            }
        }
    }

    public final void sendCocosEndBroadcast() {
        Intent intent = new Intent("yystory.cocos.time.end.mode");
        MediaPlayerSetting.peekInstance().getApplication().sendBroadcast(intent);
    }

    public final void sendTimeEndBroadcast() {
        Intent intent = new Intent("yystory.time.end.mode");
        MediaPlayerSetting.peekInstance().getApplication().sendBroadcast(intent);
    }

}
