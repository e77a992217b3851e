/*
 * Runs the launch screen. After the EULA is accepted it shows the channel logo, counts the open
 * and reports a start event, and sends external or channel-specific launch links straight on to
 * another page. Otherwise it reacts to advert callbacks or a timer before moving on. The timed
 * paths and the skip button end in goToNextPage through message 1 on LogoHandler, so each path
 * first removes or posts that message. goToNextPage waits until the activity is resumed, then
 * opens BabyAgeActivity or the type 1 page and finishes. The permission_necessary_tag preference
 * decides whether onActivityResult forwards results to PermissionsUtil.
 */
package com.evronia.yayagushi.module.logo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zenrevik.analytics.KWAnalytics;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.bot.base.LogUtils;
import com.evronia.yayagushi.bot.base.model.IntentData;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.DeviceBridgeControllerImp;
import com.evronia.yayagushi.utils.EulaUtil;
import com.evronia.yayagushi.utils.LogoDataHelper;
import com.evronia.yayagushi.utils.MainProcessLifecycleObserver;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.LogoCountDownView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * LOGO页
 */
public class LogoActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, EulaUtil.OnEulaAgreedTo, LogoDataHelper.OnLogoDataListener {

    /**
     * Static description of the jumpBtnClick execution, built once in the static initializer and
     * reused for every click's join point.
     */
    public static JoinPoint.StaticPart jumpBtnClickStaticPart;
    /**
     * Cached MediaPlayApply annotation of jumpBtnClick; null until the first click looks it up by
     * reflection.
     */
    public static Annotation jumpBtnClickAnnotation;

    static {
        initJoinPointStaticParts();
    }

    /**
     * Advert currently on screen, set by showAdvert before the countdown and label read it; while
     * null, clicks on the advert image do nothing.
     */
    public LogoInfo.AdvertInfo advertInfo;

    public LogoCountDownView jumpButton;
    public ImageView bottomLogoView;
    public Group advertGroup;
    public SimpleDraweeView advertImage;

    public View bottomLogoBgView;

    /**
     * Cleared once the permission and jump flow has started, so repeated onResume calls do not
     * schedule it again; onStop sets it back when the app leaves the foreground.
     */
    public boolean canRequestPermission = true;

    /**
     * Set by onPermissionDenied; once true, requestPermissionsIfNeeded returns early for the rest
     * of this instance's life.
     */
    public boolean permissionDenied = false;

    public boolean isResumed = false;
    /**
     * Set when goToNextPage fires while paused; onResume then performs the jump instead of
     * starting the permission flow.
     */
    public boolean jumpPending = false;
    /**
     * True when launched by ACTION_VIEW or by a URI containing "yaya"; such launches skip the
     * permission flow and the reset in onStop.
     */
    public boolean openedFromExternal;

    /**
     * Every message it receives, whatever its what, triggers goToNextPage; this class only posts
     * what 1, delayed by the chosen wait.
     */
    public final LogoHandler logoHandler = new LogoHandler(this);

