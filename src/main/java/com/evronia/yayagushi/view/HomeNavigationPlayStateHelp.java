/*
 * Shows the cover of the most recent listening record in a round view, spins it while the player
 * is playing, and resumes that record when the view is clicked. The constructor reads the latest
 * ListenRecord to set the cover and the initial rotation. onAttachedToWindow registers a receiver
 * for player state broadcasts and builds the rotation animator, and onDetachedFromWindow undoes
 * both, so the host view must pair those two calls. Each broadcast forces the view visible, maps
 * the integer state onto start, pause or reset of the rotation, and may rebroadcast a play, pause
 * or finish state through bydStateNotify. A click reads the latest record again and routes on its
 * resourceType and isInteraction to a detail, book, interaction or video screen.
 */
package com.evronia.yayagushi.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.PlayerStateChangeBroadcaster;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

public class HomeNavigationPlayStateHelp implements View.OnClickListener {

    /**
     * Written only by stopAnimation, which resets it to 0 and applies it, so a stopped view always
     * returns upright.
     */
    private float mCurrentAngle = 0f;

    public HomeNavigationPlayStateHelp(RoundDraweeView playView) {
        this.playView = playView;
        playView.setOnClickListener(this);
        // At construction no animator exists yet, so a playing state here cannot start the
        // rotation; spinning begins only after onAttachedToWindow, on a later broadcast or
        // updatePlayState call.
        updatePlayState();
    }

    private RoundDraweeView playView;

    private ObjectAnimator mObjectAnimator;

    /**
     * 更新动画状态
     */
    private void updateAnimation(int playerState) {
        // Only 3 starts rotation. 4 cancels it and leaves the view at its current angle. Any other
        // value, such as the default 1 from a broadcast without the extra, also resets the angle
        // to 0. Because the animator always runs from 0 to 360, a start after a pause begins again
        // from 0.
        if (playerState == 4) {
            pauseAnimation();
        } else if (playerState == 3) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // The isRunning check stops repeated state-3 broadcasts from restarting a running animator
        // at 0 degrees.
        if (mObjectAnimator != null && !mObjectAnimator.isRunning()) {
            mObjectAnimator.start();
        }
    }

