/*
 * Runs the interactive picture-book player on top of a Cocos2d-x activity. onCreate reads the book
 * path, resource id and settings from the intent, loads chapter rows from the local database and
 * price info from the server on io threads, and registers receivers for headset and media buttons,
 * phone state and the InteractionSendBroadcastHelper actions (login, payment, purchase, sleep
 * timer, usage limit, audio focus). The Cocos side calls the static methods loadComplete,
 * isPlaying and pageTurning. loadComplete runs the guide overlay or starts playback, and every
 * chapter switch passes through checkChapterPaidAndPlay, which either plays the chapter or opens a
 * payment screen. Page turns can also be counted against a section-based sleep timer kept in
 * preferences. Much of the state is static (guide views, sleepTimeModel, and fields from the base
 * class such as pageIndex and chapterItems), so it is shared by every instance of this screen.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.base.PlayQueueAndRecordSaverManager;
import dalsanex.ixrovik.mediaplayer.base.PlayTimeStatisticsManager;

import com.danny.framesSquencce.WebpImageView;
import com.google.gson.Gson;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.PlayTimeClockEvent;
import com.evronia.yayagushi.event.UpdatePictureChapterSelectEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.module.payment.CocosPaymentWholeDialogActivity;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.module.setting.ui.activity.AppRemindLockActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AppRunningUtil;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.flip.event.AutoFlipEvent;
import com.evronia.yayagushi.view.flip.event.LockStateEvent;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 互动绘本播放页面
 */
public class CocosPictureReadingActivity extends BaseCocosPictureReadingActivity {
    /**
     * The section to open first, read from the extras; below 1 the first chapter's section is used.
     */
    public int instanceCounter;
    /**
     * The folder of the unzipped Cocos book, read from the extras.
     */
    public String instanceLabel;
    /**
     * Set from the intent; when true, loadComplete walks the user through the guide screens before
     * playback starts.
     */
    public static boolean showGuide;
    /**
     * Index of the guide screen now shown; each tap on the overlay adds one, and once it reaches
     * guideResIds.length the guide ends.
     */
    public static int guideStep;
    public static ImageView bottomDotView;
    public static ImageView guideImageView;
    public static ViewStub centerGuideStub;
    public static WebpImageView centerGuideView;
    /**
     * The sleep timer parsed by reloadTimeModel; it is only non-null for the section (page-count)
     * mode, and tickSleepTimer decrements it on counted page turns.
     */
    public static TimeModel sleepTimeModel;
    /**
     * Intent extra and broadcast extra keys, filled in the static block as the package name plus a
     * fixed suffix.
     */
    public static final String extraPathKey;
    public static final String extraShowGuideKey;
    public static final String extraAutoFlipKey;
    public static final String extraHideCatalogKey;
    public static final String extraSleepModeKey;
    public static final String extraUserDetailKey;
    public static final String extraCocosProcessStatusKey;
    public static final String extraCocosProcessForegroundKey;
    public static final String extraCoinBalanceKey;
    public static final String extraResourceIdKey;
    public static final String extraLastPayModelKey;
    public static final String extraFocusChangeKey;
    public static final String extraTestModeKey;
    public static final String extraVerboseLoggingKey;
    /**
     * Two entries, so the guide has exactly two steps (0 and 1).
     */
    public static final int[] guideResIds;
    /**
     * The inflated guide overlay, created once on the first guide step and reused by later taps
     * until releaseGuideView clears it.
     */
    public static View guideView;

