package com.evronia.yayagushi.module.detail.ui.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.lib.common.utils.DateUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.AudioRecommentEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.FontTypefaceUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.AudioLabelBackgroundView;
import com.evronia.yayagushi.view.CircleImageView;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AudioDetailMainBoard extends BaseMainBoard {
    public View rootView;
    // 封面图片
    public CircleImageView coverImage;
    public FontTextView priceText;
    public AudioLabelBackgroundView priceBackground;

    public ImageView playButton;
    public ImageView nextButton;
    public ImageView preButton;

    public Animation loadingAnimation;
    public ObjectAnimator pointerAnimator;
    public ObjectAnimator coverAnimator;
    public ImageView loadingIcon;

    public TextView playTimeText;

    public TextView totalTimeText;
    public PlayerController playerController;
    public OnAudioDetailMainBoardListener mListener;
    public FontTextView progressText;
    public FontTextView freeTimeText;
    public Group freeTimeGroup;

    /**
     * Chapter handed to onChapterReady before restoreListenProgress asked for it; it is held here
     * until restoreListenProgress consumes it and clears it.
     */
    public ResourceChapterItem pendingChapter;
    public View pointerView;
    /**
     * True while the pointer sits at its 20-degree "playing" angle, so rotatePointerOn and
     * rotatePointerOff each animate only once per state change.
     */
    public boolean pointerRotated;
    public SeekBar seekBar;
    /**
     * Set while the user drags the seek bar; updateProgress returns early then, so player ticks do
     * not move the thumb under the finger.
     */
    public boolean tracking;
    /**
     * Set by restoreListenProgress when it needs a chapter that has not arrived yet, so the next
     * onChapterReady call draws it at once instead of storing it.
     */
    public boolean waitingForChapter;
    /**
     * Becomes true the first time doPlay runs and no shown code resets it; until then previous and
     * next clicks go through skipChapter instead of acting on the controller.
     */
    public boolean playRequested;
    /**
     * Last angle reported by the cover animator, so a restarted rotation continues from where the
     * previous one stopped.
     */
    public float coverRotation;
    /**
     * Fresco view that loads the cover; it is hidden once the copied bitmap has been put into
     * coverImage.
     */
    public SimpleDraweeView tempCoverImage;
    public FontTextView nameText;
    /**
     * Copy of the loaded cover owned by this view; release recycles it.
     */
    public Bitmap blurredCover;

    /**
     * Helper for bind progress and seek bar.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            syncWithPlayer();
        }
    };

    /**
     * Click callback for previous and next button.
     */
    public View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A selected button means "disabled" here (see setPreEnabled and setNextEnabled), so a
            // selected previous button only shows a toast.
            if (v.getId() == R.id.pre_iv) {
                if (preButton.isSelected()) {
                    ToastUtil.showCustomToast("已到第一集啦");
                } else if (playerController == null || !playRequested) {
                    skipChapter(-1);
                } else {
                    goToPrevious();
                }
            } else if (playerController == null || !playRequested) {
                skipChapter(1);
            } else {
                togglePlayback();
            }
        }

        // Repeats the disabled check because it is also reachable on its own, and skips the
        // controller call while the listener reports it is busy.
        private void goToPrevious() {
            if (preButton.isSelected()) {
                ToastUtil.showCustomToast("已到第一集啦");
                return;
            }
            if (null != mListener && mListener.isBusy()) return;
            playerController.stopPlayback();
        }

        // When the next button is disabled and the controller is on its last item, posts an
        // AudioRecommentEvent carrying the resource id, or 0 when no detail is bound; otherwise,
        // unless the listener is busy, marks the controller's load as incomplete.
        private void togglePlayback() {
            if (nextButton.isSelected()) {
                if (playerController.isLastItem()) {
                    EventBus.getDefault().post(
                            new AudioRecommentEvent(null != resourceDetail ? resourceDetail.id : 0L));
                }
            } else {
                if (null != mListener && mListener.isBusy()) {
                    return;
                }
                playerController.setLoadComplete(false);
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        // Timer that delays showing the large progress text, so short taps on the bar do not flash
        // it.
        private Disposable delayedSeekTask;
        // Seek target in milliseconds chosen while dragging; -1 means no seek is pending.
        private long pendingSeekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled, so programmatic setProgress calls from updateProgress
            // do not produce a seek. Example: progress 250 of the fixed max 1000 with a 200000 ms
            // duration gives a pending seek of 50000 ms, shown as 50 seconds in mm:ss.
            if (fromUser && playerController != null) {
                LogUtil.print(Log.DEBUG, "janedoe.onProgressChanged",
                        progress + "-->" + playerController.getDuration());
                pendingSeekPosition = (long) ((float) progress / 1000.0f
                        * (float) playerController.getDuration());
                String newTime = DateUtil
                        .formatSeconds(
                                Math.round((double) ((float) progress / 1000.0f
                                        * playerController.getDuration()) / 1000.0),
                                "mm:ss"
                        );
                playTimeText.setText(newTime);
                progressText.setText(
                        getResources().getString(
                                R.string.detail_main_board_audio_progress,
                                newTime, totalTimeText.getText().toString()
                        )
                );
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // The text and the listener callback appear only if the finger stays down for 200 ms;
            // the timer emits on the main thread, so it may touch views.
            delayedSeekTask = Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long l) {
                            progressText.setVisibility(VISIBLE);
                            progressText.setText(
                                    getResources().getString(
                                            R.string.detail_main_board_audio_progress,
                                            playTimeText.getText().toString(),
                                            totalTimeText.getText().toString()
                                    )
                            );
                            if (null != mListener) {
                                mListener.onTrackingChanged(tracking);
                            }
                        }
                    });
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // If the timer is still undisposed it has not emitted yet, so it is cancelled and
            // nothing shown needs hiding; once it has emitted, the text is hidden and the listener
            // is told tracking ended.
            tracking = false;
            if (delayedSeekTask != null && !delayedSeekTask.isDisposed()) {
                delayedSeekTask.dispose();
            } else {
                progressText.setVisibility(INVISIBLE);
                if (null != mListener) {
                    mListener.onTrackingChanged(tracking);
                }
            }

            // The seek is sent once on release rather than on every progress change, and the
            // pending value is reset so a later tap without a drag does not seek again.
            if (pendingSeekPosition != -1 && playerController != null) {
                playerController.seekTo(pendingSeekPosition);
                pendingSeekPosition = -1;
            }
        }
    };

    /**
     * Update information of seek bar and time tips.
     */
    public final void updateProgress() {
        // Skipped during a drag and when no controller is set; otherwise the bar is enabled
        // because live data is available.
        if (tracking) {
            return;
        }

        if (playerController == null) {
            return;
        }

        seekBar.setEnabled(true);

        // Both values are rounded to whole seconds. Example: duration 185432 ms gives 185 s; a
        // 92700 ms position gives 93 s, and the progress becomes 93 / 185 * 1000, about 502 on the
        // 0–1000 scale.
        long duration = Math.round((double) playerController.getDuration() / 1000.0);
        long position = Math.round((double) playerController.getBufferedPosition() / 1000.0);
        // Clamped so the bar never goes past its end and the elapsed label never exceeds the
        // total.
        if (position > duration) {
            position = duration;
        }
        long bufferProgress = 0;
        // A failing getPosition call is ignored and the value stays 0.
        try {
            bufferProgress = playerController.getPosition();
        } catch (Exception e) {
        }

        seekBar.setMax(1000);
        // With no known duration the bar and elapsed label reset to zero and the total label keeps
        // its previous text.
        if (duration > 0) {
            seekBar.setProgress((int) ((float) position * 1.0f / (float) duration * 1000));
            seekBar.setSecondaryProgress((int) ((float) bufferProgress * 1.0f / (float) duration));
            playTimeText.setText(DateUtil.formatSeconds(position, "mm:ss"));
            totalTimeText.setText(DateUtil.formatSeconds(duration, "mm:ss"));
        } else {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            playTimeText.setText(DateUtil.formatSeconds(0, "mm:ss"));
        }
    }

    /**
     * Show loading effect when loading resource.
     */
    public void showLoading() {
        // The visibility check keeps repeated calls from restarting the spin animation.
        if (loadingIcon.getVisibility() != VISIBLE) {
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.startAnimation(loadingAnimation);
        }
    }

    /**
     * Hide loading effect.
     */
    public void hideLoading() {
        // Clears the view animation and cancels the shared Animation object before hiding, so the
        // next showLoading starts it fresh.
        if (loadingIcon.getVisibility() == VISIBLE) {
            loadingIcon.clearAnimation();
            loadingAnimation.cancel();
            loadingIcon.setVisibility(INVISIBLE);
        }
    }

    public AudioDetailMainBoard(Context context) {
        this(context, null);
    }

    public AudioDetailMainBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Views must be looked up in initViews before setListeners attaches click and seek listeners
     * to them.
     */
    public AudioDetailMainBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setListeners();
    }

    public final void setListeners() {
        preButton.setOnClickListener(controlClickListener);
        nextButton.setOnClickListener(controlClickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick(View view) {
                skipChapter(0);
            }
        });

        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick(View v) {
                // On the XiaoDu channel, when ResourceUtils reports access as allowed, the tag
                // only shows a toast; in every other case it goes to the payment dialog check.
                if (UMengChannelUtil.isXiaoDuChannel()
                        && ResourceUtils.isAccessAllowed(resourceDetail, priceInfo)) {
                    ToastUtil.showCustomToast(getResources().getString(R.string.toast_nonsupport_download));
                    return;
                }
                showPaymentDialogIfNeeded();
            }
        });
    }

    public final void setPointerPivot() {
        // Posted so the pointer has been measured; the pivot is set as fractions of its width and
        // height, the point the rotation animators turn around.
        pointerView.post(new Runnable() {
            @Override
            public void run() {
                pointerView.setPivotX((float) pointerView.getWidth() * 0.634f);
                pointerView.setPivotY((float) pointerView.getHeight() * 0.145f);
            }
        });
    }

    private int getLayoutId() {
        // The layout chosen depends on the Cfg.logEnabled flag.
        return Cfg.logEnabled ? R.layout.detail_lat_entity_audio_info_by_height
                : R.layout.detail_lat_entity_audio_info;
    }

    public final void initViews(Context context) {
        // Inflated with attachToRoot true, so rootView is this board and all lookups below search
        // its own hierarchy.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        coverImage = rootView.findViewById(R.id.cover_iv);
        priceText = rootView.findViewById(R.id.price_tv);
        priceBackground = rootView.findViewById(R.id.price_bg);
        playButton = rootView.findViewById(R.id.play_iv);
        loadingIcon = rootView.findViewById(R.id.iv_play_loading);
        playTimeText = rootView.findViewById(R.id.tv_play_time);
        totalTimeText = rootView.findViewById(R.id.tv_total_time);
        progressText = rootView.findViewById(R.id.ftv_progress);
        freeTimeText = rootView.findViewById(R.id.free_time_tv);
        freeTimeGroup = rootView.findViewById(R.id.group_free_time);
        pointerView = rootView.findViewById(R.id.view_pointer);
        tempCoverImage = rootView.findViewById(R.id.temp_cover_iv);
        nameText = rootView.findViewById(R.id.name_tv);

        coverImage.setColorFilter(Color.parseColor("#33000000"));
        // Must run before setListeners uses seekBar, preButton and nextButton.
        findControlViews();
        setPointerPivot();
    }

    public final void findControlViews() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.player_loading_anim);
        seekBar = rootView.findViewById(R.id.progressSeekBar);
        preButton = rootView.findViewById(R.id.pre_iv);
        nextButton = rootView.findViewById(R.id.next_iv);
    }

    /**
     * Looks up the download record by a mission id built from the chapter's parent and chapter
     * ids, scoped to the current user. A record whose file is gone is deleted as a side effect and
     * the method returns false, so the next check does not find that stale record again.
     */
    public boolean isChapterDownloaded(ResourceChapterItem chapterItem) {
        DownloadItem downloadItem = DownloadDatabaseHelper.findItemByMissionAndChapter(
                DownloadUtils.buildMissionId(chapterItem.parentId, chapterItem.chapterItem.id),
                AccountHelper.getUserId());
        if (downloadItem != null) {
            if (DownloadUtils.getDownloadFile(downloadItem).exists())
                return true;
            else
                DownloadDatabaseHelper.deleteItemByMissionId(downloadItem.getMissionId());
        }
        return false;
    }

    /**
     * Skip the chapter.
     */
    public void skipChapter(@PlayType int playType) {
        if (resourceDetail.allAreaCanNotPlay()) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(getContext().getString(R.string.copyright_restriction_tips_all))
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .build()
                    .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else if (resourceDetail.someAreaCannotPlay()) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(getContext().getString(R.string.copyright_restriction_tips))
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .build()
                    .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else if (UMengChannelUtil.isXiaoDuChannel()
                && ResourceUtils.isAccessAllowed(resourceDetail, priceInfo)) {
            ToastUtil.showCustomToast(rootView.getContext().getString(R.string.toast_nonsupport_play_buy));
        } else {
            doPlay(playType);
        }
    }

    /**
     * Get the new chapter of audio item when switch chapter or play.
     *
     * @see #skipChapter(int)
     * @see #onChapterReady(ResourceChapterItem)
     */
    public final void doPlay(@PlayType int playType) {
        // The flag is set before the rapid-click guard, so even a swallowed click switches the
        // prev/next buttons over to controller actions.
        playRequested = true;
        if (Utils.isRapidClick()) return;

        // If the player already holds a chapter of this resource, it is acted on directly: a
        // downloaded chapter first requests storage read permission, otherwise the controller's
        // release is called at once. A chapter of another resource, or no current item, is
        // delegated to the listener. Current data that is not a ResourceChapterItem leads to no
        // action.
        if (playerController != null && playerController.getCurrentItem() != null) {
            Object data = playerController.getCurrentItem().getData();
            if (data instanceof ResourceChapterItem) {
                ResourceChapterItem chapterItem = (ResourceChapterItem) data;
                // the playing chapter belongs to this resource
                if (chapterItem.parentId == resourceId) {
                    if (isChapterDownloaded(chapterItem)) {
                        requestPermissionAndPlay();
                    } else {
                        playerController.release();
                    }
                } else {
                    if (null != mListener) {
                        mListener.onPlayRequest(playType);
                    }
                }
            }
        } else if (null != mListener) {
            mListener.onPlayRequest(playType);
        }
    }

    public final void requestPermissionAndPlay() {
        // Requires the context to be an Activity; if the permission is denied a toast is shown and
        // the controller is left untouched.
        PermissionsUtil.getInstance().requestPermissions((Activity) getContext(), new PermissionCallback() {
            @Override
            public void onPermissionResult(Permission permission) {
                if (permission.granted) {
                    playerController.release();
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(
                            R.string.permission_not_grant));
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Bind the listen progress.
     */
    public final void restoreListenProgress() {
        // The stored record's position and length are passed to formatSeconds as seconds. The bar
        // stays disabled because it shows a saved state, not live playback.
        ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resourceId);
        if (record != null) {
            seekBar.setMax(1000);
            seekBar.setEnabled(false);
            long duration = record.chapterPlayTime;
            long position = record.chapterPosition;
            seekBar.setProgress((int) ((float) position * 1.0f / (float) duration * 1000));
            playTimeText.setText(DateUtil.formatSeconds(position, "mm:ss"));
            totalTimeText.setText(DateUtil.formatSeconds(duration, "mm:ss"));
        } else {
            // No record: use the chapter length if onChapterReady already supplied it, otherwise
            // raise waitingForChapter so the next onChapterReady draws it.
            if (pendingChapter == null) {
                waitingForChapter = true;
            } else {
                showChapterProgress(pendingChapter);
                pendingChapter = null;
            }
        }
        // The previous button is always shown as disabled in this state.
        setPreEnabled(false);
    }

    public void release() {
        // Removing the pending progressUpdater ends the sync loop so it stops touching views after
        // release.
        removeCallbacks(progressUpdater);
        hideLoading();
        stopCoverAnimation();
        stopPointerAnimation();
        cancelCountdown();
        if (null != blurredCover) {
            blurredCover.recycle();
        }
    }

    /**
     * Setup the progress item of the controlButtons.
     */
    public void onChapterReady(ResourceChapterItem item) {
        // Pairs with restoreListenProgress: whichever of the two runs second does the drawing.
        // When nothing is waiting, the item is only stored, and a later call replaces it.
        if (waitingForChapter) {
            waitingForChapter = false;
            if (item != null && item.chapterItem != null) {
                showChapterProgress(item);
            }
        } else {
            pendingChapter = item;
        }
    }

    /**
     * Show the length of chapter.
     */
    public final void showChapterProgress(ResourceChapterItem resourceChapterItem) {
        // Shows the chapter's playTime as the total with a zero position; the seek bar is disabled
        // until live playback data replaces it.
        if (resourceChapterItem != null) {
            seekBar.setMax(1000);
            seekBar.setEnabled(false);
            long duration = resourceChapterItem.chapterItem.playTime;
            long position = 0;
            seekBar.setProgress((int) ((float) position * 1.0f / (float) duration * 1000));
            playTimeText.setText(DateUtil.formatSeconds(position, "mm:ss"));
            totalTimeText.setText(DateUtil.formatSeconds(duration, "mm:ss"));
        }
    }

    public void setOnAudioDetailMainBoardListener(OnAudioDetailMainBoardListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindData(ResourceDetailSet set) {
        super.bindData(set);
        // The controller comes from the MediaPlayerUtils singleton, so this board reflects
        // whatever the shared player is doing, which may be another resource.
        PlayerController playerController1 = MediaPlayerUtils.getInstance().getPlayerController();
        setPlayController(playerController1);
        syncWithPlayer();
        setNameVisibility(VISIBLE);
    }

    @Override
    public void setCover(String cover) {
        // Fresco loads the cover into tempCoverImage; the postprocessor also hands a copy of the
        // decoded bitmap to coverImage, which is the view rotated by the cover animator.
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Utils.parseUriOrEmpty(cover))
                        .setPostprocessor(new BasePostprocessor() {
                            @Override
                            public void process(Bitmap bitmap) {
                                super.process(bitmap);

                                // Fresco postprocessors may run off the main thread, so the copy
                                // is done on the UI thread, and only when the context is an
                                // Activity.
                                if (getContext() instanceof Activity) {
                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Delayed one second, so the bitmap is checked for
                                            // recycling before use; it is copied because the
                                            // postprocessed bitmap belongs to the image pipeline.
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != bitmap && !bitmap.isRecycled()) {
                                                        int size = coverImage.getMeasuredWidth();
                                                        // Scaled down to coverImage's measured width when
                                                        // that is smaller and already measured; otherwise
                                                        // copied at full size.
                                                        if (size < bitmap.getWidth() && size > 0) {
                                                            blurredCover = Bitmap.createScaledBitmap(bitmap, size, size, true);
                                                        } else {
                                                            blurredCover = Bitmap.createBitmap(bitmap);
                                                        }
                                                        if (null != blurredCover) {
                                                            coverImage.setImageBitmap(blurredCover);
                                                            tempCoverImage.setVisibility(INVISIBLE);
                                                        }
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    });
                                }
                            }
                        })
                        .build();

        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(tempCoverImage.getController())
                .build();
        tempCoverImage.setController(draweeController);
    }

    @Override
    public void updateFreeTime() {
        // Remaining free time in whole seconds, shown in the largest fitting unit with integer
        // division. Example: 5400000 ms left gives 5400 s, which is at least 3600 but under 86400,
        // so the hour string gets 5400 / 60 / 60 = 1.
        long time = resourceDetail.freeEndTime - System.currentTimeMillis();
        time = time / 1000;
        if (time > 0) {
            freeTimeGroup.setVisibility(VISIBLE);
            if (time < 60) {
                freeTimeText.setText(
                        priceText.getResources().getString(R.string.detail_main_board_free_time_second, time)
                );
            } else if (time < 60 * 60) {
                freeTimeText.setText(
                        priceText.getResources().getString(R.string.detail_main_board_free_time_minute, time / 60)
                );
            } else if (time < 60 * 60 * 24) {
                freeTimeText.setText(
                        priceText.getResources().getString(R.string.detail_main_board_free_time_hour, time / 60 / 60)
                );
            } else {
                freeTimeText.setText(
                        priceText.getResources().getString(R.string.detail_main_board_free_time_day, time / 60 / 60 / 24)
                );
            }
        } else {
            // With no free time left the price tag is rendered again through setPrice.
            setPrice(priceInfo);
        }
    }

    @Override
    public void setPrice(PriceInfo priceInfo) {
        // Every branch starts from a hidden state, so a priceInfo of null or a priceType of 0
        // leaves no tag and no free-time group visible.
        hidePriceViews();
        if (null == priceInfo) {
            return;
        }

        // The strategy is copied onto resourceDetail first because the ResStrategyHelper checks
        // below read it from there.
        resourceDetail.strategy = priceInfo.strategy;

        if (priceInfo.priceType == 0) {
            // do nothing
        } else if ("all".equalsIgnoreCase(priceInfo.buys)) {
            showPriceTag(Color.parseColor("#ff36ccc3"));
            priceText.setTypeface(FontTypefaceUtil.typefaceSecondary);
            priceText.setText("已购");
            cancelCountdown();
        } else if (ResStrategyHelper.isLimitFree(resourceDetail.strategy)) {
            // A limited-free window still open shows the remaining time and starts the countdown;
            // after it has ended the tag falls back to VIP or paid and the countdown is cancelled.
            if (resourceDetail.freeEndTime > System.currentTimeMillis()) {
                updateFreeTime();
                startCountdown();
                if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                    showPriceTag(Color.parseColor("#ffddaa5f"));
                    priceText.setTypeface(FontTypefaceUtil.typefaceTertiary);
                    priceText.setText("VIP");
                } else {
                    showPriceTag(Color.parseColor("#ff3cb1d7"));
                    priceText.setTypeface(FontTypefaceUtil.typefaceSecondary);
                    priceText.setText("付费");
                }
            } else {
                if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                    showPriceTag(Color.parseColor("#ffddaa5f"));
                    priceText.setTypeface(FontTypefaceUtil.typefaceTertiary);
                    priceText.setText("VIP");
                } else {
                    showPriceTag(Color.parseColor("#ff3cb1d7"));
                    priceText.setTypeface(FontTypefaceUtil.typefaceSecondary);
                    priceText.setText("付费");
                }
                cancelCountdown();
            }
        } else {
            // Neither bought nor limited-free: a VIP or paid tag depending on the strategy, with
            // any countdown cancelled.
            if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                showPriceTag(Color.parseColor("#ffddaa5f"));
                priceText.setTypeface(FontTypefaceUtil.typefaceTertiary);
                priceText.setText("VIP");
                cancelCountdown();
            } else {
                showPriceTag(Color.parseColor("#ff3cb1d7"));
                priceText.setTypeface(FontTypefaceUtil.typefaceSecondary);
                priceText.setText("付费");
                cancelCountdown();
            }
        }
    }

    public final void hidePriceViews() {
        priceBackground.setVisibility(INVISIBLE);
        priceText.setVisibility(INVISIBLE);
        freeTimeGroup.setVisibility(GONE);
    }

    public final void showPriceTag(@ColorInt int color) {
        priceBackground.setVisibility(VISIBLE);
        priceText.setVisibility(VISIBLE);
        priceBackground.setPaintColor(color);
    }

    public void setNextEnabled(boolean enabled) {
        // The selected state is inverted: a disabled button is marked selected, and the click
        // listener checks isSelected to refuse the action.
        nextButton.setSelected(!enabled);
    }

    public void setPreEnabled(boolean enabled) {
        preButton.setSelected(!enabled);
    }

    public void setPlayController(PlayerController playController) {
        this.playerController = playController;
    }

    /**
     * The bar is enabled only when the current item is a chapter of this resource and playState is
     * 3 or 4; every other case, including no controller or no current item, disables it.
     */
    public void setSeekBarEnabled(int playState) {
        if (playerController != null) {
            MusicItem currentItem = playerController.getCurrentItem();
            if (currentItem != null) {
                ResourceChapterItem chapterItem = (ResourceChapterItem) currentItem.getData();
                if (chapterItem.parentId == resourceId && (playState == 3
                        || playState == 4)) {
                    seekBar.setEnabled(true);
                } else {
                    seekBar.setEnabled(false);
                }
            } else {
                seekBar.setEnabled(false);
            }
        } else {
            seekBar.setEnabled(false);
        }
    }

    /**
     * This method is responsible for update the interface status for the progress change event,
     * including the play button and progress text and the seek bar information
     */
    public void syncWithPlayer() {
        // Live data is used only when the player's current chapter belongs to this resource;
        // otherwise the saved or first-chapter progress is shown and no further update is
        // scheduled.
        if (playerController != null && playerController.getCurrentItem() != null) {
            ResourceChapterItem chapterItem = (ResourceChapterItem) playerController.getCurrentItem().getData();
            if (chapterItem.parentId == resourceId) {
                refreshPlayState();
                updateProgress();
                scheduleProgressUpdate();
            } else {
                restoreListenProgress();
            }
        } else {
            restoreListenProgress();
        }
    }

    public final void refreshPlayState() {
        // Cover rotation is stopped first and restarted only in the playing branch, so every other
        // state leaves the cover frozen at coverRotation.
        stopCoverAnimation();
        if (playerController != null) {
            if (playerController.isPlaying()) {
                hideLoading();
                rotatePointerOn();
                playButton.setContentDescription("暂停当前资源");
                playButton.setImageResource(R.drawable.button_stop_picture_book);
                startCoverRotation();
            } else if (playerController.isBuffering()) {
                hideLoading();
                rotatePointerOff();
                playButton.setContentDescription("播放当前资源");
                playButton.setImageResource(R.drawable.button_play_picture_book);
            } else if (playerController.hasNext()) {
                rotatePointerOff();
                playButton.setContentDescription("播放当前资源");
                showLoading();
            } else {
                hideLoading();
                rotatePointerOff();
                playButton.setContentDescription("播放当前资源");
                playButton.setImageResource(R.drawable.button_play_picture_book);
            }
        } else {
            hideLoading();
            rotatePointerOff();
            playButton.setContentDescription("播放当前资源");
            playButton.setImageResource(R.drawable.button_play_picture_book);
        }
    }

    public final void rotatePointerOn() {
        if (!pointerRotated) {
            // A single 500 ms swing from 0 to 20 degrees; with a repeat count of 0 the REVERSE
            // mode has no effect.
            pointerAnimator = ObjectAnimator.ofFloat(pointerView, "rotation", 0, 20);
            pointerAnimator.setDuration(500);
            pointerAnimator.setRepeatCount(0);
            pointerAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pointerAnimator.start();
            pointerRotated = true;
        }
    }

    public final void rotatePointerOff() {
        if (pointerRotated) {
            // Mirror of rotatePointerOn, swinging from 20 back to 0 degrees.
            pointerAnimator = ObjectAnimator.ofFloat(pointerView, "rotation", 20, 0);
            pointerAnimator.setDuration(500);
            pointerAnimator.setRepeatCount(0);
            pointerAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pointerAnimator.start();
            pointerRotated = false;
        }
    }

    /**
     * Schedules the next progress refresh shortly after the next whole second.
     */
    public final void scheduleProgressUpdate() {
        if (playerController == null) {
            return;
        }

        // Updates continue only while the player is playing or reports hasNext. The delay aims
        // just past the next whole second of the position, and adds a second when that is under
        // 200 ms. Example: 92300 ms gives 700 ms; 92850 ms gives 150 ms, which becomes 1150 ms. A
        // negative position uses a flat 1000 ms.
        if (playerController.hasNext() || playerController.isPlaying()) {
            long delayMs;
            long used = playerController.getBufferedPosition();
            if (used >= 0) {
                delayMs = 1000 - used % 1000;
            } else {
                delayMs = 1000;
            }
            if (delayMs < 200) {
                delayMs += 1000;
            }
            postDelayed(progressUpdater, delayMs);
        }
    }

    public void setNameVisibility(int visibility) {
        // Does nothing until a resource detail is bound, since the name comes from it.
        if (resourceDetail != null) {
            nameText.setVisibility(visibility);
            nameText.setText(resourceDetail.name);
        }
    }

    public void stopCoverAnimation() {
        // Only a running animator is cancelled; coverRotation keeps the angle it reached.
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
            coverImage.clearAnimation();
        }
    }

    public void stopPointerAnimation() {
        // Only a running animator is cancelled, leaving the pointer at whatever angle it had
        // reached.
        if (pointerAnimator != null && pointerAnimator.isRunning()) {
            pointerAnimator.cancel();
            pointerView.clearAnimation();
        }
    }

    public void startCoverRotation() {
        stopCoverAnimation();
        // One full turn every 24 seconds, repeated forever, starting from the saved angle.
        // Example: stopped at 90 degrees, the next run goes from 90 to 450.
        coverAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", coverRotation, coverRotation + 360);
        coverAnimator.setDuration(24 * 1000);
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setInterpolator(new LinearInterpolator());  // 保持线性rotation
        coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() != null) {
                    // Records each frame's angle so stopCoverAnimation followed by
                    // startCoverRotation resumes without a jump.
                    coverRotation = (float) animation.getAnimatedValue();
                }
            }
        });
        coverAnimator.start();
    }

    /**
     * 表示播放请求来源
     */
    public @interface PlayType {
    }

    /**
     * Implemented by the host. isBusy blocks the controller actions of the previous and next
     * buttons while it returns true. onPlayRequest receives play requests this board does not
     * serve itself. onTrackingChanged reports when the delayed drag display starts and when it
     * ends.
     */
    public interface OnAudioDetailMainBoardListener {

        boolean isBusy();

        void onPlayRequest(@PlayType int playType);

        void onTrackingChanged(boolean tracking);
    }

}
