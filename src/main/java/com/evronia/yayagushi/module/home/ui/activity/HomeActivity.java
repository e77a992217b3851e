/*
 * The home screen activity: it hosts HomeFragment and, on create, starts many fire-and-forget jobs
 * such as strategy updates, statistics and custom-parameter timers, recent-data sync, cached event
 * uploads and download migrations, mostly on the RxJava io scheduler. It registers receivers for
 * version updates, screen off and unlock, and interaction settings. A connectivity receiver is
 * added only while downloads off Wi‑Fi are allowed, and onDestroy removes these receivers and
 * stops the timers. When Cfg.isZeusSdkChannel() is true, lifecycle, intent, result and permission
 * callbacks are forwarded to UnionSDKModuleTool. Back-key, dialog and bot-exit paths call exitApp,
 * and "publish_type" extras are routed to jump helpers on create and on each new intent.
 */
package com.evronia.yayagushi.module.home.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor;

import com.google.gson.Gson;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.sdk.BaseOppoSdkService;
import com.evronia.lib.pay.sdk.BaseZeusSdkService;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.bot.base.event.BotExitAppEvent;
import com.evronia.yayagushi.car.restriction.base.CarUxRestrictionsUtils;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.AppDownloadSettingChangeEvent;
import com.evronia.yayagushi.event.NavigationClickEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.module.common.DownloadAlertDialogActivity;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.home.ui.fragment.HomeFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.SyncRecentDataHelper;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.task.StrategyUpdateHelper;
import com.evronia.yayagushi.task.VersionUpdateReceiver;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.AlarmManagerHelper;
import com.evronia.yayagushi.utils.AppRunningUtil;
import com.evronia.yayagushi.utils.AppUserTimeHelper;
import com.evronia.yayagushi.utils.ClipBoardJumpHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.OneKeyLoginHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.PromptToneHelper;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.RecommendEventHelper;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;
import com.evronia.yayagushi.utils.huiben.HbUtils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import app.car.restriction.ux.state.listener.impl.CarRestrictionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 描述 ：首页
 */
public class HomeActivity extends BaseActivity {

    /**
     * Assigned by registerVersionUpdateReceiver during onCreate. It stays null until then, and
     * unregisterVersionUpdateReceiver skips the null case.
     */
    public VersionUpdateReceiver versionUpdateReceiver;
    /**
     * Built lazily by the first registerNetworkReceiver call and reused by later ones. Whether it
     * is currently registered is tracked separately in networkReceiverRegistered.
     */
    public BroadcastReceiver networkReceiver;

    /**
     * Lets registerNetworkReceiver and unregisterNetworkReceiver be called repeatedly as the
     * download setting flips. Calling unregisterReceiver on a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public boolean networkReceiverRegistered = false;
    /**
     * Set from the "logo_ad_click" extra, or by a 20003 result with publish_type 17. onResume
     * reads it once to skip the home guide and then clears it, so it suppresses the guide for a
     * single resume only.
     */
    public boolean logoAdClick;

    static {
        // Builds the static join-point part before any instance can call playHomeGuideVoice.
        initJoinPointFactory();
    }

    /**
     * Describes the execution of playHomeGuideVoice. It is created once by initJoinPointFactory
     * and reused on every call.
     */
    public static JoinPoint.StaticPart playHomeGuideVoiceJoinPoint;

    /**
     * Cache for the MediaPlayApply annotation. It is read by reflection on the first
     * playHomeGuideVoice call and reused afterwards.
     */
    public static Annotation playHomeGuideVoiceAnnotation;

    /**
     * Static bridge so RequiredPermissionsCallback, which only holds a reference, can open the
     * settings dialog.
     */
    public static void openPermissionDialog(HomeActivity activity) {
        activity.showPermissionSettingDialog();
    }

    /**
     * Static bridge used by the exit dialog's left button.
     */
    public static void exitAppInternal(HomeActivity activity) {
        activity.exitApp();
    }

    /**
     * Empty body. AjcClosure1.run calls this, so proceeding through the closure does no work in
     * this class.
     */
    public static final void homeGuideVoiceAdvice(HomeActivity homeGuideVoice, JoinPoint joinPoint) {
    }

