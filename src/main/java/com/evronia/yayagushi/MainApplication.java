/*
 * Sets up each app process at startup. onCreate reads the current process name from /proc and
 * compares it with the package name and with Cfg.interactAction. The main process gets receivers,
 * base services and a lifecycle observer, and the interact process gets a narrower setup. In both,
 * the app components and third-party SDKs start only once EulaUtil reports the EULA accepted.
 * initOnStartup runs the consent-dependent steps in one call, together with the OAID lookup and
 * preference migration. initAppComponents and initRemoteProcess draw on the same building blocks:
 * the network wrapper, the error-code processors, the shared OkHttp client with its interceptor
 * chain, and the media player.
 */
package com.evronia.yayagushi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import dalsanex.ixrovik.OaidUtils;
import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;
import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.base.PhoneStateReceiver;
import dalsanex.ixrovik.mediaplayer.simplenew.SimpleHeadSetReceiver;
import dalsanex.ixrovik.mediaplayer.simplenew.SimpleMediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.simplenew.SimplePhoneStateReceiver;
import dalsanex.ixrovik.pandora.PandoraExHelper;
import dalsanex.ixrovik.push_base.PushNewHelper;

import com.zenrevik.analytics.AnalyticsConfigParameter;
import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.utils.KWCustomHttp;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.sdk.AlipaySandboxTool;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.lib.pay.server.PayApi;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.QYCfg;
import com.evronia.yayagushi.mediaplayer.AutoPlayerImpl;
import com.evronia.yayagushi.mediaplayer.CanPlayStatusInterceptor;
import com.evronia.yayagushi.mediaplayer.ChapterItemRequester;
import com.evronia.yayagushi.mediaplayer.GetChapterDetailInterceptor;
import com.evronia.yayagushi.mediaplayer.MediaButtonReceiver;
import com.evronia.yayagushi.mediaplayer.MediaPlayerControllerReceiver;
import com.evronia.yayagushi.mediaplayer.PlayCounterImpl;
import com.evronia.yayagushi.mediaplayer.PlayModeInterceptor;
import com.evronia.yayagushi.mediaplayer.PlayProgressReceiver;
import com.evronia.yayagushi.mediaplayer.PlayQueueInitializerImpl;
import com.evronia.yayagushi.mediaplayer.PlayQueueSaverImpl;
import com.evronia.yayagushi.mediaplayer.PlayRecordSaverImpl;
import com.evronia.yayagushi.mediaplayer.PlayTimeStatisticsImpl;
import com.evronia.yayagushi.mediaplayer.RecommendResourceReceiver;
import com.evronia.yayagushi.mediaplayer.SleepModeReceiver;
import com.evronia.yayagushi.mediaplayer.SleepModeSectionInterceptor;
import com.evronia.yayagushi.mediaplayer.TimingEndReceiver;
import com.evronia.yayagushi.mediaplayer.WIFITipsInterceptor;
import com.evronia.yayagushi.mediaplayer.mediasession.MediaNotificationProvider;
import com.evronia.yayagushi.mediaplayer.mediasession.MediaSessionProvider;
import com.evronia.yayagushi.module.account.receiver.AccountErrorReceiver;
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity;
import com.evronia.yayagushi.receiver.NetWorkChangeReceiver;
import com.evronia.yayagushi.server.AutoRegisterImpl;
import com.evronia.yayagushi.social.constant.ShareConstant;
import com.evronia.yayagushi.statistics.apitrack.ApiRecordInterceptor;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.DefaultGetter;
import com.evronia.yayagushi.utils.DeviceOaidListener;
import com.evronia.yayagushi.utils.EulaUtil;
import com.evronia.yayagushi.utils.FontTypefaceUtil;
import com.evronia.yayagushi.utils.FrescoConfigUtils;
import com.evronia.yayagushi.utils.MainProcessLifecycleObserver;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.QYFresoImageLoader;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import ixrovik.dalsanex.mediasupport.MediaNotificationManager;
import ixrovik.dalsanex.mediasupport.MediaSessionManager;
import ixrovik.dalsanex.netwrapper.NetWrapper;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCodeProcessorFactory;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCode_405_Processor;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCode_481_Processor;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCode_482_Processor;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCode_483_Processor;
import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultHeaderInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ErrorCodeInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ScVerifyInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.TokenParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.UnZipInterceptor;

