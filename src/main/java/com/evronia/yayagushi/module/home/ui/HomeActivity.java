/*
 * Home screen that hosts HomeFragment above a tab layout. onCreate registers the receivers,
 * handles any publish extras, starts statistics, custom params, recent-data sync and download
 * setup, binds the media player service and the user time helper, and may show a first-run guide.
 * onNewIntent repeats the publish handling for each later intent. The back key never closes the
 * activity itself; it opens an exit dialog whose confirm listener, HomeActivity$8, calls
 * sendCloseMediaBroadcast and finish. onDestroy stops the timer and params, unregisters the
 * receivers, releases the download handler and guide player, and unbinds the media service only
 * when nothing is playing.
 */
package com.evronia.yayagushi.module.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.base.PlayerStateChangeBroadcaster;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.Base64;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.GuideFinishEvent;
import com.evronia.yayagushi.event.UserCenterShowPointEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.receiver.AccountErrorReceiver;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.SyncRecentDataHelper;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.task.StrategyUpdateHelper;
import com.evronia.yayagushi.task.VersionUpdateReceiver;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AppUserTimeHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.SoundEffectMediaPlayerUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;
import com.evronia.yayagushi.utils.huiben.HbUtils;
import com.evronia.yayagushi.view.HomeTabLayout;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    private HomeTabLayout tabLayout;
    private VersionUpdateReceiver versionUpdateReceiver;
    private AccountErrorReceiver accountErrorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // tabLayout must be set before registerReceivers, because playStateReceiver writes to it,
        // and before saveDisplayWidth posts to it.
        tabLayout = findViewById(R.id.layout_tab);
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.fragment_container, new HomeFragment());

        registerReceivers();
        handlePublishIntent();
        updateStrategyAsync();
        startStatistics();
        initCustomParams();
        syncRecentData();
        initUnionSdk();
        saveDisplayWidth();
        // Bound with the application context and the shared connection; ensurePlayerRunning
        // unbinds with the same pair, which the platform requires to match the binding.
        MediaPlayerUtils.getInstance().bindService(MainApplication.getInstance(), MediaPlayerUtils.getInstance().getServiceConnection());
        // The matching unbindFromService is called in HomeActivity$8.confirmExit, not in
        // onDestroy.
        AppUserTimeHelper.getInstance().bindToService(this);
        trackPage("a1");
        showGuide();
        loadUserDetail();
        initDownloadsAsync();
    }

    /**
     * Shared by showGuide and onDestroy: the guide's tap handler releases and nulls it only while
     * it is playing; otherwise onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private void showGuide() {
        // The guide appears only while the preferences lack the "pref_key_home_guide" key; its
        // value is never read.
        if (!PreferencesUtil.getInstance(MainApplication.getInstance()).contains("pref_key_home_guide")) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            SoundEffectMediaPlayerUtil.playAsset(mediaPlayer, "home_guide_voice.mp3");
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            View guideView = View.inflate(this, R.layout.home_guide_layout, null);
            // The guide view covers the content until it is tapped.
            Utils.addViewToContent(this, guideView);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.removeViewFromContent(HomeActivity.this, guideView);
                    // If the voice has already ended, isPlaying is false and the player is left
                    // for onDestroy to release.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        SoundEffectMediaPlayerUtil.release(mediaPlayer);
                        mediaPlayer = null;
                    }
                    EventBus.getDefault().d(new GuideFinishEvent());
                }
            });
        }
    }

    private void initUnionSdk() {
        // The SDK connect is attempted only when both the device check and the class check pass.
        if (DeviceInfoUtil.supportsUnionSdk() && PMIService.isClassAvailable("")) {
            UnionSDKModuleTool.connectSdk(this, "", 0, new ISDKConnectCallBack() {});
        }
    }

    private void registerAccountErrorReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evronia.yayagushi.action.account_error");
        accountErrorReceiver = new AccountErrorReceiver();
        registerReceiver(accountErrorReceiver, filter);
    }

    private void registerVersionUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("evronia.yayagushi.action.version_update_dialog");
        versionUpdateReceiver = new VersionUpdateReceiver();
        registerReceiver(versionUpdateReceiver, filter);
    }

    private void unregisterVersionUpdateReceiver() {
        if (versionUpdateReceiver != null) {
            unregisterReceiver(versionUpdateReceiver);
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: handlePublishIntent reads getIntent(), so without it the
        // launch intent would be handled again instead of the new one.
        setIntent(intent);
        handlePublishIntent();
        trackPage("a1");
    }

    private void handlePublishIntent() {
        // Every exception from malformed extras is caught and printed, so neither onCreate nor
        // onNewIntent fails on bad input.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("publish_type")) {
                int publishType = bundle.getInt("publish_type");
                // Type 1 opens a link, either the Uri under "data" when fromOutUrl is true or the
                // clipboard text; any other type goes with publish_value and title to
                // JumpManager.jumpByType.
                if (publishType == 1) {
                    boolean fromOutUrl = bundle.getBoolean("fromOutUrl");
                    if (fromOutUrl) {
                        Uri uri = bundle.getParcelable("data");
                        if (uri != null) {
                            YaYaAudioUriJumpHelper.handleUri(this, uri.toString());
                        }
                    } else {
                        // 剪切板跳转逻辑处理
                        String text = getClipboardText();
                        handleClipboardLink(text);
                    }
                } else {
                    String title = bundle.getString("title");
                    String value = bundle.getString("publish_value");
                    JumpManager.jumpByType(this, publishType, value, title);
                }
            } else if (bundle != null && bundle.containsKey("uri")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clipboard text is read as Base64 of a URI whose "params" query value is JSON holding a
     * numeric "pullTime" in epoch seconds; empty text, no params or a non-numeric pullTime ends
     * the method without any jump.
     */
    private void handleClipboardLink(String text) {
        if (!TextUtils.isEmpty(text)) {
            String s = Base64.decodeToString(text);
            Uri uri = Uri.parse(s);
            if (uri != null) {
                String params = uri.getQueryParameter("params");
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject paramsObj = new JSONObject(params);
                        // getString throws when "pullTime" is absent; the catch below prints it
                        // and the link is ignored.
                        String pullTime = paramsObj.getString("pullTime");
                        if (!TextUtils.isEmpty(pullTime) && Utils.isNumeric(pullTime)) {
                            long timePull = Long.parseLong(pullTime);
                            // 只处理300秒内生成的链接
                            if (System.currentTimeMillis()/1000 - timePull < 300) {
                                YaYaAudioUriJumpHelper.handleUri(this, s);
                                // The clipboard is emptied after the jump so the handled link no
                                // longer sits in it.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                if (cmb != null) {
                                    cmb.setText(null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only the first item of the primary clip is read; the method returns null when there is no
     * clipboard service or no clip.
     */
    private String getClipboardText() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String paste = null;
        if (cmb != null && cmb.getPrimaryClip() != null) {
            paste = cmb.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return paste;
    }

    private void updateStrategyAsync() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                StrategyUpdateHelper.updateStrategies(MainApplication.getInstance());
            }
        }).b(Schedulers.b()).h();
    }

    private void startStatistics() {
        StatisticsManager.getInstance().startUploadTimer();
    }

    private void initCustomParams() {
        CustomParamHelper.getInstance(MainApplication.getInstance()).init();
    }

    private void syncRecentData() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                SyncRecentDataHelper.startSync();
            }
        }).b(Schedulers.b()).h();
    }

    private void registerReceivers() {
        registerVersionUpdateReceiver();
        registerAccountErrorReceiver();
        registerReceiver(playStateReceiver, PlayerStateChangeBroadcaster.getIntentFilter());
        // ACTION_SCREEN_OFF pauses the user timing and ACTION_USER_PRESENT, sent once the device
        // is unlocked, resumes it in screenReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intentFilter);
    }

    private void saveDisplayWidth() {
        // Posted to the view's queue so the width is read after layout; read directly in onCreate
        // the measured width would still be 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                PreferencesUtil.getInstance(HomeActivity.this).putInt3("pref_key_display_width", tabLayout.getMeasuredWidth());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never finishes the
        // activity; leaving goes through the exit dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // Confirm is wired to HomeActivity$8, which exits, and cancel to HomeActivity$7, which
        // only dismisses; both play "click3.mp3" through the aspect.
        CustomDialogFragment dlg = new CustomDialogFragment.Builder()
                .setTitleBg(R.drawable.toast_normal)
                .setTitle(getString(R.string.tips_exixt_app))
                .setMsg(getString(R.string.tips_confirm_exixt_app))
                .hideButton(false)
                .setConfirm(getString(R.string.tips_exixt_app), new HomeActivity$8(this))
                .setCancel(getString(R.string.cancel), new HomeActivity$7(this))
                .build();
        dlg.show(getSupportFragmentManager(), "dialog_custom");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and a missing "publish_type" extra defaults to 8.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20003) {
                int type = data.getIntExtra("publish_type", 8);
                // For request 20003, type 17 opens the QYManager service and every other type
                // starts a jump built by JumpUtils with the application context.
                if (type == 17) {
                    QYManager.openService(MainApplication.getInstance());
                } else {
                    JumpUtils.getInstance().newParameterValueForType(type).start(MainApplication.getInstance());
                }
            } else if (requestCode == 10009) {
                // Request 10009 also forwards "curr_index", defaulting to 0, to the jump.
                if (data != null) {
                    int type = data.getIntExtra("publish_type", 8);
                    int currIndex = data.getIntExtra("curr_index", 0);
                    JumpUtils.getInstance().newParameterValueForType(type).putInt2("curr_index", currIndex).start(MainApplication.getInstance());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopStatistics();
        stopCustomParams();
        // The media service is unbound only when there is no controller or it is not playing, so
        // ongoing playback keeps its binding after this activity is gone.
        ensurePlayerRunning();
        unregisterVersionUpdateReceiver();
        releaseDownloads();
        if (playStateReceiver != null) {
            unregisterReceiver(playStateReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (accountErrorReceiver != null) {
            unregisterReceiver(accountErrorReceiver);
        }
        // Releases the guide player if the guide's tap handler did not already release it.
        SoundEffectMediaPlayerUtil.release(mediaPlayer);
    }

    private void releaseDownloads() {
        DownloadManager.getInstance(this).getTaskHandler().release();
    }

    /**
     * Package-private so HomeActivity$8 can call it; the close broadcast is sent only while a
     * player controller exists.
     */
    final void sendCloseMediaBroadcast() {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller != null) {
            Intent closeIntent = new Intent("com.evronia.yayagushi.action.media.CLOSE");
            sendBroadcast(closeIntent);
        }
    }

    private void stopStatistics() {
        StatisticsManager.getInstance().stopUploadTimer();
    }

    private void stopCustomParams() {
        CustomParamHelper.getInstance(MainApplication.getInstance()).release();
    }

    /**
     * Undoes the bindService from onCreate only when there is no controller or the controller
     * reports it is not playing.
     */
    private void ensurePlayerRunning() {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller == null || !controller.isPlaying()) {
            MediaPlayerUtils.getInstance().unbindService(MainApplication.getInstance(), MediaPlayerUtils.getInstance().getServiceConnection());
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so tabLayout can be touched; tab 4's
     * dot follows "recently_listen_tab_point" and stays hidden when the key is unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserCenterShowPointEvent event) {
        if (PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("recently_listen_tab_point", false)) {
            showRedDot(4);
        } else {
            hideRedDot(4);
        }
    }

    public void showRedDot(int index) {
        tabLayout.showRedDot(index);
    }

    public void hideRedDot(int index) {
        tabLayout.hideRedDot(index);
    }

    /**
     * Mirrors player broadcasts in the tab layout; intents without a MusicItem extra are ignored.
     * The state defaults to 1, only state 3 shows playing, and the cover changes only for states 1
     * and 2: state 3 shows playing and keeps the cover, while state 2 shows not playing and
     * replaces the cover.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                Serializable serializable = intent.getExtras().getSerializable("yystory.music_item");
                if (serializable instanceof MusicItem) {
                    final MusicItem musicItem = (MusicItem) serializable;
                    int playerState = intent.getIntExtra("yystory.player_state", 1);
                    tabLayout.updatePlayState(playerState == 3);
                    if (playerState == 1 || playerState == 2) {
                        tabLayout.updatePlayCover(musicItem);
                    }
                }
            }
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                AppUserTimeHelper.getInstance().pauseTiming();
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                AppUserTimeHelper.getInstance().resumeTiming();
            }
        }
    };

    private void loadUserDetail() {
        // The user detail is requested only for a logged-in account.
        if (AccountHelper.isLogin()) {
            ServerFactory.getUserServer().getUserDetail().b(Schedulers.b()).a(new Consumer<UserDetail>() {
                @Override
                public void accept(UserDetail userDetail) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }
    }

    /**
     * The download manager, HbUtils and DownloadUtils are initialised in this order inside one
     * Observable body. releaseDownloads in onDestroy releases the manager's task handler.
     */
    private void initDownloadsAsync() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                DownloadManager.getInstance(HomeActivity.this).migrateBackups();
                HbUtils.migrateOldCovers();
                DownloadUtils.checkDownloadDir();
            }
        }).b(Schedulers.b()).h();
    }
}