    /**
     * The signature built here describes a private (modifier 2), parameterless, void method named
     * playHomeGuideVoice on this class.
     */
    public static void initJoinPointFactory() {
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        playHomeGuideVoiceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "playHomeGuideVoice", "com.evronia.yayagushi.module.home.ui.activity.HomeActivity", "", "", "", "void"), 329);
    }

    /**
     * Does not play audio directly. It builds a join point for this call and wraps it, together
     * with this activity, in an AjcClosure1. It then fetches the method's MediaPlayApply
     * annotation, whose value names the sound file, and passes both to
     * MediaPlayAspect.playApplySound. Only showHomeGuide calls it.
     */
    @MediaPlayApply("home_guide_voice.mp3")
    private void playHomeGuideVoice() {
        try {
            JoinPoint makeJP = Factory.makeJP(playHomeGuideVoiceJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(new Object[]{this, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = playHomeGuideVoiceAnnotation;
            if (annotation == null) {
                // The first call looks the annotation up by method name. If the method were
                // renamed, this would throw NoSuchMethodException.
                annotation = HomeActivity.class.getDeclaredMethod("playHomeGuideVoice").getAnnotation(MediaPlayApply.class);
                playHomeGuideVoiceAnnotation = annotation;
            }
            aspect.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, including checked reflection exceptions, is rethrown as-is and not
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment is added, because fragment_container lives in
        // it. A new HomeFragment is added on every create.
        setContentView(R.layout.home_activity);
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.fragment_container, new HomeFragment(), null);
        PromptToneHelper.getInstance().fetchPromptTones();
        // Registers the version, screen and interaction receivers. The matching unregister calls
        // are in onDestroy.
        registerReceivers();
        // Reads the launch intent's extras. onNewIntent repeats this for later intents.
        handlePublishIntent();
        //更新各种 strategy，在后台运行
        updateStrategy();
        //刷新统计参数
        flushStatistics();
        //读取自定义参数
        initCustomParams();
        //同步最近数据
        syncRecentData();

        connectUnionSdk();
        // Connects the shared player with an empty callback. In onDestroy, resumeMediaPlayer
        // disconnects it only if nothing is playing.
        MediaPlayerUtils.getInstance().connect(MainApplication.getInstance(), MediaPlayerUtils.getInstance().getEmptyCallback());
        // This binding is undone in exitApp, not in onDestroy.
        AppUserTimeHelper.getInstance().bindToService(this);
        trackPage("a1");
        fetchUserDetail();
        initDownloadTasks();
        // Registers the connectivity receiver only when the user allows downloads off Wi‑Fi. The
        // preference defaults to Wi‑Fi only, so by default nothing is registered.
        checkNoWifiDownload();
        // The same kill runs again in onDestroy.
        killOtherProcess();
        //尝试请求一键登录
        tryOneKeyLogin();
        setVideoTrafficContinue();
        //上报数据
        reportRecommendAndAdvertEvents();
        setOldVersionFlag();
        onHomeCreated();
        connectUnionSdkForPay();
        initCarRestrictions();
    }

    /**
     * Empty hook, called near the end of onCreate.
     */
    public final void onHomeCreated() {

    }

    //记录旧版本号
    public final void setOldVersionFlag() {
        // Writes a fixed constant on every create; it is not read from package info.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("pref_key_app_old_version", 2110L);
    }

    public final void reportRecommendAndAdvertEvents() {
        // concat subscribes to the advert upload only after the recommend events complete. An
        // error in the first stops the chain. Because subscribe() has no error consumer, RxJava
        // routes such an error to its global handler.
        Observable.concat(RecommendEventHelper.loadAndHandleLocalEvents(),
                AdvertEventHelper.uploadCachedAdvertEvents())
                .subscribeOn(Schedulers.io()).subscribe();
    }

    public final void setVideoTrafficContinue() {
        // Overwrites this preference with true on every create, whatever was stored before.
        PreferencesUtil.getInstance(this).putBoolean2("pref_video_traffic_continue", true);
    }


    public final void fetchUserDetail() {
        // Returns at once for logged-out users.
        if (!AccountHelper.isLogin()) {
            return;
        }
        // Both the result and any error are ignored here, so any effect of the fetch lies inside
        // getUserDetail's own pipeline.
        ServerFactory.getUserServer().getUserDetail()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserDetail>() {
                    @Override
                    public void accept(UserDetail userDetail) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public final void initDownloadTasks() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Below API 23 the storage permission is granted at install. On 23 and above,
                // migration runs only if WRITE_EXTERNAL_STORAGE is already granted; nothing is
                // requested, so a denied permission skips the work until a later launch.
                if (Build.VERSION.SDK_INT < 23) {
                    initDownloads();
                } else { // 6.0以上需要存储权限
                    if (HomeActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        initDownloads();
                    }
                }

            }

            public final void initDownloads() {
                // Migration runs before checkDownloadDir, so the directory check sees the migrated
                // files.
                DownloadManager.getInstance(HomeActivity.this).migrateBackups();
                HbUtils.migrateOldCovers();
                DownloadUtils.checkDownloadDir();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public final void connectUnionSdk() {
        // Connects only on supported devices, when PMIService reports the class available, and off
        // the union-SDK channel. On that channel connectUnionSdkForPay connects instead, so at
        // most one of the two connects per create.
        if (BrandUtil.isSupportedDevice() && PMIService.isClassAvailable("") && !Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.connectSdk(this, "", 0, new ISDKConnectCallBack() {
            });
        }
    }

    /**
     * 初始化车载驾驶限制控制
     */
    public final void initCarRestrictions() {
        // Only car and auto channels use restrictions. onDestroy tests the same two flags before
        // stopMonitoring, so start and stop stay paired.
        if (!UMengChannelUtil.isCarChannel() && !UMengChannelUtil.isAutoChannel()) {
            return;
        }
        // The helper class is passed by name, and the singleton CarRestrictionListener receives
        // the restriction state.
        CarUxRestrictionsUtils.getInstance().init(HomeActivity.this,
                "com.evronia.yayagushi.car.restriction.CarRestrictionHelper",
                CarRestrictionListener.INSTANCE);
        CarUxRestrictionsUtils.getInstance().startMonitoring();
    }

    public final void connectUnionSdkForPay() {
        if (!Cfg.isZeusSdkChannel()) {
            return;
        }
        UnionSDKModuleTool.connectSdk(HomeActivity.this, "", 3, new ISDKConnectCallBack() {
        });
    }

    public final void killOtherProcess() {
        // Looks up the pid of the process named by Cfg.interactAction. A value of 0 or less means
        // it is not running, so nothing is killed. killProcess only affects processes that share
        // this app's user id.
        int processId = AppRunningUtil.getProcessPid(this, Cfg.interactAction);
        if (processId > 0) {
            android.os.Process.killProcess(processId);
        }
    }

    public final void checkNoWifiDownload() {//检查非wifi下载
        // The preference defaults to true. Only an explicit false, meaning downloads off Wi‑Fi are
        // allowed, registers the receiver.
        if (!PreferencesUtil.getInstance(this).getBooleanOr("user_no_wifi_download", true)) {
            registerNetworkReceiver();
        }
    }

    /**
     * Routes the current intent's extras. Example: publish_type 1 with fromOutUrl true and a Uri
     * in "data" passes the Uri string to YaYaAudioUriJumpHelper; with fromOutUrl false it runs the
     * clipboard jump. Any other type goes to JumpManager with publish_value and title. Without
     * extras or the key it does nothing. Exceptions, such as a "data" value that is not a Uri, are
     * only logged.
     */
    public final void handlePublishIntent() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // The key check comes before getInt, because getInt would return 0 for a missing key
            // and route it as type 0.
            if (!bundle.containsKey("publish_type")) return;
            int publishType = bundle.getInt("publish_type");
            if (publishType == 1) {
                boolean from_out_url = bundle.getBoolean("fromOutUrl");
                if (from_out_url) {
                    Parcelable parcelable = bundle.getParcelable("data");
                    if (parcelable != null) {
                        YaYaAudioUriJumpHelper.handleUri(this, ((Uri) parcelable).toString());
                    }
                } else {
                    ClipBoardJumpHelper.handleClipboardJump(HomeActivity.this);
                }
                // Type 1 returns before "logo_ad_click" is read, so logoAdClick keeps its previous
                // value.
                return;
            }
            String title = bundle.getString("title");
            JumpManager.jumpByType(this, publishType, bundle.getString("publish_value"), title);
            // This is read after the jump so that the onResume which follows skips the home guide
            // once.
            logoAdClick = bundle.getBoolean("logo_ad_click", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerVersionUpdateReceiver() {
        IntentFilter versionUpdateFilter = new IntentFilter();
        versionUpdateFilter.addAction(Cfg.versionUpdateAction);
        versionUpdateReceiver = new VersionUpdateReceiver();
        // A new receiver is created on each call; registerReceivers calls this once per create.
        registerReceiver(versionUpdateReceiver, versionUpdateFilter);
    }

    public final void unregisterVersionUpdateReceiver() {
        if (versionUpdateReceiver != null) {
            unregisterReceiver(versionUpdateReceiver);
        }
    }

    public final void registerNetworkReceiver() {
        // Keeps a single registration even if the setting event and onCreate both ask.
        if (networkReceiverRegistered) return;

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络变化广播
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo netInfo = NetUtil.getActiveNetworkInfo(context);
                    // Acts only when the active network is connected and available. On a non‑Wi‑Fi
                    // network it asks DownloadManager whether new tasks exist and, if so, opens
                    // DownloadAlertDialogActivity.
                    if ((null != netInfo) &&
                            netInfo.isConnected() &&
                            netInfo.isAvailable()) {
                        // Every type other than TYPE_WIFI counts as a metered switch, not only
                        // cellular.
                        boolean isCMNetWork = NetworkMonitor.getType(netInfo) != ConnectivityManager.TYPE_WIFI;
                        if (isCMNetWork) {//切换到非wifi网络
                            DownloadManager.getInstance(HomeActivity.this).hasNewTasks().subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean downloading) throws Exception {
                                    if (downloading) {
                                        Intent intent = new Intent(HomeActivity.this, DownloadAlertDialogActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    }
                }
            };
        }
        registerReceiver(networkReceiver, networkFilter);
        // The flag is set only after networkReceiver has been assigned and registered, so
        // unregisterNetworkReceiver's two checks agree.
        networkReceiverRegistered = true;
    }

    public final void unregisterNetworkReceiver() {
        if (networkReceiverRegistered) {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiverRegistered = false;
            }
        }
    }

    public final void updateStrategy() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                // Runs on io with no emitter completion and no error consumer; the result is not
                // awaited.
                StrategyUpdateHelper.updateStrategies(MainApplication.getInstance());
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
    public final void syncRecentData() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e)
                    throws Exception {
                // The sync runs on io. The two calls below run immediately on the calling thread
                // and do not wait for it.
                SyncRecentDataHelper.sync(AccountHelper.getAccount());
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        SyncRecentDataHelper.cleanObsoleteFiles();
        SyncRecentDataHelper.startPeriodicSync();
    }

    /**
     * 刷新统计数据
     */
    public final void flushStatistics() {
        // Started here on create and stopped by saveStatistics in onDestroy.
        StatisticsManager.getInstance().startUploadTimer();
    }

    public final void saveCustomParams() {
        // Stops the timer started by initCustomParams. Nothing else is saved here.
        CustomParamHelper.getInstance(MainApplication.getInstance()).stopUpdateTimer();
    }

    public final void saveStatistics() {
        StatisticsManager.getInstance().stopUploadTimer();
    }

    public final void sendMediaStopBroadcast() {
        // Broadcasts the close action only when a player controller exists, that is, once the
        // player is connected.
        if (MediaPlayerUtils.getInstance().getPlayerController() != null) {
            this.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_CLOSE));
        }
    }

    /**
     * Order: unbind the usage-time service, run the SDK exit, ask the player to close, then
     * finish. The rest of the cleanup happens in onDestroy after finish.
     */
    public final void exitApp() {
        AppUserTimeHelper.getInstance().unbindFromService(this);
        if (!TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", "") || !BrandUtil.isOppoFamily()) {
            UnionSDKModuleTool.exitOppoSdk(this, "", null);
        }
        sendMediaStopBroadcast();
        System.gc();
        finish();
    }

    public final void resumeMediaPlayer() {
        Context context = MainApplication.getInstance();
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        // Disconnects only when there is no controller or it is idle, so audio that is still
        // playing keeps running after this activity is destroyed.
        if (controller == null || !controller.isPlaying()) {
            MediaPlayerUtils.getInstance().disconnect(context, MediaPlayerUtils.getInstance().getEmptyCallback());
        }
    }

    public final void initCustomParams() {
        CustomParamHelper.getInstance(MainApplication.getInstance()).startUpdateTimer();
    }

    public final void tryOneKeyLogin() {
        if (OneKeyLoginHelper.getInstance().isEnabled()) {
            // The null callback means the result is not handled in this class.
            OneKeyLoginHelper.getInstance().requestPhoneScrip(null);
        }
    }

    public final void showHomeGuide() {
        // Shows the guide once. The flag is checked on every resume and set as soon as the overlay
        // is added.
        if (!PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_home_guide")) {
            final View homeGuideView = View.inflate(this, R.layout.home_guide_layout, null);
            Utils.addViewToContent(this, homeGuideView);
            // Written before the user taps, so leaving without dismissing still counts as shown.
            PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_key_home_guide", true);
            homeGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay removes it and stops any SoundPool sound, including the
                    // guide voice.
                    Utils.removeViewFromContent(HomeActivity.this, homeGuideView);
                    SoundPoolManager.getInstance().stopSound();
                }
            });
            playHomeGuideVoice();
        }
    }

    public final void stopDownloads() {
        // pauseAll is subscribed with no consumers; its result and errors are not observed.
        DownloadManager.getInstance(this).pauseAll().subscribe();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.newIntentSdk("", intent);
        }

        // setIntent must come first, because handlePublishIntent reads getIntent(). Without it,
        // the original launch intent would be routed again.
        setIntent(intent);
        handlePublishIntent();
        trackPage("a1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.activityResultSdk("", requestCode, resultCode, data);
        }
        // Non-OK results are dropped only after they have been forwarded to the SDK.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 20003) {
            // A missing extra defaults to 8. Type 17 opens the QY service and sets logoAdClick;
            // onActivityResult runs before onResume, so the guide is skipped on that resume. Any
            // other type starts a jump built for that type.
            int publish_type = data.getIntExtra("publish_type", 8);
            if (publish_type == 17) {
                logoAdClick = true;
                QYManager.openService(MainApplication.getInstance());
            } else {
                JumpUtils.getInstance().newParameterValueForType(publish_type).start(this);
            }
        } else if (requestCode == 10009) {
            if (data == null) return;
            // curr_index defaults to 0 and is passed to the jump, so the target opens at that
            // position.
            int publish_type = data.getIntExtra("publish_type", 8);
            int index = data.getIntExtra("curr_index", 0);

            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(publish_type);
            parameterValue.putInt2("curr_index", index);
            parameterValue.start(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.pauseSdk("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.stopSdk("");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.restartSdk("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.startSdk("");
        }
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: it stops the timers, removes the receivers, pauses downloads,
        // stops sounds and releases prompt tones. The network receiver is removed only if its flag
        // shows it registered.
        super.onDestroy();
        killOtherProcess();
        saveStatistics();
        saveCustomParams();
        resumeMediaPlayer();
        unregisterVersionUpdateReceiver();
        unregisterNetworkReceiver();
        stopDownloads();
        SoundPoolManager.getInstance().stopSound();
        unregisterScreenReceiver();
        unregisterInteractionReceiver();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.destroySdk("");
        }
        // The same channel test as initCarRestrictions, so monitoring is stopped only where it was
        // started.
        if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isAutoChannel()) {
            CarUxRestrictionsUtils.getInstance().stopMonitoring();
        }
        PromptToneHelper.getInstance().release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.configChangedSdk("", newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.resumeSdk("");
        }
        // Skips the guide for one resume after a logo-ad launch or a type-17 result. The flag is
        // then cleared for later resumes.
        if (!logoAdClick) {
            showHomeGuide();
        }
        logoAdClick = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Cfg.isZeusSdkChannel()) {
            UnionSDKModuleTool.permissionResultSdk("", requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (returns true), so the default finish never runs. Exit goes
        // through an SDK exit flow whose callback calls exitApp, or through showExitDialog. Other
        // keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", "") && BrandUtil.isOppoFamily()) {
                //oppo渠道，且机型符合规则的时候，调用退屏页面
                UnionSDKModuleTool.exitOppoSdk(HomeActivity.this, "", new BaseOppoSdkService.CallBack() {
                    @Override
                    public void exitGame() {
                        exitApp();
                    }
                });
            } else if (Cfg.isZeusSdkChannel()) {
                UnionSDKModuleTool.exitZeusSdk("", new BaseZeusSdkService.CallBack() {
                    @Override
                    public void exitGame() {
                        exitApp();
                    }
                });
            } else {
                showExitDialog();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(AppDownloadSettingChangeEvent event) {
        // Defaults to true, meaning Wi‑Fi only, which removes the connectivity receiver; false
        // adds it. Both calls are guarded by networkReceiverRegistered, so repeated events are
        // harmless.
        if (PreferencesUtil.getInstance(this).getBooleanOr("user_no_wifi_download", true)) {//是否只允许在wifi下载资源
            unregisterNetworkReceiver();
        } else {
            registerNetworkReceiver();
        }
    }

    @Subscribe
    public void onMessageEvent(BotExitAppEvent event) {
        // Exits immediately, without the confirmation dialog.
        exitApp();
    }

    /**
     * Posted by the home navigation: 2 is the parent center, opened behind the safe lock so the
     * unlock result comes back to onActivityResult (20003); 1 is the course subjects entry
     * (publishType 40).
     */
    @Subscribe
    public void onMessageEvent(NavigationClickEvent event) {
        // Every type other than 2, not just 1, maps to 40. Value and title are passed empty.
        JumpManager.jumpByType(this, event.type == 2 ? 8 : 40, "", "");
    }

    public final void showExitDialog() {
        // The left button carries the exit-title string and exits; the right button only
        // dismisses. The dialog is shown under the tag "dialog_custom".
        new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.tips_exixt_app))
                .setDlgContent(getString(R.string.tips_confirm_exixt_app))
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick(getString(R.string.tips_exixt_app), new CustomDialogFragment.
                        OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                        // On a rapid repeat tap nothing happens, not even dismiss, so exitApp runs
                        // once.
                        if (!Utils.isRapidClick()) {//防止多次点击退出
                            exitAppInternal(HomeActivity.this);
                            dialogFragment.dismiss();
                        }
                    }
                })
                .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.
                        OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "dialog_custom");
    }

    // 权限未授予时提示用户去设置页开启
    public final void showPermissionSettingDialog() {
        // The dialog is not cancelable, so the user must pick one of the two buttons. If opening
        // the app-details settings screen for this package fails, the error is logged and the
        // dialog stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", HomeActivity.this.getPackageName(), null));
                    HomeActivity.this.startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // Only the cancel path increments the count. The stored value is read, incremented
                // by 1 and written back, for example 2 becomes 3.
                int requestCount = PreferencesUtil.getInstance(MainApplication.getInstance()).getInt("permission_request_count", 0) + 1;
                PreferencesUtil.getInstance(MainApplication.getInstance()).putInt3("permission_request_count", requestCount);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.permission_not_grant_tip_title));
        builder.setMessage(getResources().getString(R.string.permission_not_grant_tip_msg));
        builder.show();
    }

    public final void registerInteractionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InteractionSendBroadcastHelper.interactionGuideShowedAction);
        filter.addAction(InteractionSendBroadcastHelper.autoFlipAction);
        filter.addAction(InteractionSendBroadcastHelper.sleepModeAction);
        filter.addAction(InteractionSendBroadcastHelper.testModeAction);
        filter.addAction(InteractionSendBroadcastHelper.verboseLoggingAction);
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver.
        registerReceiver(interactionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public final void unregisterInteractionReceiver() {
        if (interactionReceiver != null) {
            unregisterReceiver(interactionReceiver);
        }
    }

    public final void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Timing resumes on USER_PRESENT, which fires after unlock, not on screen-on. A screen
        // that is lit but still locked stays paused.
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, screenFilter);
    }

    public final void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * The connectivity receiver is not included here; checkNoWifiDownload adds it conditionally.
     */
    public final void registerReceivers() {
        registerVersionUpdateReceiver();
        registerScreenReceiver();
        registerInteractionReceiver();
    }

    /**
     * A field initializer, so it exists from construction, before onCreate registers it.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听锁屏的意图，息屏的时候发出暂停计时的命令
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // 息屏
                AppUserTimeHelper.getInstance().pauseTiming();
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                // 解锁
                AppUserTimeHelper.getInstance().resumeTiming();
            }
        }
    };

    /**
     * Dispatches on the action. Each branch writes a preference or a global Cfg flag; intents with
     * a null or empty action are ignored.
     */
    public final BroadcastReceiver interactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || StringUtil.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction().equals(InteractionSendBroadcastHelper.interactionGuideShowedAction)) {
                PreferencesUtil.getInstance(HomeActivity.this).putBoolean2("pref_key_interaction_picture_guide", true);
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.autoFlipAction)) {
                // A missing extra counts as auto-flip on.
                boolean autoPlay = intent.getBooleanExtra(CocosPictureReadingActivity.extraAutoFlipKey, true);
                PreferencesUtil.getInstance(HomeActivity.this).putBoolean2("picture_auto_flip", autoPlay);
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.sleepModeAction)) {
                String sleepModeJson = intent.getStringExtra(CocosPictureReadingActivity.extraSleepModeKey);
                // A null extra is stored as an empty string, which parseTimeModel turns into
                // TimeModel(0, 0L) instead of parsing.
                if (sleepModeJson == null) {
                    sleepModeJson = "";
                }
                PreferencesUtil.getInstance(HomeActivity.this).putString2("setting_sleep_mode", sleepModeJson);
                TimeModel timeModel = parseTimeModel(sleepModeJson);
                updateSleepAlarm(timeModel);
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.testModeAction)) {
                Cfg.testMode = intent.getBooleanExtra(CocosPictureReadingActivity.extraTestModeKey, false);
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.verboseLoggingAction)) {
                Cfg.verboseLogging = intent.getBooleanExtra(CocosPictureReadingActivity.extraVerboseLoggingKey, false);
                // The verbose-logging flag also drives usage timing: true resumes it, false pauses
                // it.
                if (Cfg.verboseLogging)
                    AppUserTimeHelper.getInstance().resumeTiming();
                else
                    AppUserTimeHelper.getInstance().pauseTiming();
            }
        }

        // Each call uses the same action, request code 0 and FLAG_UPDATE_CURRENT, so every call
        // matches one PendingIntent. That lets cancelAlarm remove an alarm set by an earlier call.
        // FLAG_IMMUTABLE is required on API 31 and above.
        public final PendingIntent getSleepPendingIntent() {
            Intent intent = new Intent("yystory.sleep.mode.time");
            return PendingIntent.getBroadcast(HomeActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public final TimeModel parseTimeModel(String str) {
            if (TextUtils.isEmpty(str)) {
                return new TimeModel(0, 0L);
            }
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught inside
            // onReceive.
            return new Gson().fromJson(str, TimeModel.class);
        }

        // Any existing sleep alarm is cancelled first, so at most one is pending. A new one is set
        // only when isTimeModel() holds and getMillisecond() is above 0, used as an absolute epoch
        // time. Example: getMillisecond() 0 leaves the alarm cancelled with none set.
        public final void updateSleepAlarm(TimeModel model) {
            if (model.isTimeModel()) {
                AlarmManagerHelper.cancelAlarm(HomeActivity.this, getSleepPendingIntent());
                if (model.getMillisecond() > 0L) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(model.getMillisecond());
                    AlarmManagerHelper.setAlarm(HomeActivity.this, getSleepPendingIntent(), calendar.getTimeInMillis());
                }
            } else {
                AlarmManagerHelper.cancelAlarm(HomeActivity.this, getSleepPendingIntent());
            }
        }
    };

    // 以非受检方式重新抛出反射查找注解时的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)"; it never
        // returns.
        throw (T) thrown;
    }

    public static class RequiredPermissionsCallback implements PermissionCallback {
        /**
         * Must be assigned before onPermissionResult runs, or the permission checks throw
         * NullPointerException.
         */
        public HomeActivity activity;

        @Override
        public void onPermissionResult(Permission permission) {
            // Below API 23 it does nothing. Otherwise it opens the settings dialog if any of read
            // storage, write storage or read phone state is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean readPhone = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                hasPermission = hasPermission && readPhone;
                // 弹窗提示用户手动设置权限
                if (!hasPermission) {
                    HomeActivity.openPermissionDialog(activity);
                }
            }
        }
    }

    /**
     * Its state array holds the activity and the join point, in the order playHomeGuideVoice
     * builds them.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] objArr) {
            super(objArr);
        }

        @Override
        public Object run(Object[] objArr) {
            // run ignores its argument and reads the stored state. It returns null because the
            // wrapped method is void.
            Object[] objArr2 = this.state;
            HomeActivity.homeGuideVoiceAdvice((HomeActivity) objArr2[0], (JoinPoint) objArr2[1]);
            return null;
        }
    }
}
