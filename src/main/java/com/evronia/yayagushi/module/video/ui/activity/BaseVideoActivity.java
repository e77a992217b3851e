/*
 * Runs a video player screen for one resource and its chapters, and leaves chapter loading and
 * extra views to subclasses through abstract hooks. onCreate reads the intent, sizes the card that
 * holds the player, wires listeners, the horizontal chapter list and the presenter, then registers
 * a broadcast receiver and a sleep timer. Before a chapter plays, access checks decide whether to
 * show an error UI with a pay or VIP dialog; otherwise checkPermissionAndPlay picks a downloaded
 * file or a decrypted online path. Each playVideo call rebuilds currentMusicItem, saves a play
 * record, reports timing and starts a 5-second record-saving timer, so these steps share
 * currentMusicItem, playStartTime and the two manager fields. Fullscreen is an animated resize of
 * cardView between the small card size and the screen size.
 */
package com.evronia.yayagushi.module.video.ui.activity;

import android.Manifest;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.base.PlayQueueAndRecordSaverManager;
import dalsanex.ixrovik.mediaplayer.base.PlayTimeStatisticsManager;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.google.gson.Gson;
import com.zensaria.lib.arms.utils.DESUtil;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.announce.AnnounceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.module.video.mvp.presenter.VideoPresenter;
import com.evronia.yayagushi.module.video.ui.adapter.VideoChapterAdapter;
import com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DownloadUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.YaYaVideoPlayerView;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * @类 名: BaseVideoActivity
 * @描 述: 通用视频播放器页面
 */
public abstract class BaseVideoActivity extends BaseActivity implements YaYaVideoPlayerView.OnVideoViewClickListener, View.OnClickListener, GSYVideoProgressListener {

    /**
     * Set once from the "id" intent extra. The download lookups, the price and detail tables and
     * the player all key on it.
     */
    public long resourceId; // 资源ID
    /**
     * Starts as the "video_chapter" extra and may be remapped by locateChapterIndex. After that it
     * is used as a position in the chapter adapter's list, and the receiver moves it by one or in
     * download-list order.
     */
    public int chapterIndex; // 章节索引
    /**
     * playVideo uses it as the start offset and resets it to 0 right after, so only the next play
     * honours it. onPlayReachedEnd refills it from the player position.
     */
    public long seekPosition = 0; // 快进时间点
    public boolean needFullScreen; // 是否需要全屏
    public boolean fromDownload; // 是否为下载来源
    public boolean needShowDialog; // 是否需要显示下载弹窗
    public ImageView moreButton;
    public ImageView backButton;
    public RecyclerView chapterRecyclerView;
    public YaYaVideoPlayerView playerView;
    public View carAlertView;
    public CardView cardView;
    /**
     * Set to true by animatePrePoint. setPrePointLocation starts a fade only while it is false.
     */
    public boolean prePointAnimating;
    public RoundDraweeView announcerAvatar; // 主播头像
    public VideoPresenter presenter;
    // 资源详情与播放信息实体类
    public ResourceDetailSet resourceDetailSet;
    /**
     * Detail of the loaded chapter. updateChapterPricing overwrites its strategy, buyType and
     * payType from the local price table, and most access checks read strategy and free seconds
     * from here rather than from currentChapter.
     */
    public ChapterDetailItem chapterDetail;
    /**
     * The item selected in the chapter list, replaced by playCurrentChapter. It supplies the id,
     * strategy and purchase flags used by the checks and by the download lookup.
     */
    public ChapterItem currentChapter;
    public BaseDialogFragment dialogFragment;
    /**
     * Read by locateChapterIndex and by the last-chapter flag in playCurrentChapter. The bounds
     * check there uses the adapter's items instead.
     */
    public List<ChapterItem> chapters;
    /**
     * Read from the cached resource detail by loadSortType. Value 1 makes locateChapterIndex map a
     * section number to a list position.
     */
    public int sortType;
    public int playType; // 播放类型：1在线 2下载
    public boolean shouldAutoPlay = true;
    /**
     * Start time in epoch milliseconds for reportPlayProgress. A non-positive value makes it skip,
     * and it is cleared to 0 after each report.
     */
    public long playStartTime; // 用于计算播放时长
    public int chapterSwitchCount;
    /**
     * Position in the download list of the current chapter, found by matching section minus one
     * against chapterIndex. It is reset to 0 after each successful move.
     */
    public int downloadChapterIndex;
    public VideoChapterAdapter chapterAdapter;
    /**
     * Holds the 5-second interval that saves play records. startPlayTimer creates one only when
     * this is null or disposed, so repeated plays reuse a running timer.
     */
    public Disposable playTimeDisposable; // 刷新播放进度任务
    public PlayQueueAndRecordSaverManager playQueueManager; // 播放进度管理
    public PlayTimeStatisticsManager playTimeManager; // 播放时长统计管理
    /**
     * Built anew by preparePlayItem for each play and shared by record saving, timing reports and
     * the bot status report. startPlayTimer casts its data to ResourceChapterItem.
     */
    public MusicItem<?> currentMusicItem;
    public VideoPlayerControllerReceiver controllerReceiver;
    /**
     * Replaced by scheduleSleepTimer, which disposes the previous subscription first.
     */
    public Disposable sleepTimerDisposable;
    /**
     * Recreated on every animateFullscreen call and targeted at cardView.
     */
    public ValueAnimator sizeAnimator;
    /**
     * Small-card size in pixels from initCardLayout. The fullscreen animation interpolates between
     * it and screenWidth and screenHeight.
     */
    public int smallPlayerWidth;
    public int smallPlayerHeight;
    public int announcerMarginRight;
    public int cardTopMargin;
    public int screenWidth;
    public int screenHeight;

    /**
     * The call order matters. resourceId must be read before loadSortType queries the detail
     * table, and initView must fill the view fields before initCardLayout adjusts the avatar
     * margin and listeners are attached. restoreFullscreenState must set the flag before
     * restoreNormalIfNeeded reads it and animates down to the sizes that initCardLayout and
     * initDisplaySize computed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_home);
        getIntentData();
        loadSortType();
        trackEvent("c4", resourceId);
        initRenderType();
        // 初始化播放记录以及时长统计的管理
        initPlaybackManagers();
        initView();
        initCardLayout();
        initDisplaySize();
        restoreFullscreenState();
        restoreNormalIfNeeded();
        setupPlayerListeners();
        setupChapterList();
        initSubViews();
        // android4.x系统cardView出现阴影处理
        fixCardCornerOverlap();
        // 注册广播消息接收器
        registerPlayerReceiver();
        // 打开播放器需要暂停所有播放
        pauseOtherPlayers();
        // 强制禁用播放器touch事件
        disableTouchWidget();
        // 自动设置播放器睡眠定时
        startSleepCountdown();
        // 传递资源ID
        setResourceIdToPlayer();
    }

    /**
     * 判断是否继承EventBus,如果需要使用EventBus，重写此方法，并返回true
     *
     * @return boolean
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 初始化播放记录以及时长统计的管理
     */
    public final void initPlaybackManagers() {
        // Both managers must exist before preparePlayItem or the interval timer runs, because
        // reportPlayProgress, startPlayTimer's callback and stopPlayTimer call them without null
        // checks.
        playQueueManager = new PlayQueueAndRecordSaverManager();
        playTimeManager = new PlayTimeStatisticsManager();
    }