    /**
     * 暂停动画
     */
    private void pauseAnimation() {
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Unlike pauseAnimation, this also resets the rotation, even when no animator exists yet.
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }
        mCurrentAngle = 0f;
        playView.setRotation(mCurrentAngle);
    }

    /**
     * 获取上下文对象
     */
    final Context getContext() {
        // The receiver is registered and unregistered through this same context, so both calls
        // reach one Context.
        return playView.getContext();
    }

    private BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Any non-null broadcast shows the view again, even if updatePlayState hid it
                // because no record existed.
                playView.setVisibility(View.VISIBLE);
                // A missing extra yields 1, which falls into the stop branch of updateAnimation.
                int playState = intent.getIntExtra(PlayerStateChangeBroadcaster.playerStateExtra, 1);
                updateAnimation(playState);
                bydStateNotify(playState);
            }
        }
    };

    public void onAttachedToWindow() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so each detach must follow an attach.
        getContext().registerReceiver(playerStateReceiver,PlayerStateChangeBroadcaster.createIntentFilter());
        // The animator is built once per attach, because detach sets it to null.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(playView, "rotation", 0f, 360f);
            // 24 × 1000 = 24000 ms per full turn, or 15 degrees per second, kept constant by the
            // linear interpolator and repeated without end.
            mObjectAnimator.setDuration(24 * 1000);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    public void onClick(View v) {
        // The record is read again on each click, so a click with no history does nothing.
        ListenRecord latestRecord = ListenRecordDatabaseHelper.getLatestRecord();
        if (latestRecord != null) {
            switch (latestRecord.resourceType) {
                case 0:
                    gotoPlayer(latestRecord);
                    break;
                case 1:
                    if (latestRecord.isInteraction == 0) {
                        gotoPlayer(latestRecord);
                    } else {
                        gotoInteraction(latestRecord);
                    }
                    break;
                case 2:
                    gotoVideo(v.getContext(), latestRecord);
                    break;
                // Any other resourceType only shows the empty-content toast.
                default:
                    ToastUtil.showCustomToast(v.getContext().getString(R.string.tips_player_empty_content));
                    break;
            }
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void gotoPlayer(ListenRecord pListenRecord) {
        final PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        // -1 marks "no id found" and leads to the toast below.
        long id = -1;
        // A loaded player item takes priority over the record, and its data is taken as a
        // ResourceChapterItem whose parentId is used. Otherwise resourceId "123" gives 123, and
        // "abc" leaves -1.
        if (playerController != null && playerController.getCurrentItem() != null) {
            id = ((ResourceChapterItem) playerController.getCurrentItem().getData()).parentId;
        } else if (!TextUtils.isEmpty(pListenRecord.resourceId)){
            try {
                id = Long.parseLong(pListenRecord.resourceId);
            } catch (NumberFormatException pE) {
                pE.printStackTrace();
            }
        }

        // Type 0 opens the full detail screen and type 1 goes to jumpToHuiBen. A negative id or
        // any other type shows the toast.
        if (id >= 0 && pListenRecord.resourceType == 0) {
            JumpManager.jumpToResourceDetailFull(getContext(), id, true);
        } else if (id >= 0 && pListenRecord.resourceType == 1) {
            jumpToHuiBen(id, pListenRecord);
        } else {
            ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void gotoVideo(Context context, ListenRecord pListenRecord) {
        try {
            // chapterPosition is multiplied by 1000L in long arithmetic, so 90 becomes 90000. A
            // non-numeric resourceId or any other exception shows the toast instead.
            JumpManager.jumpToVideoSeek(context,Long.parseLong(pListenRecord.resourceId),true, pListenRecord.chapterPosition*1000L, pListenRecord.chapterSection);
        } catch (Exception e) {
            ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void gotoInteraction(ListenRecord pListenRecord) {
        // The permission request needs a FragmentActivity. With any other context, or if an
        // exception is thrown, the click does nothing.
        if (getContext() instanceof FragmentActivity) {
            try {
                PermissionsUtil.getInstance().requestPermissions((FragmentActivity) getContext(), new PermissionCallback() {
                            @Override
                            public void onPermissionResult(Permission permission) {
                                if (permission.granted) {
                                    // A record marked as read to the end restarts at section 0;
                                    // otherwise it resumes at chapterSection.
                                    InteractionJumpHelper.playInteractionByVersion((FragmentActivity) getContext(), Long.parseLong(pListenRecord.resourceId), pListenRecord.isLocalReadFinish() ? 0 : pListenRecord.chapterSection);
                                } else {
                                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                                }
                            }
                        },
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } catch (Exception ignored) {
            }
        }
    }

    private void jumpToHuiBen(long id, ListenRecord pListenRecord) {
        // This follows the same permission flow as gotoInteraction, but the jump is made with the
        // id already resolved by gotoPlayer.
        PermissionsUtil.getInstance().requestPermissions((FragmentActivity) getContext(), new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Permission permission) {
                        if (permission.granted) {
                            HbJumpHelper.openBook((FragmentActivity) getContext(), id, pListenRecord.isLocalReadFinish() ? 0 : pListenRecord.chapterSection);
                        } else {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                        }
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void onDetachedFromWindow() {
        // This undoes onAttachedToWindow. Setting the animator to null makes the next attach build
        // a fresh one.
        getContext().unregisterReceiver(playerStateReceiver);
        if (mObjectAnimator != null) {
            mObjectAnimator.removeAllUpdateListeners();
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
        playView.clearAnimation();
    }

    /**
     * With no record the view becomes INVISIBLE rather than GONE, so its layout space is kept.
     */
    public void updatePlayState() {
        ListenRecord latestRecord = ListenRecordDatabaseHelper.getLatestRecord();
        if (latestRecord != null) {
            playView.setVisibility(View.VISIBLE);
            // A null cover is passed as an empty string to CoverUtils.
            playView.setImageURI(CoverUtils.getCoverUrl(latestRecord.cover == null ? "" : latestRecord.cover));
            updateAnimation(latestRecord);
        } else {
            stopAnimation();
            playView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新动画状态
     */
    private void updateAnimation(ListenRecord listenRecord) {
        // Only type 0 records and non-interactive type 1 records follow the media player; every
        // other record stops the rotation.
        if (listenRecord.resourceType == 0 || (listenRecord.resourceType == 1 && listenRecord.isInteraction == 0)) {
            // This starts at 1, the stop case. Playing is checked before buffering, so a
            // controller reporting both gives 3.
            int playState = 1;
            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            if (playerController != null && playerController.getCurrentItem() != null) {
                if (playerController.isPlaying()) {
                    playState = 3;
                } else if (playerController.isBuffering()) {
                    playState = 4;
                }
            }
            updateAnimation(playState);
        } else {
            stopAnimation();
        }
    }

    private static final String EXTRA_PLAY_STATE = "EXTRA_PLAY_STATE";
    private static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";

    private static final String EXTRA_PROGRAM_NAME = "EXTRA_PROGRAM_NAME";

    /**
     * These are the action and extras of the broadcast built by sendBydPlayState; the play-state
     * extra is one of the three state strings below.
     */
    private static final String NOTIFY_ACTION = "com.byd.action.NOTIFY_AUTOVOICE_CURRENT_STATE";
    private static final String STATE_PLAY = "STATE_PLAY";
    private static final String STATE_PAUSE = "STATE_PAUSE";
    private static final String STATE_FINISH = "STATE_FINISH";

    /**
     * Acts only when the channel check passes and the latest record has type 0. For example, 3
     * becomes STATE_PLAY, 4 becomes STATE_PAUSE, and 1 becomes STATE_FINISH, sent with that
     * record's chapterName.
     */
    private void bydStateNotify(int playState){
        if (UMengChannelUtil.isCarBydChannel()) {
            final ListenRecord latestRecord = ListenRecordDatabaseHelper.getLatestRecord();
            if (latestRecord != null && latestRecord.resourceType == 0) {
                String state;
                switch (playState) {
                    case 3:
                        state = STATE_PLAY;
                        break;
                    case 4:
                        state = STATE_PAUSE;
                        break;
                    default:
                        state = STATE_FINISH;
                        break;
                }
                sendBydPlayState(state, latestRecord.chapterName);
            }
        }
    }

    private void sendBydPlayState(String playState, String title) {
        final Intent intent = new Intent(NOTIFY_ACTION);
        intent.putExtra(EXTRA_PACKAGE_NAME, MainApplication.getInstance().getPackageName());
        intent.putExtra(EXTRA_PLAY_STATE, playState);
        intent.putExtra(EXTRA_PROGRAM_NAME, title);
        // The intent names no target package, so it reaches any receiver registered for
        // NOTIFY_ACTION.
        MainApplication.getInstance().sendBroadcast(intent);
    }
}
