/*
 * Builds the app settings screen: it inflates a layout of setting rows, shows each row's current
 * state, and wires clicks so that checkbox changes are saved as boolean preferences and button
 * clicks refresh or act on those preferences. onCreateView must inflate rootView before initViews
 * looks up the rows inside it. Download and interest changes are also broadcast over EventBus,
 * clearing interests is sent to the server, and cache clearing runs on an RxJava IO thread.
 * Request code 4000 links the launch of the interest-picking screen to the status refresh in
 * onActivityResult.
 */
package com.evronia.yayagushi.module.setting.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.push_base.PushNewHelper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.download.db.DownloadSdCardBackupsHelper;
import com.evronia.yayagushi.event.AppDownloadSettingChangeEvent;
import com.evronia.yayagushi.event.UpdateInterestEvent;
import com.evronia.yayagushi.model.baby.BabyInterestEditInfo;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataCleanManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.AppSettingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * 应用设置界面
 */

public class AppSettingFragment extends BaseFragment {
    /**
     * Row views are public fields set only by initViews, so they stay null until onCreateView has
     * run.
     */
    public View rootView;
    public AppSettingView nowifiPlayView;
    public AppSettingView nowifiDownloadView;
    public AppSettingView pushSwitchView;
    public AppSettingView mediaPlayView;
    public AppSettingView openInterestView;
    public AppSettingView clearCacheView;
    public View lineOneView;
    public View lineTwoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's inflater rather than the one passed in. attachToRoot is
        // false because the fragment host attaches the returned view. rootView has to be set
        // before initViews runs, since initViews searches inside it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_frg_app_setting, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        nowifiPlayView = (AppSettingView) rootView.findViewById(R.id.fl_nowifi_play);
        nowifiDownloadView = (AppSettingView) rootView.findViewById(R.id.fl_nowifi_download);
        lineOneView = rootView.findViewById(R.id.line_one);
        lineTwoView = rootView.findViewById(R.id.line_two);
        pushSwitchView = (AppSettingView) rootView.findViewById(R.id.fl_push_switch);
        mediaPlayView = (AppSettingView) rootView.findViewById(R.id.fl_mediaplay);
        openInterestView = (AppSettingView) rootView.findViewById(R.id.fl_open_interest);
        clearCacheView = (AppSettingView) rootView.findViewById(R.id.fl_clear_cache);
        // On a special channel the two no-Wi-Fi rows and their divider lines are hidden, and their
        // initial state calls are skipped. The listeners below are still attached to the hidden
        // rows.
        if (UMengChannelUtil.isSpecialChannel()) {
            nowifiPlayView.setVisibility(View.GONE);
            nowifiDownloadView.setVisibility(View.GONE);
            lineOneView.setVisibility(View.GONE);
            lineTwoView.setVisibility(View.GONE);
        } else {
            nowifiPlayView.setPlayCheck();
            nowifiDownloadView.setDownloadCheck();
        }
        // The push, sound and interest rows are set up on every channel.
        pushSwitchView.setPushCheck();
        mediaPlayView.setAllowPlayVoice();
        openInterestView.setClearInterestStatus();
        // Each row's button click reruns the same state call used during setup above, so a click
        // and the first display go through one path.
        nowifiPlayView.setOnButtonClickListener(new AppSettingView.OnButtonClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick() {
                nowifiPlayView.setPlayCheck();
            }
        });
        nowifiDownloadView.setOnButtonClickListener(new AppSettingView.OnButtonClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick() {
                nowifiDownloadView.setDownloadCheck();
            }
        });
        pushSwitchView.setOnButtonClickListener(new AppSettingView.OnButtonClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick() {
                // Reads the stored push flag, which is true when it was never written, and turns
                // the push client on or off to match it. Any exception from the push client is
                // printed and swallowed, so the click cannot crash the screen.
                boolean currentPushStatus = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("app_message_push_setting", true);
                try {
                    if (currentPushStatus) {
                        PushNewHelper.getInstance().getPushClient().openPush(getActivity());
                    } else {
                        PushNewHelper.getInstance().getPushClient().closePush(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Checkbox changes are written straight into preferences under fixed keys. The push flag
        // written below is the same key the push button above reads.
        nowifiPlayView.setOnCheckOnClickListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("user_no_wifi_play", isChecked);
            }
        });
        nowifiDownloadView.setOnCheckOnClickListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("user_no_wifi_download", isChecked);
                // Posted only after the write, so a subscriber that reads the no-Wi-Fi download
                // flag sees the new value.
                EventBus.getDefault().post(new AppDownloadSettingChangeEvent());
            }
        });
        pushSwitchView.setOnCheckOnClickListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("app_message_push_setting", isChecked);
            }
        });

        mediaPlayView.setOnButtonClickListener(new AppSettingView.OnButtonClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick() {
                mediaPlayView.setAllowPlayVoice();
            }
        });
        mediaPlayView.setOnCheckOnClickListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("user_allow_play_media_voice", isChecked);
            }
        });
        openInterestView.setOnButtonClickListener(new AppSettingView.OnButtonClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick() {
                // An empty stored interest string means no interests are chosen. In that case the
                // click opens the age screen to pick them, using request code 4000, which
                // onActivityResult watches. A non-empty string makes the click clear the interests
                // instead.
                String interestString = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("pref_baby_interest_selected", "");
                if (TextUtils.isEmpty(interestString)) {
                    Intent intent = new Intent(getActivity(), BabyAgeActivity.class);
                    // Passes the edit-child screen's canonical class name as the origin extra for
                    // BabyAgeActivity.
                    intent.putExtra(BabyAgeActivity.extraFromCanonicalName, EditChildInfoActivity.class.getCanonicalName());
                    startActivityForResult(intent, 4000);
                } else {
                    BabyInterestEditInfo interestEditInfo = new BabyInterestEditInfo();
                    // Setting isClean to 1 marks the request as a clear. The JSON is sent on the
                    // IO scheduler and its result is not observed, so the local reset below goes
                    // ahead without waiting for the server.
                    interestEditInfo.isClean = 1;
                    String json = new TrycatchGson().toJson(interestEditInfo);
                    ServerFactory.getCommonServer().fetchResult(json).subscribeOn(Schedulers.io()).subscribe();
                    // Local state is reset together: the stored interest string becomes empty,
                    // subscribers get UpdateInterestEvent, the saved interest count drops to 0,
                    // and the row redraws its status.
                    PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("pref_baby_interest_selected", "");
                    EventBus.getDefault().post(new UpdateInterestEvent());
                    AccountHelper.saveInt("selected_interest_num", 0);
                    openInterestView.setClearInterestStatus();
                }
            }
        });
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick(View v) {
                clearAppData();
                clearCacheView.setCache();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4000 from the interest click triggers a status refresh, whatever the
        // result code. Backing out of the picker therefore also redraws the row.
        if (requestCode == 4000) {
            openInterestView.setClearInterestStatus();
        }
    }

    /**
     * Shows the completion toast at once, before the clearing work starts. It then clears the
     * general cache and the download backup on an IO thread, and the caller returns without
     * waiting for that work to finish.
     */
    public final void clearAppData() {
        if (getActivity() != null) {
            ToastUtil.showCustomToast(getActivity().getString(R.string.setting_app_data_clear_completed));
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> observableEmitter) throws Exception {
                DataCleanManager.clearAllCache();
                // The fragment may be detached by the time the IO thread runs, so the backup is
                // cleared only while a context is still available.
                if (getContext() != null) {
                    new DownloadSdCardBackupsHelper(getContext()).clearBackup();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the page under the tag j5 each time the fragment becomes visible, so switching
        // back and forth logs several views.
        if (isVisibleToUser) {
            trackPage("j5");
        }
    }
}