/**
 * Android creates one Application object per process, so all of onCreate runs again in every
 * process of the app; that is why it branches on the process name.
 */
public class MainApplication extends Application {
    /**
     * Set at the start of onCreate and null before it, so getInstance returns null if called from
     * attachBaseContext.
     */
    public static MainApplication instance;
    public static int mode = 2;

    /**
     * 获取APP实例
     *
     * @return 返回本实例
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup because migratePreferences reaches the application
        // through getInstance.
        instance = this;
        PandoraExHelper.INSTANCE.initialize(getApplicationContext());
        String pkgName = getPackageName();
        // Returns null before the EULA is accepted or when /proc cannot be read, and the check
        // below treats null as the main process.
        String procName = readProcessName(android.os.Process.myPid());
        // Main process: the name equals the package name, or the name is unknown. Before consent
        // only the process-level setup runs here, and components and third-party services wait.
        if (null == procName || TextUtils.equals(procName, pkgName)) {
            initMainProcess();
            //Eula通过后的初始化
            if (EulaUtil.isEulaAccepted(this)) {
                initAppComponents();
                initThirdPartyServices();
            }
        }
        // Before consent procName is null, so a non-null Cfg.interactAction cannot match and this
        // branch is skipped.
        if (TextUtils.equals(procName, Cfg.interactAction)) {
            initRemoteProcess();
            //Eula通过后的初始化
            if (EulaUtil.isEulaAccepted(this)) {
                initThirdPartyServices();
            }
        }
        // Pre-init runs in every process even before consent; the full initUmeng call below still
        // waits for acceptance.
        UMConfigure.preInit(this, Cfg.getPlatformId(), UMengChannelUtil.getChannel(this, "ya_qq_appcenter"));
        // This block is not limited by process, so customer service and the full analytics init
        // run in every process once the EULA is accepted.
        if (EulaUtil.isEulaAccepted(this)) {
            initCustomerService();
            initUmeng();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before classes outside the primary dex are loaded; a
        // RuntimeException is swallowed so startup continues.
        try {
            MultiDex.install(this);
        } catch (RuntimeException e) {
            //ignore
        }
    }

    /**
     * None of these calls checks EULA acceptance except initOaid, unlike the guarded calls in
     * onCreate. initAppComponents still asks readProcessName, so payment starts only when this
     * runs in the main process or the name is unknown.
     */
    public void initOnStartup() {
        //获取OAID
        initOaid();
        //配置播放器，基本组件初始化
        initAppComponents();
        //初始化第三方基础组件
        initThirdPartyServices();
        //客服系统
        initCustomerService();
        //友盟
        initUmeng();
        migratePreferences();
    }

    /**
     * 主进程初始化
     */
    public final void initMainProcess() {
        initBaseServices(); // 服务器地址、RxJava 异常处理等基础配置
        logAppInfo();  // 输出应用信息
        registerAccountErrorReceiver(); // 账号异常广播
        registerNetworkReceiver(); // 注册网络变化的广播
        // Observes foreground and background changes of the whole process; it is registered only
        // in the main process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(MainProcessLifecycleObserver.INSTANCE);
    }

    /**
     * 配置 RXjava 的异常捕获和一些基础配置等初始化
     */
    public final void initBaseServices() {
        configureServerUrls(); // 配置服务器信息
        setRxErrorHandler(); // 添加一些异常捕捉
        DeviceInfoFixManagerImp.getInstance().init(this);
    }

    /**
     * 配置服务器域名信息
     */
    public final void configureServerUrls() {
        PayApi.apiHost = "https://api.kidsaudio.example";
        ShareConstant.apiHost = "https://api.kidsaudio.example";
        // Turns LogUtil output off for the whole process; it reaches the interact process as well,
        // through initBaseServices.
        LogUtil.enabled = false;
    }

    /**
     * 初始化第三方基础组件
     */
    public final void initThirdPartyServices() {
        // Called from onCreate after consent in the main and interact processes, and again from
        // initOnStartup.
        initCrashReport();
        initAnalytics();
        startBotService();
    }

