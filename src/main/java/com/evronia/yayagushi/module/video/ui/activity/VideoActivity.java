/*
 * Runs a video playback screen. setup asks the presenter for video info, and the presenter's
 * callbacks showVideoInfo and showChapterDetail pick the chapter, apply pricing and then play,
 * fall back to a downloaded copy, or report an error. Lifecycle hooks pause and resume the player,
 * and onDestroy reports progress, saves a record and releases the player, presenter, animator and
 * sleep timer. EventBus subscribers on the main thread reload the chapter after payment, VIP
 * purchase, login and order upload, and also handle timing, driving-state and preview-image
 * events. chapterIndex, currentChapter, chapters, resourceDetailSet and shouldAutoPlay are
 * inherited fields shared by all these callbacks.
 */
package com.evronia.yayagushi.module.video.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.bot.base.event.BotUploadOrderDataEvent;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.event.BuyVipEvent;
import com.evronia.yayagushi.event.CarDrivingStateChangEvent;
import com.evronia.yayagushi.event.DeepLinkOnResumeEvent;
import com.evronia.yayagushi.event.DownloadPreImageEvent;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.VideoTimingEvent;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.model.video.VideoInfo;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.module.video.mvp.contract.VideoContract;
import com.evronia.yayagushi.module.video.mvp.model.VideoModel;
import com.evronia.yayagushi.module.video.mvp.presenter.VideoPresenter;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.DownloadUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseVideoActivity implements VideoContract.View {

  /**
   * Tag shared by showVipDialog and showPayDialog; showPayDialog looks a dialog up by this tag so
   * a second payment dialog is not stacked on the first.
   */
  private static final String DLG_PAYMENT = "dlg_payment";

  @Override
  public void onResume() {
    super.onResume();
    // A false shouldAutoPlay skips resuming exactly once; it is then set back to true, so later
    // resumes play again.
    if (shouldAutoPlay) {
      playerView.onVideoResume();
      playerView.setPlayBtnImage(true);
    }
    if (!shouldAutoPlay) {
      shouldAutoPlay = true;
    }
  }

  @Override
  public String getPageName() {
    return "\u89c6\u9891\u64ad\u653e\u9875";
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only a video that is actually playing is paused and switched to the paused button image.
    if (null != playerView && playerView.isPlaying()) {
      playerView.onVideoPause();
      playerView.setPlayBtnImage(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void hbDeepLinkFlagEvent(DeepLinkOnResumeEvent event) {
    LogUtil.print(3, "devlog.pause", "mmm");
    // The event's resumed flag decides whether the next onResume resumes playback; false
    // suppresses it once.
    shouldAutoPlay = event.resumed;
  }

  @Override
  public void initSubViews() {
    // Starts loading the video info for resourceId and sortType; the other literal arguments are
    // passed through as they are.
    presenter.loadVideoInfo(true, 273, resourceId, sortType, 1, 200);
  }

  @Override
  public VideoPresenter createPresenter() {
    return new VideoPresenter(new VideoModel(), this);
  }

  @Override
  public void showChapterDetail(ChapterDetailItem item, int err_code) {
    // A null item means the detail request failed, and err_code then picks between playing a local
    // copy and reporting the error.
    if (item != null) {
      chapterDetail = item;

      // 设置当前章节的价格，|chapterIndex|指当前章节的位置
      updateChapterPricing(chapterIndex);
      syncBuyType();

      smoothScrollToChapter(chapterRecyclerView, chapterIndex);
      showControlContainers();
      // 非免费章节，播放试听
      if (!item.freeSecondIsZero() && !isChapterFreeAvailable()) {
        playerView.setIsPreVideo();
        if (playerView.isIfCurrentIsFullscreen()) {
          showPreviewPay();
        }
      }
      if (canPlayCurrent()) {
        exitFullscreenIfNeeded();
      } else {
        checkPermissionAndPlay();
      }
    } else {
      // 错误不是章节过期，并且本地有缓存
      if (isChapterDownloaded() && err_code != 11013) {
        if (null != resourceDetailSet) {
          // 如果是vip资源并且vip过期,返回结果并且退出全屏
          if (ResStrategyHelper.isVipFree(resourceDetailSet.getResourceDetail().strategy) && !AccountHelper.isVip2()) {
            // A VIP-free resource with a non-VIP user is reported with 11013 whatever err_code
            // was, so it gets the expired-chapter handling instead of local playback.
            handlePlayError(11013);
            exitFullscreenIfNeeded();
          } else {
            smoothScrollToChapter(chapterRecyclerView, chapterIndex);
            checkPermissionAndPlay();
          }
        } else {
          // Without resourceDetailSet the VIP check cannot run, so the downloaded copy is played
          // directly.
          smoothScrollToChapter(chapterRecyclerView, chapterIndex);
          checkPermissionAndPlay();
        }
      } else {
        handlePlayError(err_code);
        exitFullscreenIfNeeded();
      }
    }
  }

  @Override
  public void showVideoInfo(VideoInfo videoInfo) {
    // chapterIndex is located and scrolled to before chapters is replaced, so it must lie within
    // videoInfo.mChapterItemList or chapters.get throws.
    locateChapterIndex();
    smoothScrollToChapter(chapterRecyclerView, chapterIndex);
    chapters = videoInfo.mChapterItemList;
    resourceDetailSet = videoInfo.mResourceDetailSet;
    currentChapter = chapters.get(chapterIndex);
    // 当前章节是不是最后一个
    playerView.setIsLastChapter(chapterIndex == chapters.size() - 1);
    updateAnnouncerAvatar();
    setChapterList(chapters);
    showDownloadDialog();
    loadChapterWithPriceOrLoad(273);
  }

  @Override
  public void onDestroy() {
    // Progress and the play record are written first, while the player and presenter have not yet
    // been released.
    reportPlayProgress();
    savePlayRecord();
    super.onDestroy();
    stopPlayTimer();
    unregisterPlayerReceiver();
    GSYVideoManager.releaseAllVideos();
    GSYVideoManager.instance().clearAllDefaultCache(this);
    if (presenter != null) {
      presenter.release();
    }
    if (null != sizeAnimator && sizeAnimator.isRunning()) {
      sizeAnimator.cancel();
    }
    // Disposing the sleep timer stops it from firing after the screen is gone.
    if (null != sleepTimerDisposable) {
      sleepTimerDisposable.dispose();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_back) {
      finishActivity();
    } else if (id == R.id.iv_more) {
      showMoreDialog();
    } else if (id == R.id.iv_video_home) {
      jumpToAuthor();
    }
  }

  @Override
  public void onClickChildLock() {
    // Repeated taps are dropped so only one lock dialog opens.
    if (Utils.isRapidClick()) return;
    // 彈出兒童鎖
    SafeLockFragment safeLockFragment = SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
      @Override
      public void onUnLockSuccess() {
        // On unlock the lock icon is hidden, fullscreen touch widgets are re-enabled and the lock
        // flag cleared.
        playerView.setChildLockVisible(View.INVISIBLE);
        playerView.setIsTouchWigetFull(true);
        playerView.setChildLock(false);
      }
    });
    safeLockFragment.show(getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
  }

  @Override
  public void onClickFullOrSmall(boolean isFullClick) {
    // 1-全屏子控件点击 2-竖屏子控件点击 是否是全屏的点击
    if (isFullClick) {
      // 全屏子控件点击
      if (!playerView.isChildLock()) {
        exitFullscreen();
      } else {
        playerView.showChildLockAnim();
      }
    } else {
      enterChildLock();
    }
  }

  @Override
  public void onClickRefresh() {
    playerView.resetStateSafe();
    // Retries use 256, while chapter selection and the first load use 273.
    loadChapter(256);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBuyVipEvent(BuyVipEvent buyVipEvent) {
    playerView.resetStateSafe();
    loadChapter(256);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPaymentResultEvent(PaymentSucceedEvent paymentSucceedEvent) {
    // 重试加载
    playerView.resetStateSafe();
    loadChapter(256);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CarDrivingStateChangEvent event) {
    //显示或者隐藏Player
    updatePlayerVisibility();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BotUploadOrderDataEvent event) {
    // Only status 1 triggers a reload; other statuses are ignored.
    if (event.status == 1) {
      // 重试加载
      playerView.resetStateSafe();
      loadChapter(256);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginSuccess(LoginSuccessEvent event) {
    // dismissAllowingStateLoss avoids the exception plain dismiss throws after state is saved; the
    // field keeps the instance, so showVipDialog reuses it.
    if (dialogFragment != null) {
      dialogFragment.dismissAllowingStateLoss();
    }
    playerView.showPrePoint(View.GONE);
    // 重试加载
    playerView.resetStateSafe();
    loadChapter(256);
  }

  /**
   * 下载视频前几张缩略图
   */
  @Override
  public void downloadPreImage() {
    // From Android M both read and write storage permissions must be granted, otherwise nothing is
    // prepared; earlier versions grant them at install.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
          checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        preparePreview();
      }
    } else {
      preparePreview();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDownloadPreImageEvent(DownloadPreImageEvent downloadPreImageEvent) {
    // Entries with a null chapter or an empty preview path are skipped; each other one downloads
    // by its chapter id.
    for (ResourceChapterItem chapterItem : downloadPreImageEvent.chapterItems) {
      ChapterItem item = chapterItem.chapterItem;
      if (item != null) {
        String previewPath = item.videoPreviewPath;
        if (!TextUtils.isEmpty(previewPath)) {
          downloadPreviewVideo(previewPath, item.id);
        }
      }
    }
  }

  @Override
  public void onChapterClick(ChapterItem chapterItem, int position) {
    // On the XiaoDu channel, when isAccessAllowedForSet is true, selection is refused with a toast
    // and nothing changes.
    if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(resourceDetailSet)) {
      ToastUtil.showCustomToast(getString(R.string.toast_nonsupport_play_buy));
      return;
    }

    seekPosition = 0;
    chapterIndex = position;
    currentChapter = chapterItem;
    chapterAdapter.setSelectedPosition(position);
    hidePreview();
    smoothScrollToChapter(chapterRecyclerView, chapterIndex);
    playerView.resetStateSafe();
    // 当前章节是不是最后一个
    playerView.setIsLastChapter(chapterIndex == chapters.size() - 1);

    // The previous video is released before the new chapter loads so two players do not run at
    // once.
    GSYVideoManager.releaseAllVideos();

    // 换一章节节目播放，默认重置到0
    loadChapterWithPriceOrLoad(273);
  }

  @Override
  public void continuePlay() {
    // Clearing this flag stops trafficPlayVideo from showing the traffic error again after the
    // user chose to continue.
    PreferencesUtil.getInstance(VideoActivity.this).putBoolean2("pref_video_traffic_continue", false);
    playerView.resetStateSafe();
    playerView.setPlayBtnImage(true);
    checkPermissionAndPlay();
  }

  @Override
  public void showVipDialog() {
    // The dialog is built once and reused; resourceDetailSet must be non-null here, and a missing
    // detail falls back to an empty name.
    if (null == dialogFragment) {
      dialogFragment = PaymentDialogFactory.createVipDialog(resourceId,
              resourceDetailSet.getResourceDetail() != null ? resourceDetailSet.getResourceDetail().name : "",
              2);
    }

    // Showing is skipped when the dialog is already visible or added, since adding the same
    // fragment twice throws.
    if (null != dialogFragment.getDialog()) {
      if (!dialogFragment.getDialog().isShowing() && !dialogFragment.isAdded()) {
        dialogFragment.show(getSupportFragmentManager(), DLG_PAYMENT);
      }
    } else {
      if (!dialogFragment.isAdded()) {
        dialogFragment.show(getSupportFragmentManager(), DLG_PAYMENT);
      }
    }
  }

  @Override
  public void trafficPlayVideo() {
    // Downloaded playback needs no network, so the traffic checks are skipped.
    if (!isPlayingDownload()) {
      boolean wifi_select = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true);
      boolean first_select = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("player_wifi_tips_first", true);
      // Both preferences default to true: first use pauses and shows the wifi dialog, later uses
      // pause with the traffic error until continuePlay clears the flag, and disallowed traffic
      // pauses and shows the safe lock dialog.
      if (wifi_select) {
        if (first_select) {
          pausePlayback();
          showWifiDialog();
        } else {
          if (PreferencesUtil.getInstance(VideoActivity.this).getBooleanOr("pref_video_traffic_continue", true)) {
            pausePlayback();
            playerView.showErrorUi("video_traffic_error", currentChapter, 0);
          }
        }
      } else {
        // 不允许流量播放
        pausePlayback();
        showSafeLockDialog();
      }
    }
  }

  @Override
  public void playNextVideo() {
    reportPlayProgress();
    savePlayRecord();
    // Outside download mode the index just increments; playCurrentChapter receives it without a
    // bound check here.
    if (fromDownload) {
      moveToNextDownloadChapter();
    } else {
      chapterIndex++;
    }
    playCurrentChapter();
  }

  @Override
  public void playStatisticsAndCheckTraffic(boolean isPlaying) {
    // Starting reports the start and runs the timer; stopping records the stop when a time manager
    // exists, stops the timer and reports progress.
    if (isPlaying) {
      reportPlayTimeStart();
      startPlayTimer();
    } else {
      if (null != playTimeManager) {
        playTimeManager.recordStop(currentMusicItem);
      }
      stopPlayTimer();
      reportPlayProgress();
    }
  }

  @Override
  public void resetAlphaStartStatus() {
    prePointAnimating = false;
  }

  @Override
  public void resetStatisticsStartTime() {
    playStartTime = System.currentTimeMillis();
  }

  @Override
  public void playLoopVideo() {
    checkPermissionAndPlay();
  }

  @Override
  public void playCompletionExitFull() {
    hideChildLock();
    exitFullscreen();
  }

  @Override
  public void playError(int err_code) {
    exitFullscreenIfNeeded();

    // A network error shows its own UI without retrying.
    if (err_code == -100001) {
      playerView.showErrorUi("video_net_error", currentChapter, 0);
    } else {
      // 播放失败时从当前位置重新播放，最多重试3次
      seekPosition = getPlayPosition();
      // The retry counter goes 0, 1, 2 with a reload from seekPosition each time; at 3 it resets
      // to 0 and the error UI shows err_code.
      if (getChapterSwitchCount() < 3) {
        loadChapter(256);
        incrementChapterSwitchCount();
      } else {
        resetChapterSwitchCount();
        playerView.showErrorUi("video_error", currentChapter, err_code);
      }
    }
  }

  @Override
  public void showPayDialog() {
    // No price row for resourceId means no dialog is shown at all.
    EntityPriceTable entityPriceTable = BaseAppData.getInstance(Cocos2dxHelper.getActivity()).getEntityPriceDao().findById(resourceId);
    if (null == entityPriceTable) return;

    if (DialogFragmentManager.isDialogVisible(getSupportFragmentManager(), DLG_PAYMENT)) {
      return;
    }

    PaymentDialogFactory.createWholeDialog(resourceId,
            resourceDetailSet.getResourceDetail() != null ? resourceDetailSet.getResourceDetail().name : "",
            DataConvertHelper.toPriceInfo(entityPriceTable),
            2).show(getSupportFragmentManager(), DLG_PAYMENT);
  }

  @Override
  public void uploadPlayAndDown() {
    reportPlayProgress();
  }

  @Override
  public void showPreImage(final ImageView iv_pre, final CardView cardview, final int current, final int duration) {
    // Without read permission the preview card is hidden and no file is read.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      Observable.create(new ObservableOnSubscribe<Bitmap>() {
        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
          // This runs on the io scheduler, so view changes are posted back with runOnUiThread.
          String cachePath = DownloadUtil.getInstance().getCachePath(resourceId, currentChapter.id);
          if (FileUtil.exists(new File(cachePath))) {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(cachePath);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            // 缩略图按每帧90像素高纵向拼接
            int IMG_HEIGHT = height / 90;
            int fraction = current * 100 / duration;
            float pre = fraction * IMG_HEIGHT;
            pre = pre / 100;
            int index = (int) pre;
            LogUtil.print(3, "devlog.showPreImage", fraction + "--" + index);
            // Index 0 would give a negative top, so it is clamped to 0.
            Bitmap source = Bitmap.createBitmap(sourceBitmap, 0, (index - 1) * 90 < 0 ? 0 : (index - 1) * 90, width, 90);
            emitter.onNext(source);
          } else {
            // A missing cache file emits nothing and only hides the card.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                cardview.setVisibility(View.INVISIBLE);
              }
            });
          }
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
        @Override
        public void accept(Bitmap source) throws Exception {
          if (source != null) {
            cardview.setVisibility(View.VISIBLE);
            iv_pre.setImageBitmap(source);
          }
        }
      });
    } else {
      cardview.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public View getStateView() {
    return findViewById(R.id.fl_container);
  }

  @Override
  public void onProgress(int progress, int secondaryProgress, int currentPosition, int duration) {
    // Free chapters skip the preview bar and hide any preview instead.
    if (!isChapterFreeAvailable()) {
      int freeSecond = chapterDetail.freeSeconds;
      //播放进度对应的，十进制
      int currentSeconds = Math.round(currentPosition / 1000.0f);
      //进度条第二进度条设置的值
      float secondaryRatioPercent = ((freeSecond * 1000.0f) / (float) duration) * 100f;
      //设置进度条第二进度条
      playerView.setSecondProgress((int) (4 + secondaryRatioPercent));
      setPrePointLocation(freeSecond, duration, currentSeconds);
      onPlayReachedEnd(freeSecond, currentSeconds);
    } else {
      hidePreview();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoTimingEvent(VideoTimingEvent event) {
    TimeModel model = event.timeModel;
    // A time model schedules the sleep timer after model.time seconds, so 600 becomes 600000 ms; a
    // section model hands the episode count to the player.
    if (model.isTimeModel()) {
      scheduleSleepTimer(model, model.time * 1000L);
    } else if (model.isSectionModel()) {
      playerView.setTimingEpisodes(model);
    }
  }
}