    // 资源免费时长判断
    public boolean isChapterFreeAvailable() {
        // Only a chapter with positive free seconds is gated. A free strategy passes, VIP-or-buy
        // and VIP-free pass only for a VIP2 account, and any other strategy passes only if the
        // chapter is paid and already bought. With no detail or zero free seconds the result is
        // true. Strategy is read from currentChapter, which must be non-null on this path.
        if (chapterDetail != null && chapterDetail.freeSeconds > 0) {
            if (ResStrategyHelper.isFreeStrategy(currentChapter.strategy)) {
                return true;
            }
            if (ResStrategyHelper.isVipOrBuyStrategy(currentChapter.strategy)) {
                return AccountHelper.isVip2();
            }
            if (ResStrategyHelper.isVipFree(currentChapter.strategy)) {
                return AccountHelper.isVip2();
            }
            return currentChapter.isPayChapter() && currentChapter.isHadBuy();
        }
        return true;
    }

    /**
     * True for exactly STRATEGY_VIP and STRATEGY_VIP_OR_BUY on currentChapter. animateFullscreen
     * uses it to withhold the preview-pay overlay for these chapters.
     */
    public boolean hasSpecialStrategy() {
        return currentChapter.strategy == ResStrategyHelper.STRATEGY_VIP ||
                currentChapter.strategy == ResStrategyHelper.STRATEGY_VIP_OR_BUY;
    }

    public void updatePlayerVisibility() {
        if (playerView == null) return;

        // When Cfg.traceEnabled is set, a playing video is paused and its button reset before the
        // player is hidden and carAlertView is shown. INVISIBLE keeps the player's layout space.
        // Otherwise the two views swap back.
        if (Cfg.traceEnabled) {
            if (playerView.isPlaying()) {
                playerView.onVideoPause();
                playerView.setPlayBtnImage(false);
            }
            playerView.setVisibility(View.INVISIBLE);
            carAlertView.setVisibility(View.VISIBLE);
        } else {
            playerView.setVisibility(View.VISIBLE);
            carAlertView.setVisibility(View.INVISIBLE);
        }
    }

    // 是否正在播放已下载资源
    public boolean isPlayingDownload() {
        return playType == 2;
    }

    /**
     * A database entry alone is not enough; the file it points to must also exist on disk. A
     * deleted download therefore falls back to online play in checkPermissionAndPlay.
     */
    public boolean isChapterDownloaded() {
        DownloadItem item = getDownloadItem();
        return item != null && FileUtil.exists(DownloadUtils.getDownloadFile(item));
    }

    public DownloadItem getDownloadItem() {
        // The mission key combines resourceId with the current chapter id, and the lookup is also
        // filtered by the signed-in user id, so another account's entry is not found.
        String missionKey = DownloadUtils.buildMissionId(resourceId, currentChapter.id);
        return DownloadDatabaseHelper.findItemByMissionAndChapterId(missionKey, AccountHelper.getUserId());
    }