    public final void initCrashReport() {
        BuglyStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // The strategy is configured before initCrashReport reads it; setUploadProcess(true) lets
        // this process upload reports.
        strategy.setUploadProcess(true);
        strategy.setAppChannel("channel:" + UMengChannelUtil.getChannel(getApplicationContext(), "ya_qq_appcenter"));
        strategy.setAppVersion("2.1.1");
        // The user id is read once, at this moment; nothing in this class updates it later.
        CrashReport.setUserId("uid:" + AccountHelper.getUserInfo().userId);
        // The false argument leaves the SDK's debug mode off. The cast is needed because strategy
        // is declared as the base BuglyStrategy type.
        CrashReport.initCrashReport(getApplicationContext(), Cfg.getShortAppCode(), false, (CrashReport.UserStrategy) strategy);
    }

    public final void startBotService() {
        // The class is looked up by name first, so init runs only on the XiaoDu channel and only
        // when that service class is present.
        if (UMengChannelUtil.isXiaoDuChannel() && BotSdkHelper.getInstance().isClassAvailable("com.evronia.yayagushi.bot.BotService")) {
            BotSdkHelper.getInstance().init("com.evronia.yayagushi.bot.BotService", this, false, Cfg.getAppUuid(), Cfg.getClientUuid());
        }
    }

    /**
     * 初始化OAID
     */
    public final void initOaid() {
        // OAID is requested only after consent and never on the car TXZ channel. The stored value
        // under that preference key is passed to OaidUtils.init together with DeviceOaidListener.
        if (EulaUtil.isEulaAccepted(this) && !UMengChannelUtil.isCarTxzChannel()) {
            String keyOaidFilterDevices = "oaid_filter_brand_devices";
            String brandAndModel = CustomParamHelper.getInstance(this).getPref(keyOaidFilterDevices);
            OaidUtils.init(this, brandAndModel, new DeviceOaidListener());
        }
    }

    /**
     * Has no body; initAppComponents and initRemoteProcess both call it last.
     */
    public final void initNoop() {
    }