    /**
     * Holds the advert download subscription so onDestroy can cancel it.
     */
    public CompositeDisposable disposables;
    /**
     * Created lazily by downloadAdvert or scheduleJump; when it is null, goToNextPage takes the
     * type 1 page path.
     */
    public LogoDataHelper dataHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.adaptBydNewDevice(this);
        // Created before the EULA branch because downloadAdvert adds to it and onDestroy disposes
        // it.
        disposables = new CompositeDisposable();
        // 检查EULA条款是否已同意
        if (EulaUtil.isEulaAccepted(this)) {
            setupAndStart();
        } else {
            // Setup is deferred; onEulaAgreed runs it once the user accepts.
            EulaUtil.showEulaDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending jump so the handler cannot start another page after this activity is
        // gone.
        logoHandler.removeCallbacksAndMessages(null);
        if (dataHelper != null) {
            dataHelper.release();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clears the tag after the activity is restored, so onActivityResult stops forwarding
        // results to PermissionsUtil until the flow sets it again.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("permission_necessary_tag", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // A jump that came due while paused is replayed here; return skips the permission flow
        // because the activity is finishing.
        if (jumpPending) {
            goToNextPage();
            return;
        }
        // Before the EULA is accepted this is skipped, which is why onEulaAgreed calls
        // requestPermissionsIfNeeded itself.
        if (isTaskRoot() && EulaUtil.isEulaAccepted(this)) {
            requestPermissionsIfNeeded();
        }
    }

    @Override
    public void onStop() {
        // Resets only when the whole app went to the background, so a later resume restarts the
        // permission flow and its delayed jump.
        if (!openedFromExternal && !MainProcessLifecycleObserver.INSTANCE.isAppInForeground()) {
            canRequestPermission = true;
        }
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "开屏启动页";
    }

    // region -------------- LogoDataHelper.OnLogoDataListener ---------------

    @Override
    public void onNoAdvert() {
        // With no advert the next page opens after one second; removing first keeps a single
        // pending jump.
        logoHandler.removeMessages(1);
        logoHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onAdvertReady(LogoInfo.AdvertInfo advertInfo) {
        // Cancels any earlier timer so the advert gets its full display time.
        logoHandler.removeMessages(1);
        // The encoded cover URL is the cache file name under Cfg.imageDir; a cached file is shown
        // at once, otherwise it is downloaded first.
        String md5 = CoverUtils.getCoverUrl(advertInfo.cover);
        String encodeValue = EncryptUtils.encodeValue(md5);
        if (!FileUtil.exists(Cfg.imageDir + encodeValue)) {
            downloadAdvert(advertInfo, CoverUtils.getCoverUrl(advertInfo.cover), encodeValue);
        } else {
            showAdvert(advertInfo, encodeValue);
        }
    }

    // endregion

    // region -------------- BaseActivity ---------------

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    // endregion

    // region -------------- View.OnClickListener ---------------

    @Override
    public void onClick(View v) {
        if (v == jumpButton) {
            jumpBtnClick();
        } else if (v == advertImage) {
            // Each image click is reported; only a positive publishType also cancels the timer and
            // opens the type 1 page with the advert's target, otherwise the countdown continues.
            if (advertInfo != null) {
                AdvertEventHelper.reportAdvert(advertInfo, 1, 0);
                if (advertInfo.publishType > 0) {
                    logoHandler.removeMessages(1);
                    ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(1);
                    parameterValue.putInt2("publish_type", advertInfo.publishType);
                    parameterValue.putString("publish_value", advertInfo.publishValue);
                    parameterValue.putBoolean("logo_ad_click", true);
                    parameterValue.start(this);
                    finish();
                }
            }
        }
    }

    // endregion

    // region -------------- PermissionCallback ---------------

    @Override
    public void onPermissionDenied(Permission permission) {
        // A denial still initializes the device info manager and schedules the jump, so launch
        // moves on after four seconds.
        permissionDenied = true;
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("permission_necessary_tag", false);
        DeviceInfoFixManagerImp.getInstance().init(new DeviceBridgeControllerImp(), Cfg.debugMode);
        scheduleJump();
    }

    // endregion

    // region -------------- EulaUtil.OnEulaAgreedTo ---------------

    @Override
    public void onEulaAgreed() {
        // Layout and setup run only now because onCreate showed the dialog instead; the permission
        // flow starts here since onResume skipped it while the EULA was pending.
        setupAndStart();
        requestPermissionsIfNeeded();
    }

    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results arriving while the tag is set go to PermissionsUtil; the jump handling
        // below runs for every result.
        if (PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("permission_necessary_tag", false)) {
            PermissionsUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
        handleActivityResultJump(requestCode, resultCode, data);
    }

    // region -------------- Private methods ---------------

    /**
     * 设置并启动应用
     */
    public final void setupAndStart() {
        setContentView(R.layout.logo_act);
        // initView must run before measureScreen and the advert methods, which use the views it
        // finds.
        initView();
        measureScreen();
        incrementOpenCount();
        // When another activity is already below this one in the task, the screen closes without
        // reporting, loading the logo or routing the intent.
        if (isTaskRoot()) {
            KWAnalytics.reportStart();
            loadLogoBitmap();
            printConfig();
            handleLaunchIntent();
        } else {
            finish();
        }
    }

    /**
     * 处理应用启动意图
     */
    public final void handleLaunchIntent() {
        String action = getIntent().getAction();
        Uri uri = getIntent().getData();
        // External launch means ACTION_VIEW or a data URI whose text contains "yaya"; the URI is
        // passed on and this screen finishes immediately.
        openedFromExternal = Intent.ACTION_VIEW.equals(action) || (uri != null && uri.toString().contains("yaya"));
        if (openedFromExternal) {
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(1);
            parameterValue.putParcelable("data", uri);
            parameterValue.putBoolean("fromOutUrl", true);
            parameterValue.start(this);
            finish();
        } else if (UMengChannelUtil.isXiaoDuChannel()) {
            // On this channel a "url" extra may carry JSON after leading text, which handleOutUrl
            // parses.
            String s = getIntent().getStringExtra("url");
            handleOutUrl(s);
        }
    }

    /**
     * 处理从外部跳转过来的URL
     */
    public final void handleOutUrl(String s) {
        if (StringUtil.isNotEmptyOrNull(s)) {
            // Everything before the first brace is dropped, e.g. "open:{\"navParam\":\"x\"}"
            // becomes the JSON object; with no brace nothing happens.
            int startIndex = s.indexOf("{");
            if (startIndex < 0 || startIndex >= s.length()){
                return;
            }
            s = s.substring(startIndex);
            LogUtils.log("=====data=====" + s);
            try {
                Gson gson = new Gson();
                IntentData intentData = gson.fromJson(s, IntentData.class);
                // Malformed JSON throws and is only logged; a missing or empty navParam leaves the
                // launch on this screen.
                if (intentData != null && StringUtil.isNotEmptyOrNull(intentData.navParam)) {
                    ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(1);
                    parameterValue.putParcelable("data", Uri.parse(intentData.navParam));
                    parameterValue.putBoolean("fromOutUrl", true);
                    parameterValue.start(this);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印应用配置信息
     */
    public final void printConfig() {
        try {
            String appKey = Cfg.getPlatformId();
            String channel = UMengChannelUtil.getChannel(this, "ya_qq_appcenter");
            // Keeps the first and last four characters and puts five asterisks between them, e.g.
            // a 12-character key shows 4 + ***** + 4; keys shorter than eight characters make the
            // range invalid, and the catch below suppresses the whole log line.
            String desensitizedAppKey = new StringBuilder(appKey).replace(4, appKey.length() - 4, "*****").toString();
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Log.e("printCfg", "友盟AppKey:" + desensitizedAppKey + "\n" + "渠道名称：" + channel + "\n" + "版本号：" + info.versionCode + "\n" + "版本名称：" + info.versionName + "\n" + "API版本号：1" + "\n" + "环境：https://api.service.example" + "\n" + "isDubug：false");
        } catch (Exception ignored) {

        }
    }

    /**
     * 增加应用打开次数统计
     */
    public final void incrementOpenCount() {
        // A missing count reads as 0, so the first launch stores 1; each pass through
        // setupAndStart adds one.
        long openAppCount = PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("open_app_count", 0L);
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("open_app_count", openAppCount + 1);
    }

    /**
     * 测量屏幕尺寸
     */
    public final void measureScreen() {
        // Posted so the view has been laid out and getMeasuredWidth is set; a zero width or height
        // falls back to the display metrics.
        bottomLogoBgView.post(new Runnable() {
            @Override
            public void run() {
                // Stores width and height and sets Cfg.logEnabled when width divided by height
                // exceeds 1.7777778, e.g. 2400 by 1080 gives about 2.22 and true, 1080 by 2400
                // gives 0.45 and false; a zero height gives false.
                PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(LogoActivity.this);
                int width = bottomLogoBgView.getMeasuredWidth();
                int height = getResources().getDisplayMetrics().heightPixels;
                if (width < 1) {
                    width = ScreenUtils.displayMetrics(LogoActivity.this).widthPixels;
                }
                if (height < 1) {
                    height = ScreenUtils.displayMetrics(LogoActivity.this).heightPixels;
                }
                // 屏幕宽度
                preferencesUtil.putInt3("pref_key_display_width", width);
                // 屏幕高度
                preferencesUtil.putInt3("pref_key_display_height", height);
                // 宽高比是否大于16:9
                Cfg.logEnabled = height != 0 && (((float) width) / ((float) height)) > 1.7777778f;
            }
        });
    }

    public final void initView() {
        advertGroup = findViewById(R.id.group_advert);
        jumpButton = findViewById(R.id.logo_jump_btn);
        bottomLogoView = findViewById(R.id.iv_bottom_logo);
        advertImage = findViewById(R.id.iv_advert);

        bottomLogoBgView = findViewById(R.id.view_bottom_logo_bg);

        // Both clicks go to onClick, which routes by view identity.
        jumpButton.setOnClickListener(this);
        advertImage.setOnClickListener(this);
    }

    /**
     * 加载Logo位图
     */
    public final void loadLogoBitmap() {
        try {
            // The drawable is looked up by name; 0 means this build has none, and the layout's own
            // image stays.
            int iconRes = getResources().getIdentifier("logo_ch", "drawable", getPackageName());
            if (iconRes != 0) {
                // The bitmap is set only when decoding returned one; any exception is ignored so
                // the launch continues.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconRes, null);
                SoftReference<Bitmap> toolbarLogo = new SoftReference<>(bitmap);
                if (toolbarLogo.get() != null && bitmap != null) {
                    Bitmap toolbarLogoBit = toolbarLogo.get();
                    bottomLogoView.setImageBitmap(toolbarLogoBit);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据是否跳转广告页，显示不同的计数器文案
     */
    public final void updateJumpText() {
        // Priority 1 selects the advert-jump label; any other priority, or no advert, selects the
        // plain skip label.
        if (advertInfo != null && advertInfo.priority == 1) {
            // 广告
            jumpButton.setJumpAdsText(getResources().getString(R.string.logo_jump_ads));
        } else {
            // 首页
            jumpButton.setJumpAdsText(getResources().getString(R.string.logo_jump));
        }
    }

    /**
     * 下载广告素材
     *
     * @param advertInfo 广告素材数据
     * @param coverUrl   广告下载地址
     * @param md5        广告文件名
     */
    @SuppressLint("CheckResult")
    public final void downloadAdvert(LogoInfo.AdvertInfo advertInfo, String coverUrl, String md5) {
        if (dataHelper == null) {
            dataHelper = new LogoDataHelper(this);
        }
        // Added to disposables so onDestroy cancels a download still running; on success the
        // advert is shown, while a false result or an error falls back to a jump after one second.
        disposables.add(dataHelper.downloadLogo(coverUrl).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showAdvert(advertInfo, md5);
                } else {
                    logoHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logoHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }));
    }

    /**
     * 显示广告图片
     *
     * @param advertInfo 广告素材数据
     * @param md5        广告文件名
     */
    public final void showAdvert(LogoInfo.AdvertInfo advertInfo, String md5) {
        // Stored first because getAdvertShowTime and updateJumpText read this field.
        this.advertInfo = advertInfo;
        File file = new File(Cfg.imageDir + md5);
        Uri imagePipelineUri = Uri.fromFile(file);
        // Loads the cached file through Fresco, with animations played automatically.
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(imagePipelineUri);
        builder.setAutoPlayAnimations(true);
        AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) builder).build();
        advertImage.setController(controller);

        advertGroup.setVisibility(View.VISIBLE);
        bottomLogoBgView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        bottomLogoView.setImageResource(R.drawable.img_logo_screen_ad);

        // The countdown and the delayed jump use the same duration, so the page moves on as the
        // counter finishes.
        jumpButton.start(getAdvertShowTime());
        updateJumpText();
        AdvertEventHelper.cacheAdvertEvent(this.advertInfo, 3);
        logoHandler.sendEmptyMessageDelayed(1, getAdvertShowTime());
    }

    public final int getAdvertShowTime() {
        // Show time is given in whole seconds and converted to milliseconds with a one-second
        // floor, e.g. 5 gives 5000 and 0 or negative gives 1000; without an advert it is 1000.
        int showTime = 1000;
        if (advertInfo != null) {
            showTime = advertInfo.showTime * 1000;
            showTime = Math.max(showTime, 1000);
        }
        return showTime;
    }

    /**
     * 安排跳转（延迟）
     */
    public final void scheduleJump() {
        if (dataHelper == null) {
            dataHelper = new LogoDataHelper(this);
        }
        // Four seconds later the handler opens the next page, unless onAdvertReady or onNoAdvert
        // removes the message first.
        logoHandler.sendEmptyMessageDelayed(1, 4000);
    }

    /**
     * 未从外部打开、权限未被拒绝时，标记必要权限并安排跳转
     */
    public final void requestPermissionsIfNeeded() {
        // Runs at most once per foreground stay: external launches, an already started flow, a
        // denial or a running PermissionsUtil request all return early.
        if (openedFromExternal || !canRequestPermission || permissionDenied || PermissionsUtil.getInstance().isRequesting()) {
            return;
        }
        canRequestPermission = false;
        // The tag lets onActivityResult forward results to PermissionsUtil while this flow is
        // active.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("permission_necessary_tag", true);
        DeviceInfoFixManagerImp.getInstance().init(new DeviceBridgeControllerImp(), Cfg.debugMode);
        // 启动后续流程
        scheduleJump();
    }

    /**
     * 处理 onActivityResult 中需要直接执行的跳转
     */
    public final void handleActivityResultJump(int requestCode, int resultCode, Intent data) {
        // Only successful results route. Code 20003 opens the page for publish_type (8 when
        // absent), or the QYManager service for 17; code 10009 also passes curr_index.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 20003) {
            int jumpTabIndex = data.getIntExtra("publish_type", 8);
            if (jumpTabIndex == 17) {
                QYManager.openService(MainApplication.getInstance());
            } else {
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(jumpTabIndex);
                parameterValue.start(this);
            }
        } else if (requestCode == 10009 && data != null) {
            int jumpTabIndex = data.getIntExtra("publish_type", 8);
            int secondIndex = data.getIntExtra("curr_index", 0);
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(jumpTabIndex);
            parameterValue.putInt2("curr_index", secondIndex);
            parameterValue.start(this);
        }
    }

    /**
     * 跳转到下一页面
     */
    public final void goToNextPage() {
        // A jump arriving while paused is parked in jumpPending and replayed by onResume, so this
        // method starts no page while paused.
        if (!isResumed) {
            jumpPending = true;
            return;
        }
        jumpPending = false;
        boolean hasSetBabyAge = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_baby_age_setting", false);
        // Baby-age setup is shown only with a network connection, no saved age setting, interest
        // data ready in dataHelper and isCarBydChannel false; otherwise the type 1 page opens.
        if (NetUtil.isConnected(this) && !hasSetBabyAge && dataHelper != null && dataHelper.isInterestReady() && !UMengChannelUtil.isCarBydChannel()) {
            // 进入宝宝年龄设置页
            Intent babyIntent = new Intent(this, BabyAgeActivity.class);
            babyIntent.putExtra(BabyAgeActivity.extraFromCanonicalName, LogoActivity.class.getCanonicalName());
            babyIntent.putExtra(BabyAgeActivity.extraBabyAgeInterInfo, dataHelper.getBabyAgeInfo());
            startActivity(babyIntent);
        } else {
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(1);
            parameterValue.start(this);
        }
        // Either way this screen finishes, so back does not return to it.
        finish();
    }

    public static void initJoinPointStaticParts() {
        // Runs from the static initializer so the static part exists before any click.
        Factory factory = new Factory("LogoActivity.java", LogoActivity.class);
        jumpBtnClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpBtnClick", "com.evronia.yayagushi.module.logo.ui.activity.LogoActivity", "", "",
                        "", "void"), 391);
    }

    /**
     * 响应跳过按钮点击
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpBtnClick() {
        // Builds a join point for this call and passes it, with the MediaPlayApply annotation, to
        // MediaPlayAspect.playApplySound; the skip action itself runs in proceedJumpBtnClick when
        // that join point proceeds through AjcClosure1.
        try {
            JoinPoint joinPoint = Factory.makeJP(jumpBtnClickStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = jumpBtnClickAnnotation;
            if (annotation == null) {
                // Looked up by reflection once, then cached in the static field.
                annotation = LogoActivity.class.getDeclaredMethod("jumpBtnClick").getAnnotation(MediaPlayApply.class);
                jumpBtnClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any throwable, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public static final void proceedJumpBtnClick(LogoActivity activity, JoinPoint joinPoint) {
        // Removes the pending timer so it cannot call goToNextPage a second time after the skip.
        activity.logoHandler.removeMessages(1);
        activity.goToNextPage();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass as T without a throws clause; the
        // method never returns normally.
        throw (T) thrown;
    }

    // endregion

    // region -------------- Handler ---------------

    public static class LogoHandler extends Handler {
        /**
         * Weak so a queued delayed message does not keep a destroyed activity alive; a cleared
         * reference makes the message a no-op.
         */
        public final WeakReference<LogoActivity> activityRef;

        public LogoHandler(LogoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogoActivity activity = activityRef.get();
            if (activity != null) {
                // 到时跳转下一页面
                activity.goToNextPage();
            }
        }
    }

    // endregion

    public static class AjcClosure1 extends AroundClosure {
        /**
         * The array holds the activity at index 0 and the join point at index 1, as built in
         * jumpBtnClick.
         */
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Reads the stored state rather than the run arguments.
            Object[] state = this.state;
            LogoActivity.proceedJumpBtnClick((LogoActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
