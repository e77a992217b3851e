/*
 * Implements the player's play counter for the episode-count sleep timer. Each recordPlay loads
 * the TimeModel JSON stored under "setting_sleep_mode", lowers it in section mode and saves it
 * back; clear does nothing.
 */
package com.evronia.yayagushi.mediaplayer;

import android.text.TextUtils;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayCounter;

import com.google.gson.Gson;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.utils.PreferencesUtil;

/**
 * 按集定时模式下递减剩余集数
 */
public class PlayCounterImpl implements PlayCounter {

    @Override
    public void recordPlay(MusicItem<?> musicItem) {
        decrementSleepSection();
    }

    @Override
    public void clear() {}

    /**
     * 下面是处理定时器设置逻辑
     */
    public final TimeModel loadTimeModel() {
        // An empty or missing value yields TimeModel(0, 0L) without parsing.
        String json = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("setting_sleep_mode", "");
        TimeModel timeModel;
        if (TextUtils.isEmpty(json)) {
            timeModel = new TimeModel(0, 0L);
        } else {
            timeModel = new Gson().fromJson(json, TimeModel.class);
        }

        return timeModel;
    }

    public final void saveTimeModel(TimeModel timeModel) {
        PreferencesUtil.getInstance(MainApplication.getInstance())
                .putString2("setting_sleep_mode", new Gson().toJson(timeModel));
    }

    public final void decrementSleepSection() {
        // This is a read-modify-write of the stored model. In section mode stopTime drops by one
        // per play, e.g. 3 becomes 2; in other modes nothing is saved.
        TimeModel timeModel = loadTimeModel();
        if (timeModel.isSectionModel()) {
            timeModel.stopTime = timeModel.getStopTime() - 1L;
            saveTimeModel(timeModel);
        }
    }
}