    public final void initAnalytics() {
        //获取AppId
        String appId;
        // The checks run in this order, so a large-screen device on the XiaoDu channel gets the
        // voice-bot id rather than the pad id.
        if (UMengChannelUtil.isXiaoDuChannel()) {
            appId = "YOUR_ANALYTICS_APP_ID_VOICEBOT";
        } else if (Utils.isLargeScreen(this)) {
            appId = "YOUR_ANALYTICS_APP_ID_PAD";
        } else {
            appId = "YOUR_ANALYTICS_APP_ID";
        }
        AnalyticsConfigParameter.Builder configBuilder = new AnalyticsConfigParameter.Builder();
        configBuilder.setDebugEnabled(false);
        configBuilder.setAppId(appId);
        configBuilder.setChannel(UMengChannelUtil.getChannel(this, "ya_qq_appcenter"));
        configBuilder.setServerUrl("https://api.kidsaudio.example/yystory/upload/lrctEvent");
        // Upload transport for analytics. It posts param as the body to url through the client
        // installed by initHttpClient, and reports success only when the JSON reply has status 0.
        configBuilder.setHttpClient(new KWCustomHttp() {
            @Override
            public boolean accept(String url, String param) {
                // An empty or null url or param, or an empty reply, returns false without parsing.
                if (StringUtil.isNotEmptyOrNull(url) && StringUtil.isNotEmptyOrNull(param)) {
                    String result = OkHttpUtils.postString().url(url).content(param).build().execute();
                    if (StringUtil.isNotEmptyOrNull(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A missing status defaults to -1. Example: {"status":0} gives true,
                            // while {"status":1} or {} gives false.
                            return object.optInt("status", -1) == 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
        KWAnalytics.init(this, configBuilder.build());
    }

    public final void initUmeng() {
        UMConfigure.init(this, Cfg.getPlatformId(), UMengChannelUtil.getChannel(this, "ya_qq_appcenter"), 1, Cfg.getClientToken());
        // 数据加密存储
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setLogEnabled(false);
        // Page views are collected automatically rather than through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // A failure in push init is caught, so it cannot abort the rest of startup. The push
        // client gets the launch activity name, plus the preference file and key names where the
        // push setting and the user id are stored.
        try {
            PushNewHelper.getInstance().getPushClient().init(this, LogoActivity.class.getName(), PreferencesUtil.getInstance(this).getPrefsName(), "app_message_push_setting", AccountHelper.getPreferencesName(), "user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放器
     */
    public final void initMediaPlayer() {
        //1） SimpleMediaPlayerSetting
        SimpleMediaPlayerSetting.Builder mediaPlayerSettingBuilder = new SimpleMediaPlayerSetting.Builder();
        // The builder's results are not kept, so the settings take effect only through what
        // build() itself does.
        mediaPlayerSettingBuilder.addReceiver(new SimpleHeadSetReceiver(), SimpleHeadSetReceiver.getIntentFilter());
        mediaPlayerSettingBuilder.addReceiver(new SimplePhoneStateReceiver(), SimplePhoneStateReceiver.getIntentFilter());
        mediaPlayerSettingBuilder.setApplication(this);
        mediaPlayerSettingBuilder.build();
        //2） PlayerSetting
        MediaPlayerSetting.Builder playerSettingBuilder = new MediaPlayerSetting.Builder();
        playerSettingBuilder.setTag(Utils.buildUserAgent(this));
        // Interceptors are handed over in a fixed order: play mode, playability, chapter detail,
        // sleep mode, Wi-Fi tip. Reordering these lines changes the sequence the player receives
        // them in.
        playerSettingBuilder.addInterceptor(new PlayModeInterceptor()); // 播放模式拦截器
        playerSettingBuilder.addInterceptor(new CanPlayStatusInterceptor()); // 是否可播放拦截
        playerSettingBuilder.addInterceptor(new GetChapterDetailInterceptor()); // 获取数据拦截器
        playerSettingBuilder.addInterceptor(new SleepModeSectionInterceptor()); // 睡眠模式拦截器
        playerSettingBuilder.addInterceptor(new WIFITipsInterceptor()); // WiFi 提示拦截器
        playerSettingBuilder.setPlayRecordSaver(new PlayRecordSaverImpl()); // 播放记录
        playerSettingBuilder.setPlayQueueSaver(new PlayQueueSaverImpl()); // 播放队列保存
        playerSettingBuilder.setPlayCounter(new PlayCounterImpl()); // 播放计数
        playerSettingBuilder.setPlayTimeStatistics(new PlayTimeStatisticsImpl()); // 播放时长统计
        playerSettingBuilder.setPlayQueueInitializer(new PlayQueueInitializerImpl()); // 初始化播放队列
        // Media button events are directed to MediaButtonReceiver in this package.
        ComponentName componentName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        playerSettingBuilder.setServiceComponent(componentName);
        playerSettingBuilder.setMusicItemsRequester(new ChapterItemRequester());
        playerSettingBuilder.setAutoPlayer(new AutoPlayerImpl()); // 自动播放
        playerSettingBuilder.addReceiver(new TimingEndReceiver(), TimingEndReceiver.getIntentFilter()); // 绑定定时完成的接收器
        playerSettingBuilder.addReceiver(new SleepModeReceiver(), SleepModeReceiver.createIntentFilter()); // 绑定睡眠模式的接收器
        playerSettingBuilder.addReceiver(new MediaPlayerControllerReceiver(), MediaPlayerControllerReceiver.getActionFilter()); // 播放控制广播
        playerSettingBuilder.addReceiver(new PlayProgressReceiver(), PlayProgressReceiver.getIntentFilter()); // 播放进度广播
        playerSettingBuilder.addReceiver(new RecommendResourceReceiver(), RecommendResourceReceiver.createIntentFilter()); // 相关资源跳转
        // A second phone-state receiver on the full player, in addition to
        // SimplePhoneStateReceiver on the simple player above.
        playerSettingBuilder.addReceiver(new PhoneStateReceiver(), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)); // 来电暂停播放
        playerSettingBuilder.setKey(UMengChannelUtil.getChannel(this, "ya_qq_appcenter")); // 渠道参数相关
        playerSettingBuilder.setApplication(this);
        playerSettingBuilder.build();
        //3）设置MediaSession Provider
        MediaSessionManager.INSTANCE.setProvider(new MediaSessionProvider());
        //4)设置MediaNotification Provider
        MediaNotificationManager.setBuilderProvider(new MediaNotificationProvider());
    }

    /**
     * 基础组件初始化
     */
    public final void initAppComponents() {
        // 加载字体
        FontTypefaceUtil.loadFonts(this);
        // 初始化图片加载库
        FrescoConfigUtils.initFresco(this);
        // The network wrapper, error-code processors and HTTP client run in the same order as in
        // initRemoteProcess, with the player set up after them.
        initNetWrapper(); // 初始化网络请求
        // 注册错误码处理器
        registerErrorCodeProcessors(); // 错误码统一处理
        // 配置 okHttpClient
        initHttpClient();
        // 设置播放器
        initMediaPlayer(); // 初始化音频播放
        initNoop();
        String pkgName = getPackageName();
        String proName = readProcessName(android.os.Process.myPid());

        // Payment is initialised only in the main process; as in onCreate, a null name (before
        // consent or on a read failure) counts as main.
        if (null == proName || TextUtils.equals(proName, pkgName)) {
            initPayment();
        }
    }

    public final void initPayment() {
        if (PMIService.isClassAvailable("")) {
            // onTerminate later destroys this SDK using the same empty key.
            UnionSDKModuleTool.initSdk(this, "");
        }
    }

    /**
     * Setup for the interact process. It uses the same components as the main path but registers
     * no receivers, adds no lifecycle observer, logs no app info and starts no payment.
     * initBaseServices runs here directly instead of through initMainProcess, and Fresco is set up
     * last rather than second.
     */
    public final void initRemoteProcess() {
        //加载字体
        FontTypefaceUtil.loadFonts(this);
        //配置基本参数
        initBaseServices();
        //初始化网络
        initNetWrapper();
        //注册错误码处理器
        registerErrorCodeProcessors();
        //HTTPClient配置
        initHttpClient();
        //播放器
        initMediaPlayer();
        //初始化图片加载库
        FrescoConfigUtils.initFresco(this);
        initNoop();
    }

    /**
     * 错误码处理
     */
    public final void registerErrorCodeProcessors() {
        // 注册手动处理的错误码
        ErrorCodeProcessorFactory.ProcessorRegister errorCodeProcessorRegister = new ErrorCodeProcessorFactory.ProcessorRegister();
        // Codes 405, 481, 482 and 483 get their own processors. The register object is not kept,
        // so registration happens as a side effect of register().
        errorCodeProcessorRegister.register(405, new ErrorCode_405_Processor());
        errorCodeProcessorRegister.register(481, new ErrorCode_481_Processor());
        errorCodeProcessorRegister.register(482, new ErrorCode_482_Processor());
        errorCodeProcessorRegister.register(483, new ErrorCode_483_Processor());
    }

    public final void initHttpClient() {
        //构建自定义Dispatcher
        Dispatcher dispatcher = new Dispatcher();
        // At most 20 requests run at once overall and 5 per host; further calls wait in the
        // dispatcher queue.
        dispatcher.setMaxRequests(20);
        dispatcher.setMaxRequestsPerHost(5);
        // Connect and read timeouts are 10 s each. The pool keeps up to 5 idle connections but
        // evicts each after 1 ms idle, so a connection is reused only by a request arriving within
        // that window.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .readTimeout(10_000L, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 1L, TimeUnit.MILLISECONDS))
                .dispatcher(dispatcher)
                .addInterceptor(new ApiHostInterceptor()) // api.base: the API hosts on another server
                .addInterceptor(new ErrorCodeInterceptor())
                .addInterceptor(new DefaultHeaderInterceptor()) // 添加请求头
                .addInterceptor(new TokenParamInterceptor()) // 添加 token
                .addInterceptor(new DefaultParamInterceptor()) // 添加参数
                .addInterceptor(new ApiRecordInterceptor()) // 添加接口相关的记录
                .addInterceptor(new ScVerifyInterceptor())
                .addNetworkInterceptor(new UnZipInterceptor())
                .build();

        // Installs this as the shared OkHttpUtils client, which also carries the analytics uploads
        // from initAnalytics.
        OkHttpUtils.initClient(okHttpClient);
    }

    public final void initNetWrapper() {
        NetWrapper.Builder netWrapperBuilder = new NetWrapper.Builder();
        netWrapperBuilder.setApplication(this);
        netWrapperBuilder.setAutoRegister(AutoRegisterImpl.getInstance());
        netWrapperBuilder.setInfoGetter(new DefaultGetter());
        // Default headers are held by the wrapper, and debug mode follows Cfg.debugMode.
        netWrapperBuilder.addHeader("User-Agent", Utils.buildUserAgent(this)); // 浏览器代理
        netWrapperBuilder.addHeader("Accept-Encoding", "gzip,deflate,sdch"); // 浏览器解析编码
        netWrapperBuilder.addHeader("ClientVersion", "2.1.1");
        netWrapperBuilder.addHeader("Referer", "audiostory.example");
        netWrapperBuilder.setDebug(Cfg.debugMode);
        netWrapperBuilder.build();
    }

    /**
     * Reads the process name from /proc/<pid>/cmdline. It returns null before consent, on any read
     * failure, or when the file has no first line; for the main process the result equals the
     * package name.
     */
    public final String readProcessName(int pid) {
        if (!EulaUtil.isEulaAccepted(this)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also drops the trailing NUL terminator, since it removes chars up to
                // U+0020; "com.evronia.yayagushi\0" becomes "com.evronia.yayagushi".
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        } finally {
            // The reader is closed in finally, so it is released on the early return as well.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final void setRxErrorHandler() {
        // Global RxJava handler for errors that cannot be delivered to a subscriber. They are only
        // printed, instead of reaching the thread's uncaught-exception handler and ending the
        // process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化客服系统
     */
    public final void initCustomerService() {
        // Starts the customer-service SDK with the hash from Cfg, options built by QYCfg and a
        // Fresco-based image loader.
        Unicorn.init(this, Cfg.getSecretHash(), QYCfg.buildYsfOptions(), new QYFresoImageLoader(this));
    }

    @Override
    public void onTerminate() {
        // onTerminate is invoked only in emulated processes, never on production devices, so these
        // calls run only there.
        super.onTerminate();
        LogUtil.print(Log.DEBUG, "janedoe.onTerminate", "onTerminate");
        UnionSDKModuleTool.destroySdk("");
        AlipaySandboxTool.runSandboxService("com.evronia.lib.pay.alipay.AlipaySandboxService");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 界面不可见时释放音效资源
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            SoundPoolManager.releaseInstance();
        }
    }

    public final void logAppInfo() {
        LogUtil.logDebugWithThread("packageName:" + Cfg.getPackageName() + ",host:https://api.kidsaudio.example,wxappid:" + Cfg.getWechatAppId());
    }

    public final void registerAccountErrorReceiver() {
        // Below API 26 no receiver for the account error action is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Cfg.accountErrorAction);
            registerReceiver(new AccountErrorReceiver(), filter);
        }
    }

    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // Registered only in the main process, through initMainProcess.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new NetWorkChangeReceiver(), filter);
    }

    /**
     * 记录版本号与安装时间
     */
    public final void migratePreferences() {
        // Fresh install: the stored code 0 becomes 2110 and app_install_days becomes now, and the
        // third check then reads 2110 and changes nothing. With 2100 stored, the first two checks
        // skip; the third writes 2110, sets app_support_show and resets app_install_days to now.
        long SDKVersionCode = PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("android_version_code", 0L);
        // 判断是否有SDK的版本号
        if (SDKVersionCode == 0L) {
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("android_version_code", 2110L);
        }
        // 判断是否有app安装的天数
        if (PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("app_install_days", 0L) == 0L) {
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("app_install_days", System.currentTimeMillis());
        }
        // 判断SDK前一版本的版本号与现在的是否一致
        if (2110L > PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("android_version_code", 2110L)) {
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("android_version_code", 2110L);
            PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("app_support_show", true);
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("app_install_days", System.currentTimeMillis());
        }
        // 判断当前的版本号是否与前一个版本相同
        if (2110L > PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("current_android_version_code", 2110L)) {
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("current_android_version_code", 0L);
            PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("current_android_version_name", "");
        }
    }
}