    //广播接收器
    public BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        // Reacts to headset and media-button actions. Every branch that pauses or plays first
        // checks pageTurnAnimating, the flag isPlaying sets from the Cocos play state.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logCocosMessage("收到耳机控制广播：" + action);
            if (Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action)) {
                int state = intent.getIntExtra("state", -1);
                // A headset state of 0 means it was unplugged; playback only pauses if it was
                // running, and plugging in never resumes it.
                if (state == 0) {
                    if (pageTurnAnimating) {
                        pauseAudio();
                    }
                }
            } else if (MediaPlayerActionState.ACTION_VIDEO_PAUSE.equalsIgnoreCase(action)) {
                // The pause action works as a toggle: it pauses when playing and calls play
                // otherwise.
                if (pageTurnAnimating) {
                    pauseAudio();
                } else {
                    play();
                }
            } else if (MediaPlayerActionState.ACTION_VIDEO_PREVIOUS.equalsIgnoreCase(action)) {
                // On the first page "previous" leaves the book instead of turning to page -1.
                if (pageIndex == 0) {
                    cocosExit();
                } else {
                    // Type 0 makes pageTurning skip the sleep-timer count, so media-button turns
                    // never use up the timer.
                    pageTurning(pageIndex - 1, 0);
                }
            } else if (MediaPlayerActionState.ACTION_VIDEO_NEXT.equalsIgnoreCase(action)) {
                // There is no upper bound check here; an index past chapterItems makes
                // checkChapterPaidAndPlay return false without playing, and pageTurning then still
                // calls jumpToPage.
                pageTurning(pageIndex + 1, 0);
            } else if (MediaPlayerActionState.ACTION_VIDEO_CLOSE.equalsIgnoreCase(action)) {

            }
        }
    };
    /**
     * Records whether playback was running when the phone rang, so hanging up only resumes what
     * the call interrupted.
     */
    public boolean pausedByCall;
    /**
     * The sleep setting as a JSON string; it comes from the intent, is re-read from preferences in
     * onPlayTimeUpdate, and is parsed by reloadTimeModel.
     */
    public String sleepModeJson;
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String phoneState = intent.getStringExtra("state");
                if (!TextUtils.isEmpty(phoneState)) {
                    if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                        logCocosMessage("电话挂断了");
                        if (pausedByCall) {
                            play();
                        }
                    } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                        logCocosMessage("电话铃响了");
                        // The flag must be saved before pauseAudio, since afterwards it no longer
                        // shows whether audio was playing.
                        pausedByCall = pageTurnAnimating;
                        pauseAudio();
                    } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        logCocosMessage("电话通话中");
                    }
                }
            }
        }
    };

    /**
     * Handles the app's interaction broadcasts. Purchase and pay-error results are applied only
     * when their resource id matches this book. Login and payment results update the stored
     * account and close any open setting, chapter or payment dialog.
     */
    public BroadcastReceiver interactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || StringUtil.isEmptyOrNull(intent.getAction())) {
                return;
            }
            if (intent.getAction().equals(InteractionSendBroadcastHelper.loginSuccessAction)) {
                // The user detail only replaces the stored account when the extra really is a
                // UserDetail; prices are reloaded and dialogs closed either way.
                Serializable extra = intent.getSerializableExtra(extraUserDetailKey);
                if (extra instanceof UserDetail) {
                    UserDetail userDetail = (UserDetail) extra;
                    AccountHelper.saveUserDetail(userDetail);
                    AccountHelper.setToken(userDetail.user.token);
                }
                loadPriceInfo();
                dismissAllDialogs();
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.vipSucceedAction)
                    || intent.getAction().equals(InteractionSendBroadcastHelper.paymentSucceedAction)) {
                // A missing pay-model extra saves 2 as the default pay type, and a missing balance
                // extra saves 0 coins.
                PayUtil.saveDefaultPayType(intent.getIntExtra(extraLastPayModelKey, 2));
                AccountHelper.saveCoin(intent.getLongExtra(extraCoinBalanceKey, 0L));
                refreshUserInfo();
                dismissAllDialogs();
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.buySucceedAction)) {
                // resourceId holds the resource id read from resourceIdExtraKey. Purchase
                // results for any other book are ignored. A missing id extra reads as 0.
                if (intent.getLongExtra(extraResourceIdKey, 0L) == resourceId) {
                    PayUtil.saveDefaultPayType(intent.getIntExtra(extraLastPayModelKey, 2));
                    AccountHelper.saveCoin(intent.getLongExtra(extraCoinBalanceKey, 0L));
                    // Marks every loaded chapter as bought before posting PaymentSucceedEvent, so
                    // subscribers already see the updated chapter list.
                    markAllChaptersBought();
                    EventBus.getDefault().post(new PaymentSucceedEvent(resourceId));
                }
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.buyPayErrorAction)) {
                if (intent.getLongExtra(extraResourceIdKey, 0L) == resourceId) {
                    PayUtil.saveDefaultPayType(intent.getIntExtra(extraLastPayModelKey, 2));
                    AccountHelper.saveCoin(intent.getLongExtra(extraCoinBalanceKey, 0L));
                    // A failed purchase reloads the price info so the chapters' buy state matches
                    // the server again.
                    loadPriceInfo();
                }
            } else if (intent.getAction().equals("yystory.cocos.time.end.mode")) {
                // The sleep timer ended elsewhere: audio stops, the stored sleep setting is
                // cleared so it cannot fire again, and the timing-end screen opens.
                pauseAudio();
                //清空数据
                PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("setting_sleep_mode", "");
                JumpManager.jumpToTimingEnd(context);
            } else if (intent.getAction().equals(InteractionSendBroadcastHelper.appUseTimeAction)) {
                pauseAudio();
                //跳转到锁屏提示页面
                ParameterValue value = JumpUtils.getInstance().newParameterValue();
                value.setTargetClass(AppRemindLockActivity.class);
                value.start(context);
            } else if (InteractionSendBroadcastHelper.audioFocusChangeAction.equals(intent.getAction())) {
                int focusChange = intent.getIntExtra(extraFocusChangeKey, -1);
                // 失去音频焦点时暂停
                boolean b = focusChange == -3 || focusChange == -2 || focusChange == -1;
                if (b) {
                    pauseAudio();
                }
            }
        }
    };

    static {
        // Each key is the package name from Cfg plus a fixed suffix, so whoever builds these
        // intents or broadcasts must use the same strings.
        extraPathKey = Cfg.getPackageName() + ".EXTRA_PATH";
        extraShowGuideKey = Cfg.getPackageName() + ".EXTRA_IS_SHOW_GUIDE";
        extraAutoFlipKey = Cfg.getPackageName() + ".EXTRA_IS_AUTO_FLIP";
        extraHideCatalogKey = Cfg.getPackageName() + ".EXTRA_IS_HIDE_CATALOG";
        extraSleepModeKey = Cfg.getPackageName() + ".EXTRA_SETTING_PLAY_SLEEP_MODE_STR";
        extraUserDetailKey = Cfg.getPackageName() + ".EXTRA_USER_DETAIL";
        extraCocosProcessStatusKey = Cfg.getPackageName() + ".EXTRA_COCOS_PROCESS_STATUS";
        extraCocosProcessForegroundKey = Cfg.getPackageName() + ".EXTRA_COCOS_PROCESS_IS_ON_FOREGROUND";
        extraCoinBalanceKey = Cfg.getPackageName() + ".EXTRA_COIN_BALANCE";
        extraResourceIdKey = Cfg.getPackageName() + ".EXTRA_RESOURCE_ID";
        extraLastPayModelKey = Cfg.getPackageName() + ".EXTRA_LAST_PAY_MODEL";
        extraFocusChangeKey = Cfg.getPackageName() + ".EXTRA_FOCUS_CHANGE";
        extraTestModeKey = Cfg.getPackageName() + ".EXTRA_TEST_MODE";
        extraVerboseLoggingKey = Cfg.getPackageName() + ".EXTRA_VERBOSE_LOGGING";
        guideResIds = new int[]{R.raw.img_picture_book_slide_guide, R.drawable.img_picture_book_text_slide_guide};
        guideView = null;
    }

    /**
     * Copies the launch extras into fields. Defaults: resource id 0, section 1, path "", guide
     * off, auto flip on, catalog shown, sleep setting "". With no extras at all the fields keep
     * their old values and nothing is written to preferences.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resourceId = extras.getLong(PictureReadingActivity.resourceIdExtraKey, 0L);
            instanceCounter = extras.getInt(PictureReadingActivity.sectionExtraKey, 1);
            instanceLabel = extras.getString(extraPathKey, "");
            showGuide = extras.getBoolean(extraShowGuideKey, false);
            canAutoPagerChrome = extras.getBoolean(extraAutoFlipKey, true);
            hideCatalog = extras.getBoolean(extraHideCatalogKey, false);
            sleepModeJson = extras.getString(extraSleepModeKey, "");

            // Both values are saved to preferences so later code reading "picture_auto_flip" and
            // "setting_sleep_mode" gets this launch's settings; tickSleepTimer and
            // onPlayTimeUpdate use the same sleep key.
            PreferencesUtil.getInstance(Cocos2dxActivity.sContext).putBoolean2("picture_auto_flip", canAutoPagerChrome);
            PreferencesUtil.getInstance(Cocos2dxActivity.sContext).putString2("setting_sleep_mode", sleepModeJson);
        }
    }

    /**
     * Logs the heap limits in megabytes. For example, a maxMemory of 268435456 bytes is logged as
     * 256.0.
     */
    public final void logMemoryUsage() {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int memoryClass = am.getMemoryClass();
            float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
            float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
            float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
            logCocosMessage("memory: " + memoryClass + " ,maxMemory: " + maxMemory
                    + " ,totalMemory: " + totalMemory + " ,freeMemory: " + freeMemory);
        }
    }

    /**
     * 更新用户信息
     */
    public void refreshUserInfo() {
        // Fetches the account on an io thread and stores it when non-null. There is no error
        // callback, and the subscription is held in disposables, so initData must have run first.
        disposables.add(ServerFactory.getUserServer()
                .getUserDetail().subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserDetail>() {
                    @Override
                    public void accept(UserDetail userDetail) throws Exception {
                        if (userDetail != null) {
                            AccountHelper.saveUserDetail(userDetail);
                        }
                    }
                }));
    }

    /**
     * Must run first in onCreate: it sets the book path Cocos loads from and creates disposables,
     * which refreshUserInfo, loadPriceInfo and showWholeBookPayment add to.
     */
    public final void initData() {
        readIntentExtras();
        logCocosMessage("Cocos解压包路径：" + instanceLabel);
        Cocos2dxActivity.setBookPath(instanceLabel);
        disposables = new CompositeDisposable();
        //初始化detailset
        detailSet = DataConvertHelper.toResourceDetailSet(EntityDetailDatabaseHelper
                .getDetail(resourceId));
        if (detailSet != null) {
            //初始化resourceDetail
            resourceDetail = detailSet.getResourceDetail();
        }
        //初始化播放器数据保存
        playQueueSaver = new PlayQueueAndRecordSaverManager();
        playTimeStatistics = new PlayTimeStatisticsManager();
    }

    /**
     * Returns the flag the Cocos side last set through isPlaying, not the state of any native
     * player.
     */
    public boolean isCurrentlyPlaying() {
        return pageTurnAnimating;
    }

    // 由 MediaPlayAspect 播放注解中的音频
    @MediaPlayApply("pic_roll_guide_voice.mp3")
    private static void playSlideVoice() {
    }

    /**
     * Step 0 plays the slide-guide voice; every other step plays the text-slide voice.
     */
    public static void playGuideVoice(int step) {
        if (step == 0) {
            playSlideVoice();
        } else {
            //图文翻页
            playTextSlideVoice();
        }
    }


    /**
     * Works like playSlideVoice: the empty body is never the point, the annotated file is what
     * plays for guide step 1.
     */
    @MediaPlayApply("pic_text_roll_guide_voice.mp3")
    private static void playTextSlideVoice() {
    }

    /**
     * Reads the book's chapters on an io thread, starts the chapter chosen by instanceCounter, and
     * rebuilds chapterItems. An empty or null query returns early and leaves chapterItems
     * untouched.
     */
    public final void loadChapters() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                // Without a loaded detail the chapters are queried with sort type 0.
                int sortType = resourceDetail != null ? resourceDetail.sortType : 0;
                List<ChapterItem> chapterList = EntityChapterDatabaseHelper
                        .getChaptersWithPrice(resourceId, 1, sortType);
                if (chapterList == null || chapterList.size() <= 0) return;
                List<ResourceChapterItem> chapterDetails = new ArrayList<>();
                if (chapterList.size() > 0) {
                    // Example: sections 3, 4, 5 with instanceCounter 0 make instanceCounter 3, so
                    // the chapter at index 0 is played. A section that matches no row plays
                    // nothing.
                    if (instanceCounter < 1) {
                        //未指定章节时取第一章
                        instanceCounter = chapterList.get(0).section;
                    }
                    for (int i = 0; i < chapterList.size(); i++) {
                        ChapterItem chapterItem = chapterList.get(i);
                        // Every chapter is flagged as interactive before it is played or wrapped.
                        chapterItem.isInteraction = 1;
                        //跳转到指定章节播放
                        if (instanceCounter == chapterItem.section) {
                            playChapter(chapterItem, i);
                        }
                        String resourceName = "";
                        String resourceCover = "";
                        if (resourceDetail != null) {
                            resourceName = resourceDetail.name;
                            resourceCover = resourceDetail.cover;
                        }
                        // Name and cover fall back to "" when the detail is missing, so every row
                        // is still wrapped.
                        ResourceChapterItem item = new ResourceChapterItem(resourceId, resourceName, 1, 0, resourceCover, 1, chapterItem);
                        chapterDetails.add(item);
                    }
                }
                // The shared list is only refilled after the whole new list is built, and the same
                // list object is kept when it already exists.
                if (chapterDetails.size() > 0) {
                    if (chapterItems == null) {
                        chapterItems = new ArrayList<>(chapterDetails.size());
                    } else {
                        chapterItems.clear();
                    }
                    chapterItems.addAll(chapterDetails);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Runs after a purchase of this book. Setting buyType to 2 is the bought state that
     * applyPriceInfoToChapters also uses, so no chapter asks for payment again.
     */
    public final void markAllChaptersBought() {
        int chapterSize = chapterItems == null ? 0 : chapterItems.size();
        for (int i = 0; i < chapterSize; i++) {
            ResourceChapterItem resourceChapterItem = chapterItems.get(i);
            resourceChapterItem.chapterItem.buyType = 2;
        }
        updatePriceTableBuysAll();
    }

    public final void loadPriceInfo() {
        // Fetches price info for this book on an io thread. onNext copies the strategy into
        // resourceDetail and recomputes each chapter's buy and pay state. Errors are dropped,
        // leaving the old values. Nothing happens when the detail is missing.
        if (resourceDetail != null) {
            Observable<PriceInfo> priceInfoObservable = ServerFactory.getResourceServer()
                    .getPriceInfo(resourceDetail.id, 100)
                    .subscribeOn(Schedulers.io());

            DisposableObserver<PriceInfo> observer = new DisposableObserver<PriceInfo>() {
                @Override
                public void onNext(PriceInfo priceInfo) {
                    if (priceInfo != null) {
                        resourceDetail.strategy = priceInfo.strategy;
                        applyPriceInfoToChapters(priceInfo);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };

            priceInfoObservable.subscribeWith(observer);
            // Added to disposables so it is held together with the screen's other subscriptions.
            disposables.add(observer);
        }
    }

    public final void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter();
        // 耳机插入
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // 暂停
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PAUSE);
        // 上一首
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PREVIOUS);
        // 下一首
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_NEXT);
        // 关闭
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_CLOSE);

        // Receives headset and media-button actions into mediaReceiver; onDestroy unregisters it.
        registerReceiver(mediaReceiver, filter);
    }

    public final void registerPhoneReceiver() {
        IntentFilter filter = new IntentFilter();
        // Phone state changes go to phoneStateReceiver, which pauses when the phone rings and
        // resumes after the call.
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * Registers all three receivers; onDestroy unregisters each of them.
     */
    public final void registerAllReceivers() {
        registerMediaReceiver();
        registerPhoneReceiver();
        registerInteractionReceiver();
    }

    public final void registerInteractionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InteractionSendBroadcastHelper.loginSuccessAction);
        filter.addAction(InteractionSendBroadcastHelper.paymentSucceedAction);
        filter.addAction(InteractionSendBroadcastHelper.vipSucceedAction);
        filter.addAction(InteractionSendBroadcastHelper.buySucceedAction);
        filter.addAction(InteractionSendBroadcastHelper.buyPayErrorAction);
        filter.addAction(InteractionSendBroadcastHelper.appUseTimeAction);
        filter.addAction("yystory.cocos.time.end.mode");
        filter.addAction(InteractionSendBroadcastHelper.audioFocusChangeAction);
        // Registered as not exported, so only broadcasts from this app reach interactionReceiver.
        registerReceiver(interactionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The only guard is the null check; it relies on registerAllReceivers having registered each
     * receiver in onCreate.
     */
    public final void unregisterSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Recomputes buyType, strategy and payType for every loaded chapter from the price info.
     * Example: priceType 1, nothing bought, section 2 free gives buyType 1, strategy 0 and payType
     * 0; a paid, unbought section gets buyType 1, the price strategy and payType 1.
     */
    public final void applyPriceInfoToChapters(PriceInfo priceInfo) {
        if (priceInfo == null || CollectionsUtil.isEmpty(chapterItems)) return;
        int size = chapterItems.size();
        for (int i = 0; i < size; i++) {
            ResourceChapterItem chapterDetail = chapterItems.get(i);
            BaseChapter chapter = chapterDetail.chapterItem;

            PriceInfoHelper priceHelper = new PriceInfoHelper(priceInfo);
            // buyType is 2 when the whole book or this section is bought, otherwise 1.
            chapter.buyType = !priceHelper.isAllBought() && !priceHelper.isBoughtChapter(chapter.section) ? 1 : 2;
            // A priceType of 0 clears the strategy of every chapter, free or not.
            if (priceHelper.isFreeChapter(chapter.section) || priceInfo.priceType == 0) {
                chapter.strategy = 0L;
            } else {
                chapter.strategy = priceInfo.strategy;
            }
            chapter.payType = (!priceHelper.isFreeChapter(chapter.section) ? 1 : 0);
        }
    }

    /**
     * Looks up the cached price row for this book; with no row nothing changes.
     */
    public final void updatePriceTableBuysAll() {
        EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
        if (priceTable != null) {
            priceTable.setBuys("all");
            EntityPriceDatabaseHelper.deletePrice(priceTable);
        }
    }

    /**
     * On an io thread, resets this book's local read-to-the-end flag to 0 when the stored listen
     * record has it set. No detail or no record means nothing is written.
     */
    public final void clearFinishedRecord() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                if (resourceDetail == null) {
                    return;
                }
                ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(resourceDetail.id);
                if (listenRecord != null) {
                    if (listenRecord.isLocalReadFinish()) {
                        ListenRecordDatabaseHelper.updateReadFinishState(resourceDetail.id, 0);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one showWholeBookPayment passes; playback resumes whatever the
        // result code, paid or not.
        if (requestCode == 1) {
            play();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoFlipEvent(AutoFlipEvent flipEvent) {
        logCocosMessage("收到eventBus消息：onAutoFlipEvent====" + flipEvent.isAuto);
        // Switches page-turning mode and tells the other side through a broadcast, so both keep
        // the same auto-flip setting.
        if (flipEvent.isAuto) {
            enableAutoPager();
        } else {
            disableAutoPager();
        }
        InteractionSendBroadcastHelper.sendAutoFlipBroadcast(Cocos2dxActivity.sContext, flipEvent.isAuto);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Cocos activity must be set up first, since the later steps use its context and
        // shared fields.
        super.onCreate(savedInstanceState);
        // Order matters: initData sets resourceDetail and disposables, which loadChapters,
        // loadPriceInfo and clearFinishedRecord need. reloadTimeModel needs sleepModeJson from the
        // extras. Playback itself waits for loadComplete from Cocos.
        initData();
        loadChapters();
        loadPriceInfo();
        registerAllReceivers();
        logMemoryUsage();
        reloadTimeModel();
        InteractionSendBroadcastHelper.sendCocosProcessStatusBroadcast(Cocos2dxActivity.sContext, true);
        trackEvent("c2", resourceId);
        clearFinishedRecord();
    }

    @Override
    public void onDestroy() {
        // The status broadcast is sent before super.onDestroy, while the context is still fully
        // usable.
        InteractionSendBroadcastHelper.sendCocosProcessStatusBroadcast(Cocos2dxActivity.sContext, false);
        super.onDestroy();
        unregisterSafely(mediaReceiver);
        unregisterSafely(phoneStateReceiver);
        unregisterSafely(interactionReceiver);
        // Also stops any guide voice still playing from SoundPoolManager.
        SoundPoolManager.getInstance().stopSound();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(LockStateEvent lockEvent) {
        logCocosMessage("收到eventBus消息：onLockEvent====" + lockEvent.isLocked);
        // keyExitBlocked follows the lock state, and enableChildLock runs only when the event
        // reports unlocked.
        keyExitBlocked = lockEvent.isLocked;
        if (!keyExitBlocked) {
            enableChildLock();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // readIntentExtras is not called here, so the book and section chosen in onCreate stay in
        // place; only the "c2" event is tracked again.
        super.onNewIntent(intent);
        logCocosMessage("再次打开Cocos页面");
        trackEvent("c2", resourceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeUpdate(PlayTimeClockEvent event) {
        logCocosMessage("收到eventBus消息：onVideoTimingEvent====");
        // Reads the sleep setting from preferences rather than the field, so a setting written
        // elsewhere is picked up; it is then written back, broadcast and re-parsed.
        sleepModeJson = PreferencesUtil.getInstance(Cocos2dxActivity.sContext).getString("setting_sleep_mode", "");
        PreferencesUtil.getInstance(Cocos2dxActivity.sContext).putString2("setting_sleep_mode", sleepModeJson);
        InteractionSendBroadcastHelper.sendSleepModeBroadcast(Cocos2dxActivity.sContext, sleepModeJson);
        //重置定时关闭时间对象
        reloadTimeModel();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs on every return from the stopped state, not only on first start.
        Utils.adaptBydNewDevice(CocosPictureReadingActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen as in the foreground each time it becomes visible.
        InteractionSendBroadcastHelper.sendCocosForegroundBroadcast(Cocos2dxActivity.sContext, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Open dialogs are closed on every stop. The background broadcast is sent only when
        // AppRunningUtil finds the app not in the foreground for Cfg.interactAction.
        dismissAllDialogs();
        if (!AppRunningUtil.isAppForeground(this, Cfg.interactAction)) {
            InteractionSendBroadcastHelper.sendCocosForegroundBroadcast(Cocos2dxActivity.sContext, false);
        }
    }

    /**
     * Rebuilds sleepTimeModel from sleepModeJson. Only the section mode is kept, so any other mode
     * leaves it null and page turns are not counted. Gson throws on a malformed string.
     */
    public final void reloadTimeModel() {
        sleepTimeModel = null;
        if (!StringUtil.isEmptyOrNull(sleepModeJson)) {
            TimeModel end = new Gson().fromJson(sleepModeJson, TimeModel.class);
            if (end.isSectionModel()) {
                //时间段关闭
                sleepTimeModel = end;
            }
        }
    }

    /**
     * Closes the setting, chapter and payment dialogs by their fragment tags; a tag with no
     * visible dialog is skipped.
     */
    public void dismissAllDialogs() {
        dismissDialogByTag("dlg_picture_setting");
        dismissDialogByTag("dlg_pic_chapter");
        dismissDialogByTag("dlg_payment");
    }

    /**
     * 播放或支付
     */
    public static boolean checkChapterPaidAndPlay(boolean calledByCocos, int pageIndex) {
        // Returns true only when a payment screen was opened. Callers treat false as go ahead, and
        // false is also returned when the detail is missing, the list is empty or pageIndex is
        // past its end, none of which plays anything.
        if (resourceDetail == null) {
            return false;
        }
        boolean isShowPayDialog = false;
        if (!CollectionsUtil.isEmpty(chapterItems)) {
            if (pageIndex < chapterItems.size()) {
                ResourceChapterItem resourceChapter = chapterItems.get(pageIndex);
                ChapterItem chapterItem = resourceChapter.chapterItem;
                // Payment is asked only when every way to play fails: the strategy is not free,
                // the chapter is neither free nor bought, not free for VIP, and not downloaded.
                if (!ResStrategyHelper.isFreeStrategy(resourceDetail.strategy) && !chapterItem.isFreeOrHadBuy()
                        && !chapterItem.isVipFree() && !Utils.isChapterDownloaded(resourceDetail.id, 1, chapterItem)) {
                    showPaymentForChapter(calledByCocos);
                    isShowPayDialog = true;
                } else {
                    // When Cocos triggered the switch, the outgoing item's listen time is recorded
                    // as completed before playChapter replaces currentMusicItem.
                    if (calledByCocos) {
                        playTimeStatistics.recordCompletion(currentMusicItem, getElapsedListenTime());
                    }
                    playChapter(resourceChapter.chapterItem, pageIndex);
                    // The new item is then logged as playing from position 0 at speed 1.0.
                    playTimeStatistics.recordPlaying(currentMusicItem, 0L, 1.0f);
                }
            }
        }
        return isShowPayDialog;
    }

    /**
     * One channel type uses the in-page dialog built from the cached price. Elsewhere a click
     * opens the whole-book payment screen for a result, and other calls start it without a result.
     */
    public static void showPaymentForChapter(boolean fromClick) {
        if (UMengChannelUtil.isCarChannel()) {
            showPaymentDialog();
        } else {
            if (fromClick) {
                showWholeBookPayment(resourceDetail.id, resourceDetail.name);
            } else {
                CocosPaymentWholeDialogActivity.start(Cocos2dxActivity.sContext, resourceDetail.id, resourceDetail.name);
            }
        }
    }

    /**
     * Shows nothing when no price row is cached or the factory returns null; the "dlg_payment" tag
     * lets dismissAllDialogs close it.
     */
    public static void showPaymentDialog() {
        EntityPriceTable price = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
        if (price != null) {
            BaseDialogFragment wholeDialog = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,
                    DataConvertHelper.toPriceInfo(price), 1);
            if (wholeDialog != null) {
                wholeDialog.show(Cocos2dxActivity.sContext.getSupportFragmentManager(), "dlg_payment");
            }
        }
    }

    /**
     * Pauses audio, then after 200 ms starts the payment screen with 1, the value onActivityResult
     * checks to resume playback. The timer is added to disposables.
     */
    public static void showWholeBookPayment(final long resourceId, final String resourceName) {
        pauseAudio();
        disposables.add(Observable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        CocosPaymentWholeDialogActivity.startForResult(getLockDialogHostActivity(), resourceId, resourceName, 1);
                    }
                }));
    }

    public static Cocos2dxActivity getLockDialogHostActivity() {
        return Cocos2dxActivity.sContext;
    }

    /**
     * 展示指引或开始动画
     */
    public static void showGuideOrStartAnim() {
        // With the guide on, each call shows step guideStep; a tap advances the step and calls
        // this method again. After the last step the overlay is removed, playback starts and the
        // guide-shown broadcast is sent. With the guide off, playback starts at once.
        if (showGuide) {
            if (guideStep < guideResIds.length) {
                // The overlay is inflated and added to the content only once; later steps reuse it
                // and only the step view changes.
                if (guideView == null) {
                    guideView = View.inflate(Cocos2dxActivity.sContext, R.layout.picture_reading_act_guide_layout, null);
                    bottomDotView = guideView.findViewById(R.id.iv_bottom_dot);
                    guideImageView = guideView.findViewById(R.id.iv_bottom_guide);
                    centerGuideStub = guideView.findViewById(R.id.vs_center_guide);
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //停止播放指引语音
                            SoundPoolManager.getInstance().stopSound();
                            guideStep++;
                            showGuideOrStartAnim();
                        }
                    });
                    Utils.addViewToContent(Cocos2dxActivity.sContext, guideView);
                }
                // A failure while showing a step is only logged, and the step's voice still plays.
                try {
                    showGuideAnim();
                } catch (Exception e) {
                    logCocosMessage("异常了：showGuideOrStartAnim：" + e.toString());
                }
                // Example: step 0 plays the slide voice; after one tap step 1 plays the text
                // voice; after a second tap step 2 equals the array length, so the else branch
                // ends the guide.
                playGuideVoice(guideStep);
            } else {
                releaseGuideView();
                //互动指引已展示过
                playOrFinish();
                InteractionSendBroadcastHelper.sendInteractionGuideShowedBroadcast(Cocos2dxActivity.sContext);
            }
        } else {
            //无需展示指引
            playOrFinish();
        }
    }

    public static void showGuideAnim() {
        // Step 0 inflates the centre stub once. Step 1 hides that view and shows the bottom dot
        // and the image from guideResIds[1].
        switch (guideStep) {
            case 0:
                centerGuideView = (WebpImageView) centerGuideStub.inflate();
                break;
            case 1:
                centerGuideView.setVisibility(View.INVISIBLE);
                bottomDotView.setVisibility(View.VISIBLE);
                guideImageView.setVisibility(View.VISIBLE);
                guideImageView.setImageResource(guideResIds[guideStep]);
                break;
        }
    }

    /**
     * Removes the overlay and drops every static guide reference, so a later guide inflates fresh
     * views.
     */
    public static void releaseGuideView() {
        Utils.removeViewFromContent(Cocos2dxActivity.sContext, guideView);
        centerGuideView.destroy();
        centerGuideView.setFinishedListener(null);
        centerGuideView = null;
        guideImageView = null;
        bottomDotView = null;
        guideView = null;
    }

    /**
     * Plays the current page's chapter; when no payment screen was opened, page music is
     * scheduled.
     */
    public static void playOrFinish() {
        if (!checkChapterPaidAndPlay(false, pageIndex)) {
            schedulePageMusic();
        }
    }

    /**
     * @desc cocos是否正在播放
     */
    public static void isPlaying(final int isPlaying, final int currentPage) {
        // Called by Cocos with 1 for playing and any other value for stopped. pageIndex is updated
        // first, so the media-button handlers turn from the page Cocos reports.
        logCocosMessage("Cocos调用原生-----isPlaying：" + isPlaying);
        pageIndex = currentPage;
        pageTurnAnimating = isPlaying == 1;
        // Listen-record saving runs while playing; on stop the timer stops and the record is saved
        // once.
        if (pageTurnAnimating) {
            startListenRecording();
        } else {
            stopSaveTimer();
            saveListenRecord();
        }
    }

    /**
     * @desc 翻页
     */
    public static void pageTurning(final int page, final int type) {
        logCocosMessage("Cocos调用原生-----pageTurning：" + page + "=====type:" + type);
        // Cocos calls in on its own thread, so the work is posted to the UI thread.
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 turns without touching the sleep timer. For other types tickSleepTimer
                // runs first, and a timer that runs out on this turn blocks it. For example, a
                // stopTime of 1 drops to 0, opens the timing-end screen and the page stays.
                if (type == 0 || !tickSleepTimer()) {
                    //权限不足时显示支付弹框，不翻页
                    if (!checkChapterPaidAndPlay(true, page)) {
                        // chapterId is read after checkChapterPaidAndPlay has run, so the event
                        // carries whatever value that call left.
                        EventBus.getDefault().post(new UpdatePictureChapterSelectEvent(chapterId));
                        jumpToPage(page);
                    }
                }
            }
        });
    }

    public static void loadComplete() {
        logCocosMessage("Cocos调用原生-----loadComplete");
        // Called by Cocos once the book has loaded; the splash fades before the guide or playback
        // starts, on the UI thread.
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fadeOutSplash();
                showGuideOrStartAnim();
            }
        });
    }

    public static void dismissDialogByTag(String tag) {
        Fragment fragment = sContext.getSupportFragmentManager().findFragmentByTag(tag);
        // Only a visible BaseDialogFragment is closed. Dismissing while allowing state loss also
        // works after the activity state has been saved.
        if (fragment instanceof BaseDialogFragment) {
            BaseDialogFragment dialog = (BaseDialogFragment) fragment;
            if (dialog.isVisible()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Counts one page turn against a section sleep timer. Example: stopTime 3 becomes 2 and the
     * new JSON is saved and broadcast. At 0 or below the setting is cleared everywhere, the
     * timing-end screen opens and true is returned. Without a section timer it returns false and
     * changes nothing.
     */
    public static boolean tickSleepTimer() {
        boolean finished = false;
        if (null != sleepTimeModel) {
            if (sleepTimeModel.isSectionModel()) {
                sleepTimeModel.stopTime--;
                if (sleepTimeModel.stopTime > 0) {
                    String json = new Gson().toJson(sleepTimeModel);
                    PreferencesUtil.getInstance(Cocos2dxActivity.sContext).putString2("setting_sleep_mode", json);
                    InteractionSendBroadcastHelper.sendSleepModeBroadcast(Cocos2dxActivity.sContext, json);
                } else {
                    PreferencesUtil.getInstance(Cocos2dxActivity.sContext).putString2("setting_sleep_mode", "");
                    InteractionSendBroadcastHelper.sendSleepModeBroadcast(Cocos2dxActivity.sContext, "");
                    sleepTimeModel = null;
                    JumpManager.jumpToTimingEnd(Cocos2dxActivity.sContext);
                    finished = true;
                }
            }
        }
        return finished;
    }

    @Override
    public String getPageName() {
        return "互动绘本播放页";
    }

}
