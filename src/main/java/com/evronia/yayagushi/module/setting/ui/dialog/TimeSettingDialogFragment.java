/*
 * Shows a slide-up dialog listing sleep timer choices and keeps the chosen one in preferences as
 * JSON under "setting_sleep_mode". setupList restores the saved choice, selects its row and starts
 * the countdown. A click then runs the same chain each time: store the model and its deadline,
 * reschedule or cancel the broadcast alarm, restart the countdown and post two EventBus events.
 * timeModel and stopTimeMillis hold the shared state across these steps. refreshCountdown reposts
 * itself through the static uiHandler every second until the deadline passes, and then clears the
 * choice back to the first row.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.PlayTimeClockEvent;
import com.evronia.yayagushi.event.VideoTimingEvent;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.module.setting.ui.adapter.TimeModelAdapter;
import com.evronia.yayagushi.utils.AlarmManagerHelper;
import com.evronia.yayagushi.utils.AppRunningUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeSettingDialogFragment extends BaseSlideDialogFragment {
    /**
     * Static, so every instance shares one Handler; each instance removes only its own
     * countdownTask.
     */
    public static Handler uiHandler = new Handler();
    public int layoutMode;
    public RecyclerView recyclerView;
    public boolean isAppRunning;
    public boolean fromVideo;
    public TimeModel timeModel;
    /**
     * Absolute deadline in epoch milliseconds for timed models; refreshCountdown subtracts the
     * current time from it, and saveModel stores it in place of the model's own stopTime.
     */
    public long stopTimeMillis;
    public TimeModelAdapter adapter;

    /**
     * fromVideo stops updateAlarm from ever scheduling an alarm; layoutMode picks the adapter
     * layout and is also returned as the content type.
     */
    public static TimeSettingDialogFragment newInstance(boolean fromVideo, int layoutMode) {
        TimeSettingDialogFragment dialog = new TimeSettingDialogFragment();
        dialog.fromVideo = fromVideo;
        dialog.layoutMode = layoutMode;
        return dialog;
    }

    @Override
    public View createContentView(ViewGroup container) {
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.setting_dlg_time, container, false);
        initView(rootView);
        return rootView;
    }

    public final void initView(View rootView) {
        setTitle2(getString(R.string.setting_time_dlg_title));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-reposting countdown so it no longer reaches the adapter once the view is
        // gone.
        uiHandler.removeCallbacks(countdownTask);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    public final List<TimeModel> buildTimeModels() {
        List<TimeModel> data = new ArrayList<>();
        // Order matters: findSelectedIndex and resetTimer rely on position 0 being the entry with
        // mode 0 and time 0. The labels show that mode 1 counts episodes and mode 2 counts
        // minutes.
        data.add(new TimeModel(0, 0L, "不开启"));
        data.add(new TimeModel(1, 1L, 1L, "播放本集后"));
        data.add(new TimeModel(1, 2L, 2L, "播放2集后"));
        data.add(new TimeModel(1, 3L, 3L, "播放3集后"));
        data.add(new TimeModel(2, 10L, "10分钟后"));
        data.add(new TimeModel(2, 20L, "20分钟后"));
        data.add(new TimeModel(2, 30L, "30分钟后"));
        data.add(new TimeModel(2, 60L, "1小时后"));
        data.add(new TimeModel(2, 120L, "2小时后"));
        return data;
    }

    public final void setupList() {
        // This is read only here, so a positive pid for the Cfg.interactAction process makes
        // updateAlarm skip all alarm changes for the life of this dialog.
        isAppRunning = AppRunningUtil.getProcessPid(getActivity(), Cfg.interactAction) > 0;
        timeModel = loadSavedModel();
        if (timeModel.isTimeModel()) {
            // Restores the stored deadline so a countdown started earlier carries on after the
            // dialog is reopened.
            stopTimeMillis = timeModel.getStopTime();
        }
        List<TimeModel> data = buildTimeModels();
        int index = findSelectedIndex(data, timeModel);
        adapter = new TimeModelAdapter(layoutMode, data, new TimeModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TimeModel clickedTimingModel) {
                timeModel = clickedTimingModel;
                if (timeModel.isTimeModel())
                    stopTimeMillis = timeModel.getMillisecond();
                saveModel(clickedTimingModel);
                updateAlarm(clickedTimingModel);
                refreshCountdown();
                EventBus.getDefault().post(new PlayTimeClockEvent());
                EventBus.getDefault().post(new VideoTimingEvent(timeModel));
            }
        });
        adapter.setSelectedPosition(index);
        recyclerView.setAdapter(adapter);
        refreshCountdown();
    }

    /**
     * Matches on mode and time only; for example, a saved (2, 30) selects position 6. A model with
     * no match falls back to position 0.
     */
    public final int findSelectedIndex(List<TimeModel> data, TimeModel timeModel) {
        for (int i = 0; i < data.size(); i++) {
            TimeModel temp = data.get(i);
            if (timeModel.mode == temp.mode && timeModel.time == temp.time) {
                return i;
            }
        }
        return 0;
    }

    public final TimeModel loadSavedModel() {
        String timeModelStr = PreferencesUtil.getInstance(getContext())
                .getString("setting_sleep_mode", "");
        // With nothing stored, the returned (0, 0) model maps to position 0 in findSelectedIndex.
        if (TextUtils.isEmpty(timeModelStr)) {
            return new TimeModel(0, 0L);
        }

        Gson gson = new Gson();
        return gson.fromJson(timeModelStr, TimeModel.class);
    }

    public final PendingIntent createAlarmIntent() {
        Intent intent = new Intent("yystory.sleep.mode.time");
        // Every call uses the same action and request code 0, so the PendingIntent passed to
        // cancelAlarm matches the one passed earlier to setAlarm.
        return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final void updateAlarm(TimeModel timingModel) {
        if (isAppRunning) {
            return;
        }

        // Any earlier alarm is cancelled first, so only the latest choice can fire. A value of 0
        // or less leaves no alarm set. Any other case, including dialogs opened from video, only
        // cancels.
        if (timingModel.isTimeModel() && !fromVideo) {
            AlarmManagerHelper.cancelAlarm(getActivity(), createAlarmIntent());
            if (timingModel.getMillisecond() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timingModel.getMillisecond());
                AlarmManagerHelper.setAlarm(getActivity(), createAlarmIntent(), calendar.getTimeInMillis());
            }
        } else {
            AlarmManagerHelper.cancelAlarm(getActivity(), createAlarmIntent());
        }
    }

    /**
     * Runs when the countdown reaches zero: it clears the model, the deadline and the selected
     * row, and posts only PlayTimeClockEvent.
     */
    public final void resetTimer() {
        timeModel.reset();
        stopTimeMillis = 0L;
        saveModel(timeModel);
        adapter.setSelectedPosition(0);
        EventBus.getDefault().post(new PlayTimeClockEvent());
    }

    public final void saveModel(TimeModel model) {
        // Stores a copy so the clicked list item keeps its own stopTime; for timed models the
        // copy's stopTime becomes the current deadline.
        TimeModel copy = new TimeModel(model.mode, model.time, model.stopTime);
        if (model.isTimeModel()) {
            copy.stopTime = stopTimeMillis;
        }

        PreferencesUtil.getInstance(getContext()).putString2("setting_sleep_mode", new Gson().toJson(copy));
    }

    // Updates the remaining time once per second while a timed mode is active
    public final void refreshCountdown() {
        if (timeModel.isTimeModel()) {
            // Counts whole seconds and truncates. A deadline 90,500 ms away gives 90; anything
            // under one second gives 0 and triggers the reset.
            long diff = (stopTimeMillis - System.currentTimeMillis()) / 1000;
            if (diff > 0) {
                adapter.updateSelection(timeModel, Utils.formatSeconds(diff));
                uiHandler.postDelayed(countdownTask, 1000);
            } else {
                resetTimer();
                adapter.updateSelection(timeModel, "");
                uiHandler.removeCallbacks(countdownTask);
            }
        } else {
            uiHandler.removeCallbacks(countdownTask);
            adapter.updateSelection(timeModel, "");
        }
    }

    /**
     * Calls refreshCountdown, which posts this task again while time remains, so the pair forms a
     * one-second loop.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            refreshCountdown();
        }
    };

    @Override
    public int getContentType() {
        return layoutMode;
    }
}