    public long getPlayPosition() {
        int currentPositionWhenPlaying = playerView.getCurrentPositionWhenPlaying();
        LogUtil.print(6, "devuser.getPlaySeekPosition", currentPositionWhenPlaying + "");
        // Negative positions from the player are clamped, so records and timing reports never
        // receive a negative value. For example, -1 becomes 0.
        return currentPositionWhenPlaying < 0 ? 0 : currentPositionWhenPlaying;
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    public void finishActivity() {
        // Sets pref_video_traffic_continue back to true on leaving. The confirm button of
        // showWifiDialog sets it to false.
        PreferencesUtil.getInstance(this).putBoolean2("pref_video_traffic_continue", true);
        finish();
    }

    public void showPreviewPay() {
        playerView.showPreView(View.VISIBLE);
        // The overlay's click handler opens the pay dialog and then animates back out of
        // fullscreen.
        playerView.setPreViewTxt(currentChapter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayDialog();
                exitFullscreen();
            }
        });
    }

    public void showDownloadDialog() {
        // Shown only when the intent asked for it and the resource detail has loaded; otherwise
        // nothing happens.
        if (needShowDialog && resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
            DownloadChapterDialogFragment.newInstance(resourceDetailSet.getResourceDetail())
                    .show(getSupportFragmentManager(), "dialog_download");
        }
    }

    public void animateFullscreen(boolean enter) {
        // When the BrandUtil brand check passes, the player view is resized at once, before the
        // card animation starts. updatePlayerSize then uses a MATCH_PARENT width.
        if (BrandUtil.isSmartisan()) {
            updatePlayerSize(enter);
        }

        // When entering, control visibility is re-evaluated at the start. When leaving, the
        // preview overlay is removed first and the controls return only on the last frame.
        if (enter) {
            showControlContainers();
        } else {
            hidePreview();
        }

        // The animator runs from 0 to 100 and each value is divided by 100, so value 25 gives
        // scale 0.25 for the size and radius updates. Both end actions run only on the frame where
        // scale is exactly 1.0f.
        sizeAnimator = ValueAnimator.ofInt(0, 100);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                float scale = currentValue / 100f;

                updateCardSize(scale, enter);
                updateCardRadius(scale, enter);

                if (!enter && scale == 1.0f) {
                    showControlContainers();
                    playerView.setErrorTitleAndCode("video_loading_error", currentChapter, 0);

                }
                // At the end of entering, a chapter whose free-seconds check is not zero and whose
                // strategy is neither VIP nor VIP-or-buy gets the preview-pay overlay.
                // chapterDetail must be loaded by then.
                if (enter && scale == 1.0f && !chapterDetail.freeSecondIsZero() && !hasSpecialStrategy()) {

                    showPreviewPay();

                }

            }
        });

        sizeAnimator.setInterpolator(new LinearInterpolator());
        // Linear timing, lasting 450 ms under the brand check and 150 ms otherwise.
        sizeAnimator.setDuration(BrandUtil.isSmartisan() ? 450 : 150);
        sizeAnimator.setTarget(cardView);
        sizeAnimator.start();
    }

    /**
     * IntEvaluator returns start plus progress times (end minus start), truncated to int.
     * Entering, height goes from smallPlayerHeight to screenHeight and the top margin from
     * cardTopMargin to 0; leaving reverses both. Example: small height 434, screen height 720 and
     * progress 0.5 give 434 + 143 = 577.
     */
    public final synchronized void updateCardSize(float progress, boolean enter) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        IntEvaluator evaluator = new IntEvaluator();
        Integer width = evaluateWidth(progress, evaluator, enter);
        Integer height = evaluator.evaluate(progress, enter ? smallPlayerHeight : screenHeight,
                enter ? screenHeight : smallPlayerHeight);

        Integer marginTop = evaluator.evaluate(progress, enter ? cardTopMargin : 0, !enter ? cardTopMargin : 0);

        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = marginTop;
        cardView.setLayoutParams(layoutParams);
    }

    public final void updateCardRadius(float progress, boolean enter) {
        // The radius in dp shrinks from 12 to 0 when entering and grows from 0 to 12 when leaving.
        // For example, entering at progress 0.25 gives 9 dp before conversion to pixels.
        float radius = ConvertUtils.dpToPx(this, enter ? 12 - (12 * progress) : 12 * progress);
        cardView.setRadius(radius);
    }

    public final Integer evaluateWidth(float progress, IntEvaluator evaluator, boolean enter) {
        Integer width;
        if (enter) {
            // Only the final entering frame under the brand check evaluates to -1, which layout
            // params read as MATCH_PARENT, since 772 + 1 × (-1 - 772) = -1. Every other frame
            // interpolates between smallPlayerWidth and screenWidth, so 772 to 1280 at progress
            // 0.5 gives 1026.
            if (progress == 1.0f && BrandUtil.isSmartisan()) {
                width = evaluator.evaluate(progress, smallPlayerWidth, -1);
            } else {
                width = evaluator.evaluate(progress, smallPlayerWidth, screenWidth);
            }
        } else {
            width = evaluator.evaluate(progress, screenWidth, smallPlayerWidth);
        }
        LogUtil.print(6, "devuser.widths", width + "-->" + progress + "-->" + enter);
        return width;
    }

    public void checkPermissionAndPlay() {
        // playType is set to online first, and playDownloadedFile changes it to download later, so
        // preparePlayItem sees the right type. Any exception, including one from decryption, is
        // printed and swallowed.
        try {
            playType = 1;
            // 添加是否已下载的逻辑处理
            if (isChapterDownloaded()) {
                // Playing a downloaded file needs storage read permission. When it is denied, the
                // title shows the chapter name, fullscreen is left and the player is reset,
                // followed by a toast.
                PermissionsUtil.getInstance().requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Permission permission) {
                        if (permission.granted) {
                            playDownloadedFile();
                        } else {
                            playerView.getTitleTextView().setText(chapterDetail.name);
                            exitFullscreenIfNeeded();
                            playerView.resetStateSafe();

                            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                // 获取解密data
                String videoPath = DESUtil.decrypt(chapterDetail.audioPath, Utils.getEncryptedKey());
                // The stored path was decrypted with the app key just above, and the player is
                // told that the source is not a download.
                playerView.setIsDownloadRes(false);
                playVideo(videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playDownloadedFile() {
        playerView.setIsDownloadRes(true);
        String localPath = "file://" + DownloadUtils.getDownloadFile(getDownloadItem()).getAbsolutePath();
        ToastUtil.showCustomToast(getResources().getString(R.string.video_play_download));
        playType = 2;
        playVideo(localPath);
    }

    public final void playVideo(String videoPath) {
        // preparePlayItem runs before setUp, so the record it saves uses the player's position
        // from before the new source is loaded.
        preparePlayItem(playType);
        LogUtil.print(6, "devuser.videoPath", videoPath);
        // The title falls back to the list item's name while chapterDetail is still null.
        playerView.setUp(videoPath, false, chapterDetail == null ? currentChapter.name : chapterDetail.name);
        playerView.setSeekOnStart(seekPosition);
        playerView.startPlayLogic();
        seekPosition = 0;
    }

    /**
     * Subclasses react to a tap in the chapter list; the adapter listener set up in
     * setupChapterList forwards here.
     */
    public abstract void onChapterClick(ChapterItem item, int position);

    /**
     * 准备播放列表项，创建 MusicItem 并执行播放记录、时间上报和定时任务
     */
    public final void preparePlayItem(final int playType) {
        // The resource name and cover come from resourceDetailSet, so it must be loaded before any
        // play. The new item is saved first, reportPlayProgress then runs against that new item,
        // and only after that do a fresh timing start and the record timer begin.
        currentMusicItem = new MusicItem<>(playType, new ResourceChapterItem(resourceId,
                resourceDetailSet.getResourceDetail().name, 2, resourceDetailSet.getResourceDetail().cover, 1,
                currentChapter));

        // 添加播放记录保存
        playQueueManager.saveRecord(currentMusicItem, getPlayPosition());
        // 上报上一段播放时长
        reportPlayProgress();

        reportPlayTimeStart();
        startPlayTimer();
    }

    public final void pauseOtherPlayers() {
        // Only an active audio player is affected; it gets pause reason 2 instead of a direct
        // pause call.
        PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        if (playerController != null && playerController.isPlaying()) {
            playerController.setPauseReason(2);
        }
    }

    public final void setupPlayerListeners() {
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        announcerAvatar.setOnClickListener(this);
        playerView.setVideoViewClickListener(this);
        playerView.setGSYVideoProgressListener(this);
    }

    public void smoothScrollToChapter(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int firstVisible = linearManager.findFirstVisibleItemPosition();
            int lastVisible = linearManager.findLastVisibleItemPosition();

            // A target that is away from both visible edges goes to smoothScrollToPosition. A
            // target that is the first or last visible item is scrolled by its left edge instead.
            // For example, with first visible 4 and target 6 in the last slot, child 2 is used.
            // Layout managers that are not linear are left alone.
            if (position != lastVisible && position != firstVisible) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                int offset = position - firstVisible;

                if (offset >= 0 && offset < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(recyclerView.getChildAt(offset).getLeft(), 0);
                }
            }
        }
    }

    public final void setupChapterList() {
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        chapterAdapter = new VideoChapterAdapter(new VideoChapterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChapterItem item, int position) {
                onChapterClick(item, position);
            }
        });
        chapterRecyclerView.setAdapter(chapterAdapter);
        // The presenter is created last, after the adapter is attached; subclasses supply it
        // through createPresenter.
        presenter = createPresenter();
    }

    public abstract VideoPresenter createPresenter();

    public void loadChapterWithPriceOrLoad(int tryCount) {
        // The loading UI is shown before the request, and the presenter delivers the chapter
        // result.
        playerView.showErrorUi("video_loading_error", currentChapter, 0);

        presenter.loadChapterWithPrice(tryCount, resourceId, currentChapter.id);
    }

    public void loadChapter(int tryCount) {
        // Same flow as loadChapterWithPriceOrLoad, but it calls the presenter's loadChapter, which
        // takes no price step.
        playerView.showErrorUi("video_loading_error", currentChapter, 0);

        presenter.loadChapter(tryCount, resourceId, currentChapter.id);
    }

    public void updateChapterPricing(int chapterIndex) {
        EntityPriceTable entityPriceData = EntityPriceDatabaseHelper.getPrice(this.resourceId);

        if (entityPriceData != null) {
            // Free chapters are parsed into strings and compared by string equality with
            // chapterIndex, so index 3 matches "3" and sets strategy 0. A non-empty list with no
            // match leaves the strategy as it was; only an empty list takes the table's strategy.
            ArrayList<String> freeChapters = Utils.parseIndexRanges(entityPriceData.getFreeChapters());
            if (!CollectionsUtil.isEmpty(freeChapters)) {
                for (String s : freeChapters) {
                    if (s.equals(String.valueOf(chapterIndex))) {
                        chapterDetail.strategy = 0;
                        break;
                    }
                }
            } else {
                chapterDetail.strategy = entityPriceData.getStrategy();
            }

            // buyType is 1 when the table has no buys text and 2 otherwise, and payType is copied
            // from the price type. Nothing changes when there is no price row.
            chapterDetail.buyType = TextUtils.isEmpty(entityPriceData.getBuys()) ? 1 : 2;
            chapterDetail.payType = entityPriceData.getPriceType();
        }
    }

    public void syncBuyType() {
        // Copies the buyType computed on chapterDetail onto the list item.
        currentChapter.buyType = chapterDetail.buyType;
    }

    public int getPlayErrorCode() {
        if (resourceDetailSet != null) {
            ResourceDetail detail = resourceDetailSet.getResourceDetail();
            if (detail != null) {
                // The all-area check wins over the some-area check. The method returns 0 when
                // neither applies or when the detail is missing.
                if (detail.allAreaCanNotPlay()) {
                    return 11006;
                } else if (detail.someAreaCannotPlay()) {
                    return 11007;
                }
            }
        }

        return 0;
    }

    public void playCurrentChapter() {
        List<ChapterItem> allChapters = chapterAdapter.getItems();

        // An index outside the adapter's list does nothing, and chapterIndex keeps whatever value
        // the caller moved it to. Inside the range, the item becomes current and selected, the
        // player is reset and the shared manager is paused before the chapter is reloaded with
        // price.
        if (chapterIndex >= 0 && chapterIndex <= allChapters.size() - 1) {
            seekPosition = 0;
            ChapterItem nextChapter = allChapters.get(chapterIndex);
            currentChapter = nextChapter;
            chapterAdapter.setSelectedPosition(this.chapterIndex);
            playerView.resetStateSafe();
            // The last-chapter flag compares against the size of the chapters field, not the
            // adapter's list.
            playerView.setIsLastChapter(chapterIndex == chapters.size() - 1);
            GSYVideoManager.onPause();
            loadChapterWithPriceOrLoad(273);
        }
    }

    public void moveToNextDownloadChapter() {
        try {
            // Download order decides the next chapter. For example, downloads with sections 1, 3
            // and 5 and chapterIndex 2 match list index 1, so the next item gives chapterIndex 4.
            // If the current chapter is not found, the search starts after the stored
            // downloadChapterIndex.
            List<DownloadItem> downloadItems = DownloadDatabaseHelper.findItemsByEntityId(resourceId);

            if (!CollectionsUtil.isEmpty(downloadItems)) {
                for (int i = 0; i < downloadItems.size(); i++) {
                    DownloadItem item = downloadItems.get(i);
                    if ((item.getSection() - 1) == chapterIndex) {
                        downloadChapterIndex = i;
                        break;
                    }
                }
            }

            boolean foundNext = false;

            // With no later download in range, chapterIndex simply moves up by one. Exceptions are
            // printed and swallowed, leaving chapterIndex as it was at that point.
            if (downloadChapterIndex + 1 >= 0 && downloadChapterIndex + 1 <= downloadItems.size() - 1) {
                for (int i = downloadChapterIndex + 1; i <= downloadItems.size() - 1; i++) {
                    DownloadItem nextItem = downloadItems.get(i);
                    if (nextItem != null) {
                        chapterIndex = nextItem.getSection() - 1;
                        downloadChapterIndex = 0;
                        foundNext = true;
                        break;
                    }
                }
            }

            if (!foundNext) {
                chapterIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void moveToPreviousDownloadChapter() {
        try {
            List<DownloadItem> downloadItems = DownloadDatabaseHelper.findItemsByEntityId(resourceId);

            if (!CollectionsUtil.isEmpty(downloadItems)) {
                for (int i = 0; i < downloadItems.size(); i++) {
                    DownloadItem item = downloadItems.get(i);
                    if ((item.getSection() - 1) == chapterIndex) {
                        downloadChapterIndex = i;
                        break;
                    }
                }
            }

            boolean foundPrevious = false;

            // For example, sections 1, 3 and 5 with chapterIndex 4 match index 2, so the previous
            // item gives chapterIndex 2. At index 0 the range check fails and chapterIndex just
            // drops by one.
            if (downloadChapterIndex - 1 >= 0 && downloadChapterIndex - 1 <= downloadItems.size() - 1) {
                for (int i = downloadChapterIndex - 1; i >= 0; i--) {
                    DownloadItem previousItem = downloadItems.get(i);
                    if (previousItem != null) {
                        chapterIndex = previousItem.getSection() - 1;
                        downloadChapterIndex = 0;
                        foundPrevious = true;
                        break;
                    }
                }
            }

            if (!foundPrevious) {
                chapterIndex--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean handleCopyrightError() {
        int errorCode = getPlayErrorCode();
        // Code 11006 picks the all-area tip and 11007 the partial one. Returning true tells
        // canPlayCurrent to stop.
        if (errorCode == 11006 || errorCode == 11007) {
            playerView.showErrorUi("video_error", currentChapter, errorCode);

            String message = errorCode == 11006 ?
                    getString(R.string.copyright_restriction_tips_all) :
                    getString(R.string.copyright_restriction_tips);

            showCopyrightDialog(message);

            return true;
        }

        return false;
    }

    public final boolean checkVipOrBuyRequired() {
        LogUtil.print(3, "devuser.checkVipOrBuy", chapterDetail.strategy + "--" + chapterDetail.freeSeconds);

        // Nothing blocks a chapter whose free-seconds check is not zero or one that is downloaded.
        // Otherwise VIP-free needs a VIP2 account, VIP-or-buy needs VIP2 or a purchase, and any
        // other paid chapter needs a purchase. Each blocking case shows its error UI and dialog
        // and returns true.
        if (!chapterDetail.freeSecondIsZero() || isChapterDownloaded()) return false;

        if (ResStrategyHelper.isVipFree(chapterDetail.strategy)) {
            if (!AccountHelper.isVip2()) {
                playerView.showErrorUi("video_vip_error", currentChapter, 0);
                showVipDialog();
                return true;
            }
            return false;
        }

        if (ResStrategyHelper.isVipOrBuyStrategy(chapterDetail.strategy)) {
            if (!AccountHelper.isVip2() && !currentChapter.isHadBuy()) {
                playerView.showErrorUi("video_vip_buy_error", currentChapter, 0);
                showPayDialog();
                return true;
            }
            return false;
        }

        if (currentChapter.isPayChapter() && !currentChapter.isHadBuy()) {
            playerView.showErrorUi("video_buy_error", currentChapter, 0);
            showPayDialog();
            return true;
        }

        return false;
    }

    // 返回 true 表示当前不可播放（车载模式、版权限制或需要会员/购买）
    public boolean canPlayCurrent() {
        if (Cfg.traceEnabled) return true;
        if (handleCopyrightError()) return true;

        return checkVipOrBuyRequired();
    }

    public void reportPlayTimeStart() {
        if (playTimeManager != null) {
            long duration = playerView.getDuration();
            // While the player reports no duration, the chapter's playTime is multiplied by 1000,
            // so 90 becomes 90000. The speed passed is always 1.0.
            if (duration <= 0 && currentChapter != null) {
                duration = currentChapter.playTime * 1000L;
            }
            playTimeManager.recordPlaying(currentMusicItem, duration, 1.0f);
        }
    }

    public void reportPlayTimeEnd() {
        if (playTimeManager != null) {
            // Reports the end using the clamped current position.
            playTimeManager.recordCompletion(currentMusicItem, getPlayPosition());
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back never leaves the screen. With the child lock on, it shows the unlock
        // fragment, whose success restores full touch and clears the lock. Without the lock, it
        // animates back to the small card.
        if (playerView.isIfCurrentIsFullscreen()) {
            if (playerView.isChildLock()) {
                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {

                    @Override
                    public void onUnLockSuccess() {
                        playerView.setChildLockVisible(View.INVISIBLE);
                        playerView.setIsTouchWigetFull(true);
                        playerView.setChildLock(false);
                    }
                }).show(getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
            } else {
                exitFullscreen();
            }
        } else {
            super.onBackPressed();
        }

    }

    public void startPlayTimer() {
        if (playTimeDisposable == null || playTimeDisposable.isDisposed()) {
            // Observable.interval emits on RxJava's computation scheduler, so saveRecord runs off
            // the main thread every 5 seconds and reads the player position from there.
            playTimeDisposable = Observable
                    .interval(5, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (currentMusicItem != null) {
                                playQueueManager.saveRecord(currentMusicItem, getPlayPosition());
                            }
                        }
                    });
        }

        // Runs on every call, even when a timer already exists. currentMusicItem must be set,
        // since its data is cast and passed on.
        reportChapterToBot((ResourceChapterItem) currentMusicItem.getData());
    }

    public final void reportChapterToBot(ResourceChapterItem item) {
        // Reports only when the channel check passes and a chapter is present; the flags come from
        // the chapter and the account.
        if (UMengChannelUtil.isXiaoDuChannel() && item != null) {
            BaseChapter chapterItem = item.chapterItem;
            if (chapterItem != null) {
                BotSdkHelper.getInstance().reportStatus(chapterItem.id,
                        item.parentResourceType,
                        chapterItem.isFree(),
                        AccountHelper.isVip2(),
                        chapterItem.isHadBuy(),
                        chapterItem.isLimitTimeFree());
            }
        }
    }

    public void stopPlayTimer() {
        // The final record is saved only when a timer was running. Disposing and nulling the field
        // lets startPlayTimer create a fresh one.
        if (playTimeDisposable != null && !playTimeDisposable.isDisposed()) {
            playTimeDisposable.dispose();
            playTimeDisposable = null;

            playQueueManager.saveRecord(currentMusicItem, getPlayPosition());
        }
    }

    /**
     * Saves the play record of the current item at the current position.
     */
    public void savePlayRecord() {
        if (playQueueManager != null) {
            playQueueManager.saveRecord(currentMusicItem, getPlayPosition());
        }
    }

    public void reportPlayProgress() {
        if (playStartTime <= 0 || currentMusicItem == null) {
            return;
        }
        // Wall-clock time since playStartTime is capped at the play position. For example, 70000
        // ms elapsed with the player at 60000 ms reports 60000 for both values. playStartTime is
        // then cleared so the same segment is not reported twice.
        long currentDuration = System.currentTimeMillis() - playStartTime;
        long totalDuration = getPlayPosition();
        if (currentDuration > totalDuration) {
            currentDuration = totalDuration;
        }
        playTimeManager.recordSegment(currentMusicItem, currentDuration, totalDuration);
        playStartTime = 0;
    }

    public void showWifiDialog() {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
        CustomDialogFragment fragment = builder.setDlgTitle(getString(R.string.player_wifi_dlg_title)).setDlgContent(getString(R.string.player_wifi_dlg_msg))
                .showCloseBtn(false).showTitleImage(false)
                .setLeftBtnClick(getString(R.string.player_wifi_dlg_confirm_text), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                        // 播放界面全局设置
                        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_video_traffic_continue", false);
                        // Confirming clears both preferences, dismisses the dialog and retries
                        // playback through checkPermissionAndPlay. Cancel only dismisses.
                        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("player_wifi_tips_first", false);
                        dialogFragment.dismiss();

                        checkPermissionAndPlay();

                    }
                }).setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).build();

        fragment.show(getSupportFragmentManager(), "dialog_custom");
    }

    public void showSafeLockDialog() {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
        CustomDialogFragment fragment = builder.setDlgTitle(getString(R.string.player_wifi_dlg_title)).setDlgContent(getString(R.string.player_wifi_dlg_msg1))
                .showCloseBtn(false).showTitleImage(false)
                .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                        // The dialog dismisses right after showing the unlock fragment. Only a
                        // successful unlock opens SettingTabActivity with curr_index 1.
                        SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {

                            @Override
                            public void onUnLockSuccess() {
                                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                                parameterValue.setTargetClass(SettingTabActivity.class);
                                parameterValue.putInt2("curr_index", 1);
                                parameterValue.start(BaseVideoActivity.this);
                            }
                        }).show(getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                        dialogFragment.dismiss();
                    }
                }).setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).build();

        fragment.show(getSupportFragmentManager(), "dialog_custom");
    }

    public void showCopyrightDialog(String content) {
        // Empty text or a finished activity shows nothing. The dialog has no title, close button
        // or buttons, only the content at fixed nav and background heights.
        if (!StringUtil.isEmptyOrNull(content) && !Utils.isActivityGone(this)) {
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
            builder.setDlgContent(content)
                    .showTitle(false).showCloseBtn(false).showBtnLayout(false).showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(this, R.dimen.dimen_60)).setDlgBgHeight(ConvertUtils.dimenToPx(BaseVideoActivity.this, R.dimen.dimen_141))
                    .build().show(getSupportFragmentManager(), "dialog_custom");
        }
    }

    public final void getIntentData() {
        // Missing extras default to 0 or false, so resourceId 0 and chapter 0 are used when the
        // intent omits them.
        resourceId = getIntent().getLongExtra("id", 0);
        needFullScreen = getIntent().getBooleanExtra("need_full_screen", false);
        seekPosition = getIntent().getLongExtra("video_seek_to", 0);
        chapterIndex = getIntent().getIntExtra("video_chapter", 0);
        fromDownload = getIntent().getBooleanExtra("video_from_down", false);
        needShowDialog = getIntent().getBooleanExtra("need_show_dialog", false);
    }

    public final void loadSortType() {
        EntityDetailTable entityDetail = EntityDetailDatabaseHelper.getDetail(this.resourceId);
        if (entityDetail != null) {
            // Only sortType is taken from the cached JSON; the parsed set is a local and
            // resourceDetailSet is not assigned here. A missing row, empty data or a null parse
            // result leaves sortType at 0.
            String data = entityDetail.getData();
            if (!TextUtils.isEmpty(data)) {
                TrycatchGson trycatchGson = new TrycatchGson();
                ResourceDetailSet resourceDetailSet = trycatchGson.fromJson(data, ResourceDetailSet.class);
                if (resourceDetailSet != null) {
                    ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
                    if (resourceDetail != null) {
                        sortType = resourceDetail.sortType;
                    }
                }
            }
        }
    }

    public void locateChapterIndex() {
        // With sortType 1, chapterIndex is treated as a section number minus one and replaced by
        // the list position of that section. For example, sections 10, 9 and 8 with chapterIndex 8
        // give position 1. With no match it stays unchanged.
        if (sortType == 1 && !CollectionsUtil.isEmpty(chapters)) {
            for (int i = 0; i < chapters.size(); i++) {
                if ((chapters.get(i).section - 1) == chapterIndex) {
                    chapterIndex = i;
                    break;
                }
            }
        }
    }

    public final void initRenderType() {
        // Render type 0 is set on the static GSYVideoType before any view is built.
        GSYVideoType.setRenderType(0);
    }

    public void incrementChapterSwitchCount() {
        // Counter for subclasses; within this class only the reset and getter touch it.
        chapterSwitchCount += 1;
    }

    public void resetChapterSwitchCount() {
        chapterSwitchCount = 0;
    }

    public int getChapterSwitchCount() {
        return chapterSwitchCount;
    }

    public final void initView() {
        moreButton = findViewById(R.id.iv_more);
        backButton = findViewById(R.id.iv_back);
        chapterRecyclerView = findViewById(R.id.rv_video);
        playerView = findViewById(R.id.video_player);
        carAlertView = findViewById(R.id.tv_car_alert);
        cardView = findViewById(R.id.card_view);
        announcerAvatar = findViewById(R.id.iv_video_home);
        // The Cfg.traceEnabled visibility rule is applied as soon as the views exist.
        updatePlayerVisibility();
    }

    public final void initCardLayout() {
        if (Utils.isLargeScreen(this)) {
            // On large screens the card is a fixed share of the screen, and integer division
            // truncates. For example, 1280×720 gives 1280×386/640 = 772 px wide, 720×217/360 = 434
            // px high and a 74 px avatar margin. Other screens use 386×217 dp.
            smallPlayerWidth = DeviceInfoUtil.getScreenWidth(this) * 386 / 640;
            smallPlayerHeight = DeviceInfoUtil.getScreenHeight(this) * 217 / 360;

            announcerMarginRight = DeviceInfoUtil.getScreenWidth(this) * 37 / 640;

            cardTopMargin = ConvertUtils.dpToPx(this, 30);

            adjustAnnouncerMargin();
        } else {
            smallPlayerWidth = ConvertUtils.dpToPx(this, 386);
            smallPlayerHeight = ConvertUtils.dpToPx(this, 217);
            cardTopMargin = ConvertUtils.dpToPx(this, 30);
        }
    }

    public final void initDisplaySize() {
        screenWidth = PreferencesUtil.getInstance(this).getInt("pref_key_display_width", 0);
        // A stored display width below 1, including the default 0, falls back to the measured
        // screen width. The height is always measured.
        if (screenWidth < 1) {
            screenWidth = Utils.getScreenWidth(MainApplication.getInstance());
        }
        screenHeight = DeviceInfoUtil.getScreenHeight(this);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    public void showMoreDialog() {
        VideoSettingDialogFragment.newInstance(resourceDetailSet, playerView.isErrorUi(), new VideoSettingDialogFragment.VideoSettingListener() {
            @Override
            public void onLockClicked(VideoSettingDialogFragment settingDialogFragment) {
                settingDialogFragment.dismiss();
                // The child lock is applied only when the player is not showing an error UI. It
                // enters fullscreen, limits touch to the lock, shows the lock view and sets the
                // flag.
                if (!playerView.isErrorUi()) {
                    enterChildLock();
                    ToastUtil.showCustomToast(getResources().getString(R.string.video_had_open_child_lock));
                    playerView.setIsTouchWigetFull(false);
                    playerView.setChildLockVisible(View.VISIBLE);
                    playerView.setChildLock(true);
                }
            }
        }).show(getSupportFragmentManager(), "dlg_video_setting");
    }

    public final void togglePlayPause() {
        // Each branch also sets the play button image to match the new state.
        if (playerView.isPlaying()) {
            playerView.onVideoPause();
            playerView.setPlayBtnImage(false);
        } else {
            playerView.onVideoResume();
            playerView.setPlayBtnImage(true);
        }
    }

    // 播放完成状态下重新播放，否则切换播放/暂停
    public final void handlePlayPauseAction() {
        // State 6 goes through the player's own videoPlayOrPause; any other state uses the plain
        // toggle.
        if (playerView.getCurrentState() == 6) {
            playerView.videoPlayOrPause();
        } else {
            togglePlayPause();
        }
    }

    public void onPlayReachedEnd(int totalDuration, int currentPos) {
        // On reaching the end, the pre-point is hidden and the position kept in seekPosition.
        // Fullscreen is then left with the preview cleared, and the pay or VIP prompt is checked.
        if (currentPos >= totalDuration) {
            playerView.showPrePoint(View.GONE);
            seekPosition = getPlayPosition();
            exitFullscreenWithVideo();
            checkPayOnCompletion();
        }
    }

    public void preparePreview() {
        // A preview is fetched only with a current chapter, a connected network and a non-empty
        // preview path.
        if (this.currentChapter != null && NetUtil.isNetworkConnected(this)) {
            String videoPreviewPath = this.currentChapter.videoPreviewPath;
            long id = this.currentChapter.id;
            if (!TextUtils.isEmpty(videoPreviewPath)) {
                downloadPreviewVideo(videoPreviewPath, id);
            }
        }

    }

    public void downloadPreviewVideo(final String previewUrl, final long chapterId) {
        Observable
                .create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // Runs on the IO scheduler. An existing cache file for this resource and
                        // chapter skips the download.
                        String path = DownloadUtil.getInstance().getCachePath(resourceId, chapterId);
                        File previewFile = new File(path);

                        if (!FileUtil.exists(previewFile)) {
                            DownloadUtil.getInstance().downloadFile(previewUrl, Cfg.preDownloadDir, resourceId, chapterId);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the result, playback is retried through checkPermissionAndPlay, which re-runs
        // the download check and its permission request.
        checkPermissionAndPlay();
    }

    public final void updatePlayerSize(boolean enterFullScreen) {
        int width;
        // Follows the same rule as the end state of the card animation: MATCH_PARENT width under
        // the brand check and screenWidth otherwise, or the small sizes when leaving.
        if (enterFullScreen) {
            if (BrandUtil.isSmartisan()) {
                width = -1;
            } else {
                width = screenWidth;
            }
        } else {
            width = smallPlayerWidth;
        }

        int height = enterFullScreen ? screenHeight : smallPlayerHeight;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);
    }

    public void exitFullscreenWithVideo() {
        // Acts only in fullscreen. Unlike exitFullscreenIfNeeded, it also hides the preview
        // overlay.
        if (playerView.isIfCurrentIsFullscreen()) {
            hideChildLock();
            exitFullscreen();
            hidePreview();
        }
    }

    public void exitFullscreenIfNeeded() {
        if (playerView.isIfCurrentIsFullscreen()) {
            hideChildLock();
            exitFullscreen();
        }
    }

    public void pausePlayback() {
        // Fullscreen is left before pausing, and the buffering indicator is hidden so a paused
        // screen shows no spinner.
        exitFullscreenIfNeeded();
        playerView.onVideoPause();
        playerView.setPlayBtnImage(false);
        playerView.hideViewBuffLoading();
    }

    public void exitFullscreen() {
        // The flag changes before the animation because showControlContainers reads it to decide
        // control visibility.
        playerView.setIfCurrentIsFullscreen(false);
        animateFullscreen(false);
    }

    public void enterChildLock() {
        // Sets the fullscreen flag and animates up; the lock flags themselves are set by the
        // caller in showMoreDialog.
        playerView.setIfCurrentIsFullscreen(true);
        animateFullscreen(true);
    }

    public void hideChildLock() {
        // Lock state is cleared only while the player view is visible.
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.setChildLockVisible(View.INVISIBLE);
            playerView.setIsTouchWigetFull(true);
            playerView.setChildLock(false);
        }
    }

    public void hidePreview() {
        playerView.showPreView(View.GONE);
    }

    public final void restoreNormalIfNeeded() {
        // Called from onCreate after restoreFullscreenState, so a non-fullscreen start animates
        // the card from screen size down to the small size.
        if (!playerView.isIfCurrentIsFullscreen()) {
            exitFullscreen();
        }
    }

    public final void restoreFullscreenState() {
        playerView.setIfCurrentIsFullscreen(needFullScreen);
    }

    public final void fixCardCornerOverlap() {
        // Below API 21 the card's corner overlap padding is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.setPreventCornerOverlap(false);
        }
    }

    public void setChapterList(List<ChapterItem> chapterItems) {
        // Selection uses chapterIndex as a position in the new list, so when sortType is 1 it
        // should already be mapped by locateChapterIndex.
        chapterAdapter.replaceItems(chapterItems);
        chapterAdapter.setSelectedPosition(chapterIndex);
    }

    public void checkPayOnCompletion() {
        // The shared player is paused first. Then the first matching rule among VIP-free,
        // VIP-or-buy and an unbought paid chapter shows its error UI and dialog; any other chapter
        // shows nothing.
        GSYVideoManager.onPause();
        if (ResStrategyHelper.isVipFree(chapterDetail.strategy)) {
            playerView.showErrorUi("video_vip_error", currentChapter, 0);
            showVipDialog();
        } else if (ResStrategyHelper.isVipOrBuyStrategy(chapterDetail.strategy)) {
            playerView.showErrorUi("video_vip_buy_error", currentChapter, 0);
            showPayDialog();
        } else if (currentChapter.isPayChapter() && !currentChapter.isHadBuy()) {
            playerView.showErrorUi("video_buy_error", currentChapter, 0);
            showPayDialog();
        }
    }

    public void handlePlayError(int errorCode) {
        if (errorCode == -100001) {
            playerView.showErrorUi("video_net_error", currentChapter, errorCode);
        } else if (errorCode == 11009) {
            playerView.showErrorUi("video_buy_error", currentChapter, errorCode);
            showPayDialog();
        } else if (errorCode == 11013) {
            playerView.showErrorUi("video_vip_error", currentChapter, errorCode);
            showVipDialog();
        } else if (errorCode == 11014) {
            playerView.showErrorUi("video_vip_buy_error", currentChapter, errorCode);
            showPayDialog();
        } else {
            playerView.showErrorUi("video_error", currentChapter, errorCode);
        }

        if (errorCode == 11006) {
            showCopyrightDialog(getResources().getString(R.string.copyright_restriction_tips_all));
        } else if (errorCode == 11007) {
            showCopyrightDialog(getResources().getString(R.string.copyright_restriction_tips));
        }
    }

    public void updateAnnouncerAvatar() {
        // INVISIBLE keeps the avatar's space when there is no announcer.
        if (resourceDetailSet != null && resourceDetailSet.getAnnouncerInfo() != null) {
            announcerAvatar.setVisibility(View.VISIBLE);
            AnnounceInfo announcerInfo = resourceDetailSet.getAnnouncerInfo();
            announcerAvatar.setImageURI(Utils.parseUriOrEmpty(announcerInfo.cover));
        } else {
            announcerAvatar.setVisibility(View.INVISIBLE);
        }

    }

    public void showControlContainers() {
        LogUtil.print(3, "devuser.showTopAndBottomContainer", "是否为全屏：" + playerView.isIfCurrentIsFullscreen());

        // Top and bottom containers are hidden in fullscreen and shown otherwise.
        playerView.showTopContainer(playerView.isIfCurrentIsFullscreen() ? View.INVISIBLE : View.VISIBLE);
        playerView.showBottomContainer(playerView.isIfCurrentIsFullscreen() ? View.INVISIBLE : View.VISIBLE);
    }

    public final void adjustAnnouncerMargin() {
        // Only large screens get the right margin computed in initCardLayout. The avatar's layout
        // params must be RelativeLayout params.
        if (Utils.isLargeScreen(this)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) announcerAvatar.getLayoutParams();
            params.rightMargin = announcerMarginRight;
            announcerAvatar.setLayoutParams(params);
        }
    }

    /**
     * Hook called near the end of onCreate's view setup, after the chapter list and presenter
     * exist.
     */
    public abstract void initSubViews();

    public final void disableTouchWidget() {
        playerView.setIsTouchWiget(false);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    public void jumpToAuthor() {
        // Opens the announcer's page only when both the detail set and the announcer info are
        // present.
        if (resourceDetailSet != null) {
            AnnounceInfo announcerInfo = resourceDetailSet.getAnnouncerInfo();
            if (announcerInfo != null) {
                JumpManager.jumpToUserPage(this, announcerInfo.userId, 25);
            }
        }
    }

    public void registerPlayerReceiver() {
        // Listens for headset plug changes plus the four video control actions handled by
        // VideoPlayerControllerReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PAUSE);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PREVIOUS);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_NEXT);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_CLOSE);
        controllerReceiver = new VideoPlayerControllerReceiver();
        registerReceiver(controllerReceiver, filter);
    }

    public void unregisterPlayerReceiver() {
        // Unregisters only a receiver that registerPlayerReceiver created.
        if (controllerReceiver != null) {
            unregisterReceiver(controllerReceiver);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Density is reset from the screen width each time the activity comes back.
        Utils.setDensityByWidth(this);
    }

    /**
     * Maps each received action to player calls, matching action names without regard to case.
     */
    public class VideoPlayerControllerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action)) {
                // 耳机插拔
                if (playerView.getCurrentState() != 6 &&
                        playerView.isPlaying()) {
                    // A plug change pauses a playing video unless the player is in state 6.
                    playerView.onVideoPause();
                }
            } else if (MediaPlayerActionState.ACTION_VIDEO_PAUSE.equalsIgnoreCase(action)) {
                // 播放、暂停
                handlePlayPauseAction();
            } else if (MediaPlayerActionState.ACTION_VIDEO_PREVIOUS.equalsIgnoreCase(action)) {
                // 上一曲
                reportPlayProgress();
                // Timing for the finished chapter is reported before chapterIndex changes, so both
                // reports use the old item.
                reportPlayTimeEnd();
                if (fromDownload) {
                    moveToPreviousDownloadChapter();
                } else {
                    --chapterIndex;
                }

                // playCurrentChapter ignores an index that has moved outside the list.
                playCurrentChapter();
            } else if (MediaPlayerActionState.ACTION_VIDEO_NEXT.equalsIgnoreCase(action)) {
                // 下一曲
                reportPlayProgress();
                reportPlayTimeEnd();

                if (fromDownload) {
                    moveToNextDownloadChapter();
                } else {
                    ++chapterIndex;
                }

                playCurrentChapter();
            } else if (MediaPlayerActionState.ACTION_VIDEO_CLOSE.equalsIgnoreCase(action)) {
                // 停止
                GSYVideoManager.onPause();
            }
        }
    }

    public TimeModel loadSleepModel() {
        String sleepData = PreferencesUtil.getInstance(this).getString("setting_sleep_mode", "");
        // An empty preference yields TimeModel(0, 0); otherwise the stored JSON is parsed with
        // Gson.
        if (TextUtils.isEmpty(sleepData)) {
            return new TimeModel(0, 0);
        }
        return new Gson().fromJson(sleepData, TimeModel.class);
    }

    public final void startSleepCountdown() {
        TimeModel model = loadSleepModel();
        if (model.isTimeModel() && model.time > 0) {
            long stopTime = model.getStopTime();
            // Only a positive remaining time is scheduled; a stop time already passed does
            // nothing. For example, a stop time 600000 ms ahead schedules a 600000 ms timer.
            long mills = stopTime - System.currentTimeMillis();
            if (mills > 0) {
                LogUtil.print(6, "devuser.setTimeCountDown", mills + "");
                scheduleSleepTimer(model, mills);
            }
        }
    }

    public void scheduleSleepTimer(final TimeModel model, long millisDelay) {
        // The earlier timer is disposed so only one can fire. When it fires on the main thread,
        // the model is reset and saved back. A playing video then only gets its button image
        // changed and the timing-end screen opened.
        if (sleepTimerDisposable != null) {
            sleepTimerDisposable.dispose();
        }
        sleepTimerDisposable = Observable.timer(millisDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        model.reset();
                        PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("setting_sleep_mode", new Gson().toJson(model));
                        if (playerView.isPlaying()) {
                            playerView.setPlayBtnImage(false);
                            JumpManager.jumpToTimingEnd(BaseVideoActivity.this);
                        }
                    }
                });
    }

    public final void setResourceIdToPlayer() {
        playerView.setResourceId(resourceId);
    }

    public void setPrePointLocation(int timeInSeconds, int totalDuration, int currentPosition) {
        // Progress is currentPosition as a percent of timeInSeconds. For example, 27 of 30 gives
        // 90, which fades the point out over 2000 ms.
        int progress = (int) (currentPosition * 100f / timeInSeconds);

        LogUtil.print(3, "devuser.setPrePointLocation", timeInSeconds + "-" + totalDuration + "-" + progress);

        View prePoint = playerView.getPrePoint();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) prePoint.getLayoutParams();
        // The margin is the point's share of totalDuration times a 299 dp track, plus half of 24
        // dp, and the cast truncates only the share part. Example at 1 px per dp: 30 and 120000
        // give (int)(0.25 × 299) = 74, plus 12, for 86.
        params.leftMargin = (int) (timeInSeconds * 1000f / totalDuration * ConvertUtils.dpToPx(this, 299)) +
                ConvertUtils.dpToPx(this, 24) / 2;
        prePoint.setLayoutParams(params);

        if (!prePointAnimating) {
            if (progress >= 90) {
                animatePrePoint(1, 0, View.GONE, 2000);
            } else {
                animatePrePoint(0, 1, View.VISIBLE, 0);
            }
        }

        // The point is hidden when its margin minus 24 dp is not positive. For example, 86 − 24 =
        // 62 keeps it visible.
        playerView.showPrePoint(params.leftMargin - ConvertUtils.dpToPx(this, 24) <= 0 ? View.GONE : View.VISIBLE);
    }

    public final void animatePrePoint(int fromAlpha, int toAlpha, int visibility, long duration) {
        // Marks the point as animating before starting, and fills after so the final alpha stays.
        // Visibility is set at once rather than when the fade ends.
        prePointAnimating = true;
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        playerView.getPrePoint().startAnimation(animation);
        playerView.showPrePoint(visibility);
    }
}
