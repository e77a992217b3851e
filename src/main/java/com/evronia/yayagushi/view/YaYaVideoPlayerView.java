/*
 * Extends a base video player view with this app's state overlays, buffering indicator, completion
 * rules and child-lock animation, and forwards user actions to one registered
 * OnVideoViewClickListener. The initView path binds a UiStateService over the error container,
 * registering seven tagged state views whose buttons call back into the listener. The base class's
 * changeUiTo... hooks reset or show the buffering overlay, which polls a download counter every
 * 300 ms on the main thread to display speed. On completion, onAutoCompletion applies preview,
 * timed-stop, single-loop, next-chapter and last-chapter rules in that order. Most listener calls
 * are skipped silently while no listener is set.
 */
package com.evronia.yayagushi.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.NetSpeed;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.view.stateview.VideoBuyErrorView;
import com.evronia.yayagushi.view.stateview.VideoErrorView;
import com.evronia.yayagushi.view.stateview.VideoLoadingView;
import com.evronia.yayagushi.view.stateview.VideoNetErrorView;
import com.evronia.yayagushi.view.stateview.VideoTrafficErrorView;
import com.evronia.yayagushi.view.stateview.VideoVipBuyErrorView;
import com.evronia.yayagushi.view.stateview.VideoVipErrorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 说明：自定义播放器
 */
public class YaYaVideoPlayerView extends BaseVideoPlayerView implements View.OnClickListener {
    /**
     * One-shot flag: set by setIsPreVideo and cleared by the next completion, which then does
     * nothing else.
     */
    private boolean mIsPreVideo;
    /**
     * When true, the buffering overlay and speed polling are never shown.
     */
    private boolean mIsDownloadRes;
    private VideoErrorView mVideoErrorView;
    private VideoNetErrorView mVideoNetErrorView;
    private VideoVipErrorView mVideoVipErrorView;
    private VideoVipBuyErrorView mVideoVipBuyErrorView;
    private VideoBuyErrorView mVideoBuyErrorView;
    private VideoLoadingView mVideoLoadingView;
    private VideoTrafficErrorView mVideoTrafficErrorView;
    private UiStateService mUiStateService;
    private OnVideoViewClickListener mOnVideoViewClickListener;
    /**
     * Decides whether completion and the play button move on to the next chapter.
     */
    private boolean mIsLastChapter;
    private boolean mIsChildLock;
    /**
     * Counter value and wall-clock time from the previous speed tick; each tick divides by the
     * difference from these.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    /**
     * The running speed-poll subscription; non-null means polling is active, so at most one runs.
     */
    private Disposable mDisposable;
    /**
     * Completions counted since setTimingEpisodes; compared with mCurTimeModel.time to stop after
     * N episodes.
     */
    private int mTimingEpisodes;
    private TimeModel mCurTimeModel;
    private ObjectAnimator mObjectAnimator;
    /**
     * Whether the child-lock icon is currently slid in; showChildLockAnim toggles on it.
     */
    private boolean mShowChildLock = true;

    public View getPrePoint() {
        return mTvPreViewPoint;
    }

    /**
     * Receives every user action and playback event the view does not handle itself.
     */
    public interface OnVideoViewClickListener {
        void onClickRefresh();

        void showPayDialog();

        void showVipDialog();

        void showPreImage(ImageView ivPreImage, CardView mCvShowPreImage, int index, int totalSize);

        void downloadPreImage();

        void playStatisticsAndCheckTraffic(boolean isPlaying);

        void resetStatisticsStartTime();

        void resetAlphaStartStatus();

        void uploadPlayAndDown();

        void onClickFullOrSmall(boolean isFullScreen);

        void playCompletionExitFull();

        void playNextVideo();

        void continuePlay();

        void trafficPlayVideo();

        void playLoopVideo();

        void playError(int errorId);

        void onClickChildLock();
    }

    /**
     * True for any non-content state, including the loading state, not only for failures.
     */
    public boolean isErrorUi() {
        return !mUiStateService.isContentShown();
    }

    /**
     * Shows the tagged state first and then fills its text; the tag must be one registered in
     * bindUiStateService.
     */
    public void showErrorUi(String tag, ChapterItem chapterItem, int errorCode) {
        mUiStateService.showStateOnMainThread(tag);
        setErrorTitleAndCode(tag, chapterItem, errorCode);
    }

