/*
 * Vetoes the next item once a section-count sleep timer has run out. The timer state lives as JSON
 * in preferences under "setting_sleep_mode", the same key SleepModeReceiver clears.
 */
package com.evronia.yayagushi.mediaplayer;

import android.text.TextUtils;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.google.gson.Gson;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.PreferencesUtil;

public class SleepModeSectionInterceptor implements PrePlayInterceptor {

    @Override
    public <T> void intercept(MusicItem<T> item, InterceptorCallback callback) {
        TimeModel timeModel = loadTimeModel();
        // Rejects only in section mode with stop time at or below 0. It then resets and saves the
        // model so the next item plays, and opens the timing end screen.
        if (timeModel.isSectionModel() && timeModel.getStopTime() <= 0) {
            callback.onRejected(item);
            timeModel.reset();
            saveTimeModel(timeModel);
            JumpManager.jumpToTimingEnd(MainApplication.getInstance());
        } else {
            callback.onAccepted(item);
        }
    }

    public final TimeModel loadTimeModel() {
        String json = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("setting_sleep_mode", "");
        // A missing or empty value gives TimeModel(0, 0L).
        if (TextUtils.isEmpty(json)) {
            return new TimeModel(0, 0L);
        } else {
            return new Gson().fromJson(json, TimeModel.class);
        }
    }

    public final void saveTimeModel(TimeModel model) {
        // Saves with putString2, the same call SleepModeReceiver uses to clear this key.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("setting_sleep_mode", new Gson().toJson(model));
    }
}