    public YaYaVideoPlayerView(Context context) {
        super(context);
    }

    public YaYaVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public YaYaVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        super.initView();
        setBottomAndTopBg();
        // Keeps the player alive when audio focus is lost rather than releasing it.
        setReleaseWhenLossAudio(false);
        bindUiStateService(mErrorContainer);
    }

    public void setChildLock(boolean isChildLock) {
        this.mIsChildLock = isChildLock;
    }

    public boolean isChildLock() {
        return mIsChildLock;
    }

    private void setBottomAndTopBg() {
        // Lollipop and later get one shadow pair for the top and bottom bars; older releases get
        // the alternate pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTopContainer.setBackgroundResource(R.drawable.img_shadow_video_player01);
            mBottomContainer.setBackgroundResource(R.drawable.img_shadow_video_player02);
        } else {
            mTopContainer.setBackgroundResource(R.drawable.img_shadow_video_21_player01);
            mBottomContainer.setBackgroundResource(R.drawable.img_shadow_video_21_player02);
        }
    }

    /**
     * Builds the tag-to-view map that showErrorUi and setErrorTitleAndCode rely on, then wraps the
     * error container so states are drawn over it.
     */
    private void bindUiStateService(View errorContainer) {
        UiStateService.Builder builder = new UiStateService.Builder();
        //加入视频错误状态
        mVideoErrorView = new VideoErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.onClickRefresh();
                }
            }
        });
        // Network and generic errors both lead to the same refresh callback.
        builder.addState("video_error", mVideoErrorView);
        //加入无网络状态
        mVideoNetErrorView = new VideoNetErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.onClickRefresh();
                }
            }
        });
        builder.addState("video_net_error", mVideoNetErrorView);
        //加入试听结束状态
        mVideoBuyErrorView = new VideoBuyErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.showPayDialog();
                }
            }
        });
        builder.addState("video_buy_error", mVideoBuyErrorView);
        //加入vip试听结束状态
        mVideoVipErrorView = new VideoVipErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.showVipDialog();
                }
            }
        });
        builder.addState("video_vip_error", mVideoVipErrorView);

        //加入VIP后试听结束状态
        mVideoVipBuyErrorView = new VideoVipBuyErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.showPayDialog();
                }
            }
        });
        builder.addState("video_vip_buy_error", mVideoVipBuyErrorView);
        //加入播放Loading状态
        mVideoLoadingView = new VideoLoadingView();
        // The loading view takes no click listener, so it has no retry action.
        builder.addState("video_loading_error", mVideoLoadingView);
        //加入无网流量播放状态
        mVideoTrafficErrorView = new VideoTrafficErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.continuePlay();
                }
            }
        });
        builder.addState("video_traffic_error", mVideoTrafficErrorView);
        mUiStateService = builder.build();
        // Must run before any showErrorUi, isErrorUi or resetStateSafe call, since they
        // dereference mUiStateService.
        mUiStateService.wrap(errorContainer);
    }

    public void resetStateSafe() {
        mUiStateService.restoreContentOnMainThread();
    }

    /**
     * Tags match case-insensitively; an unknown tag changes nothing. Only the loading branch
     * tolerates a null chapter, showing an empty title; every other branch reads chapter fields
     * directly.
     */
    public void setErrorTitleAndCode(String stateTag, ChapterItem mChapterItem, int errorCode) {
        if ("video_error".equalsIgnoreCase(stateTag)) {
            mVideoErrorView.setTitle(mChapterItem.name);
            mVideoErrorView.setErrorCode(errorCode);
        } else if ("video_net_error".equalsIgnoreCase(stateTag)) {
            mVideoNetErrorView.setTitle(mChapterItem.name);
            mVideoNetErrorView.setNoNetBg(mChapterItem.cover);
        } else if ("video_vip_error".equalsIgnoreCase(stateTag)) {
            mVideoVipErrorView.setTitle(mChapterItem.name);
            mVideoVipErrorView.showLoginTxt(true);
        } else if ("video_buy_error".equalsIgnoreCase(stateTag)) {
            mVideoBuyErrorView.setTitle(mChapterItem.name);
        } else if ("video_vip_buy_error".equalsIgnoreCase(stateTag)) {
            mVideoVipBuyErrorView.setTitle(mChapterItem.name);
            mVideoVipBuyErrorView.showLoginTxt(true);
        } else if ("video_loading_error".equalsIgnoreCase(stateTag)) {
            // The loading title and its spinner size follow the current full-screen mode.
            mVideoLoadingView.setTitle(mChapterItem != null ? mChapterItem.name : "", isIfCurrentIsFullscreen());
            mVideoLoadingView.updateLoadingSize(isIfCurrentIsFullscreen());
        } else if ("video_traffic_error".equalsIgnoreCase(stateTag)) {
            mVideoTrafficErrorView.setTitle(mChapterItem.name);
            mVideoTrafficErrorView.setTrafficBg(mChapterItem.cover);
            mVideoTrafficErrorView.setVideoSize(mChapterItem.audioSize);
        }
    }

    /**
     * The VIP purchase view exists only after initView, hence the null check.
     */
    public void setResourceId(long id) {
        if (mVideoVipBuyErrorView != null) {
            mVideoVipBuyErrorView.setResourceId(id);
        }
        mVideoPreView.setResourceId(id);
    }

    /**
     * Entering playback clears any overlay and buffering indicator, restarts statistics timing and
     * then checks the network type.
     */
    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setPlayBtnImage(true);
        resetStateSafe();
        resetBuffLoading();
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.resetStatisticsStartTime();
        }
        boolean needCheckTraffic = false;
        NetworkInfo networkInfo = NetUtil.getNetworkInfo(MainApplication.getInstance(), ConnectivityManager.TYPE_MOBILE);
        // Traffic warning applies only when Wi-Fi is off and the mobile network is connected and
        // available; with Wi-Fi on, or no usable mobile link, trafficPlayVideo is not called.
        if (!NetUtil.isWifiConnected(MainApplication.getInstance())) {
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                needCheckTraffic = true;
            }
        }
        if (mOnVideoViewClickListener != null && needCheckTraffic) {
            mOnVideoViewClickListener.trafficPlayVideo();
        }
    }

    /**
     * 播放器错误状态
     */
    @Override
    public void changeUiToError() {
        super.changeUiToError();
        resetStateSafe();
        resetBuffLoading();
        if (mOnVideoViewClickListener != null) {
            int errorCode;
            if (!NetUtil.isConnected(getContext())) {
                errorCode = -100001; //无网络
            } else {
                errorCode = -1000000;
            }
            mOnVideoViewClickListener.playError(errorCode);
        }
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setPlayBtnImage(false);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        resetBuffLoading();
    }

    /**
     * The indicator is reset first so a repeated prepare does not start a second poll, and it
     * appears only while no state overlay covers the content.
     */
    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        resetBuffLoading();
        showBuffLoading(mUiStateService.isContentShown());
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        resetBuffLoading();
        showBuffLoading(mUiStateService.isContentShown());
    }

    /**
     * Skipped for downloaded resources and while a state overlay is shown; starts speed polling
     * before making the spinner visible.
     */
    private void showBuffLoading(boolean isShow) {
        if (isShow && !mIsDownloadRes) {
            getCurNetSpeed();
            updateLoadingSize();
            ViewUtils.startAnimationDrawable(mIvBuffLoading);
            mViewBuffLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBuffLoading() {
        resetBuffLoading();
    }

    /**
     * Acts only when the overlay is visible, so polling is stopped only through this
     * visible-to-gone transition or detach.
     */
    private void resetBuffLoading() {
        if (mViewBuffLoading.getVisibility() == VISIBLE) {
            disposeLoadingNet();
            mViewBuffLoading.setVisibility(View.GONE);
            mIvBuffLoading.clearAnimation();
        }
    }

    private void disposeLoadingNet() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Each tick computes (counter delta × 1000) / elapsed ms. Example: a delta of 600 over 300 ms
     * gives 2000, which is at least 1024, so 2000 / 1024 = 1.95 is formatted as "2.0" with the M
     * string. A value of 800 stays below 1024 and uses the plain string.
     */
    public void getCurNetSpeed() {
        // With polling already running or no connection, the text is hidden; a running poll makes
        // it visible again on its next tick.
        if (mDisposable == null && NetUtil.isConnected(MainApplication.getInstance())) {
            mDisposable = Observable.interval(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Runs on the main thread because of observeOn, so the text view can
                            // be touched here.
                            mTvBuffNetSpeed.setVisibility(View.VISIBLE);
                            long curTotalRxBytes = NetSpeed.getDownloadedKb();
                            long curTimeStamp = System.currentTimeMillis();
                            long speed = ((curTotalRxBytes - lastTotalRxBytes) * 1000 / (curTimeStamp - lastTimeStamp));
                            // Stores this tick as the baseline for the next one.
                            lastTimeStamp = curTimeStamp;
                            lastTotalRxBytes = curTotalRxBytes;
                            if (speed <= 0 && NetUtil.isNetAvailable(MainApplication.getInstance())) {
                                speed = new Random().nextInt(3000);
                            }
                            if (speed >= 1024) {
                                DecimalFormat df = new DecimalFormat("0.0");
                                String speed_k2m = df.format(((float) speed / 1024));
                                mTvBuffNetSpeed.setText(MainApplication.getInstance().getResources().getString(R.string.video_traffic_speed_m, speed_k2m));
                            } else {
                                mTvBuffNetSpeed.setText(MainApplication.getInstance().getResources().getString(R.string.video_traffic_speed, speed));
                            }
                        }
                    });
        } else {
            mTvBuffNetSpeed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickUiToggle() {
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.onClickFullOrSmall(isIfCurrentIsFullscreen());
        }
    }

    /**
     * Also sets the accessibility description: pause while playing, play otherwise.
     */
    public void setPlayBtnImage(boolean isPlaying) {
        mIvPlayerStatus.setImageResource(isPlaying ? R.drawable.icon_stop_video : R.drawable.icon_paly_video);
        mIvPlayerStatus.setContentDescription(isPlaying ? "暂停" : "播放");
    }

    @Override
    public void touchDoubleUp() {
        if (isIfCurrentIsFullscreen()) {
            if (!isChildLock()) {
                setPlayBtnImage(!isPlaying());
                super.touchDoubleUp();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // Only user drags in small-screen mode notify the listener.
        if (fromUser && !isIfCurrentIsFullscreen() && mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.resetAlphaStartStatus();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.uploadPlayAndDown();
        }
    }

    @Override
    public void showPreImage(ImageView ivPreImage, CardView mCvShowPreImage, int index, int totalSize) {
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.showPreImage(ivPreImage, mCvShowPreImage, index, totalSize);
        }
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.downloadPreImage();
        }
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    public void setIsLastChapter(boolean isLastChapter) {
        this.mIsLastChapter = isLastChapter;
    }

    public void setIsPreVideo() {
        mIsPreVideo = true;
    }

    public void setVideoViewClickListener(OnVideoViewClickListener mOnVideoViewClickListener) {
        this.mOnVideoViewClickListener = mOnVideoViewClickListener;
    }

    public void setIsDownloadRes(boolean isDownloadRes) {
        mIsDownloadRes = isDownloadRes;
    }

    @Override
    public void onAutoCompletion() {
        if (mIsPreVideo) {
            mIsPreVideo = false;
            return;
        }
        // Example: with a section model whose time is 3, the third counted completion stops
        // playback, clears the sleep mode setting, opens the timing-end screen and resets the
        // counter.
        mTimingEpisodes++;
        // Requires the player to still be playing; otherwise this completion is only counted.
        if (mCurTimeModel != null && mCurTimeModel.isSectionModel() && isPlaying() && mTimingEpisodes == mCurTimeModel.time) {
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            //定时退出重置 到没有模式
            PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("setting_sleep_mode", "");
            JumpManager.jumpToTimingEnd(getContext());
            mCurTimeModel = null;
            mTimingEpisodes = 0;
            return;
        }
        boolean isEnable = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);
        // When the listener handles loop or next chapter, it returns early and the base completion
        // is skipped; without a listener, it falls through to the base completion.
        if (isEnable) {
            // 单集循环
            if (mOnVideoViewClickListener != null) {
                mOnVideoViewClickListener.playLoopVideo();
                return;
            }
        } else if (!mIsLastChapter) {
            if (mOnVideoViewClickListener != null) {
                mOnVideoViewClickListener.playNextVideo();
                return;
            }
        } else {
            /*最后一集播完时退出全屏*/
            if (isIfCurrentIsFullscreen()) {
                if (mOnVideoViewClickListener != null) {
                    mOnVideoViewClickListener.playCompletionExitFull();
                }
            }
        }
        super.onAutoCompletion();
    }

    /**
     * Compares the current player's state with PLAYING; a missing player counts as not playing.
     */
    public boolean isPlaying() {
        return getCurrentPlayer() != null && getCurrentPlayer().getCurrentState() == CURRENT_STATE_PLAYING;
    }

    public void setPreViewTxt(ChapterItem chapterItem, View.OnClickListener listener) {
        mVideoPreView.setPreViewTxt(chapterItem, listener);
    }

    /**
     * Setting a new model restarts the episode count at zero; null disables the timed stop.
     */
    public void setTimingEpisodes(TimeModel timingEpisodes) {
        this.mTimingEpisodes = 0;
        this.mCurTimeModel = timingEpisodes;
    }

    public void setSecondProgress(int secondProgress) {
        mSecondProgress = secondProgress;
    }

    public void showTopContainer(int showTag) {
        mTopContainer.setVisibility(showTag);
    }

    public void showBottomContainer(int showTag) {
        mBottomContainer.setVisibility(showTag);
    }

    public void showPreView(int showTag) {
        mVideoPreView.setPreVisibility(showTag);
    }

    public void showPrePoint(int showTag) {
        mTvPreViewPoint.setVisibility(showTag);
    }

    public void setChildLockVisible(int visibility) {
        mIvChildLock.setVisibility(visibility);
    }

    /**
     * 按是否全屏调整加载图的大小
     */
    public void updateLoadingSize() {
        if (mIvBuffLoading != null) {
            ViewGroup.LayoutParams lp = mIvBuffLoading.getLayoutParams();
            int widthSize = mIvBuffLoading.getResources().getDimensionPixelSize(isIfCurrentIsFullscreen() ? R.dimen.dimen_120 : R.dimen.dimen_89);
            if (lp != null) {
                if (lp.width != widthSize) {
                    lp.width = widthSize;
                    lp.height = widthSize;
                }
            } else {
                lp = new ViewGroup.LayoutParams(widthSize, widthSize);
                mIvBuffLoading.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_player_status:
                videoPlayOrPause();
                break;
            case R.id.iv_lock:
                onClickChildLock();
                break;
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void onClickChildLock() {
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.onClickChildLock();
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    public void videoPlayOrPause() {
        if (Utils.isRapidClick()) {
            return;
        }
        boolean isEnable = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);

        if (getCurrentState() == CURRENT_STATE_AUTO_COMPLETE
                && !mIsLastChapter && !isEnable
                && mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.playNextVideo();
        } else {
            clickStartIcon();
            setPlayBtnImage(isPlaying());
        }
        // Reports the state after the toggle, so the listener sees whether playback is now
        // running.
        if (mOnVideoViewClickListener != null) {
            mOnVideoViewClickListener.playStatisticsAndCheckTraffic(isPlaying());
        }
    }

    public void cancelAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    /**
     * Stops the lock animation and speed polling, and restores content so no overlay remains when
     * the view returns.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        resetBuffLoading();
        if (mUiStateService != null) {
            mUiStateService.restoreContentOnMainThread();
        }
    }

    /**
     * Toggles the lock icon: slides it out if shown, in if hidden.
     */
    public void showChildLockAnim() {
        if (mShowChildLock) {
            hideChildLock();
        } else {
            showChildLock();
        }
    }

    public void hideChildLock() {
        mShowChildLock = false;
        // Slides the icon up by its own measured height over 200 ms; it stays VISIBLE but moves
        // off its spot.
        mObjectAnimator = ObjectAnimator.ofFloat(mIvChildLock, "translationY", new float[]{0f, -mIvChildLock.getMeasuredHeight()}).setDuration(200);
        mObjectAnimator.start();
    }

    public void showChildLock() {
        mShowChildLock = true;
        // Visibility is restored before sliding back from above to its resting position.
        mIvChildLock.setVisibility(VISIBLE);
        mObjectAnimator = ObjectAnimator.ofFloat(mIvChildLock, "translationY", new float[]{-mIvChildLock.getMeasuredHeight(), 0f}).setDuration(200);
        mObjectAnimator.start();
    }
}
