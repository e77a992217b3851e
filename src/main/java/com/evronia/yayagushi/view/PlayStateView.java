/*
 * Shows an animated play-state indicator and, when tapped, resumes the most recent listen record.
 * The indicator is driven from two places. updatePlayState reads the latest record from
 * ListenRecordDatabaseHelper and the player controller's state. A broadcast receiver, registered
 * only while the view is attached, starts or stops the animation on each player state change. A
 * tap goes through ResumeLatestRecordClickListener, whose onClick passes a closure and its
 * MediaPlayApply annotation to MediaPlayAspect.playApplySound. The closure runs handleClick, which
 * routes by resource type to the player, picture-book, interaction or video screen.
 */
package com.evronia.yayagushi.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.PlayerStateChangeBroadcaster;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放音乐状态
 */
public class PlayStateView extends FrameLayout {

    /**
     * HOME_IMAGE_STYLE selects the play_state drawable and a 36 by 40 size. Any other value
     * selects play_state2 and a 42 by 42 size.
     */
    public static final int HOME_IMAGE_STYLE = 0, TOP_IMAGE_STYLE = 1;

    private ImageView playStateIv;
    /**
     * This is the image's background cast to AnimationDrawable. It is re-read whenever the
     * background changes, so start and stop always act on the drawable currently shown.
     */
    private AnimationDrawable playAnimationDrawable;
    /**
     * Read only by initView, and setImageStyle does not update it.
     */
    private int mImageStyle;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it reacts to
     * player broadcasts only while the view is attached.
     */
    private BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Any non-null broadcast makes the indicator visible, whatever updatePlayState decided
            // before.
            playStateIv.setVisibility(VISIBLE);

            // States 1 and 4 stop the animation and every other value starts it. A broadcast
            // without the extra defaults to 1 and so stops it.
            int playState = intent.getIntExtra(PlayerStateChangeBroadcaster.playerStateExtra, 1);
            if (playState == 1
                    || playState == 4) {
                hidePlayAnim();
            } else {
                showPlayAnim();
            }
        }
    };

    public PlayStateView(@NonNull Context context) {
        this(context, null);
    }

    public PlayStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public PlayStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PlayStateView);
        if (typedArray != null) {
            // Index 0 is the first attribute of the PlayStateView styleable. It falls back to
            // HOME_IMAGE_STYLE when the attribute is not set.
            mImageStyle = typedArray.getInt(0, HOME_IMAGE_STYLE);
            typedArray.recycle();
        }

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout root must be an ImageView. Inflating with this as parent but not attached
        // gives it FrameLayout params, which the cast below relies on.
        playStateIv = (ImageView) inflater.inflate(R.layout.listen_playstate_layout, this, false);
        playStateIv.setBackgroundResource(mImageStyle == HOME_IMAGE_STYLE ? R.drawable.play_state : R.drawable.play_state2);
        // The play_state drawables must be AnimationDrawable, or this cast throws during
        // construction.
        playAnimationDrawable = (AnimationDrawable) playStateIv.getBackground();
        addView(playStateIv);
        // This also binds the click listener, so the view is clickable as soon as it is built.
        updatePlayState();
        LayoutParams playStateViewParams = (LayoutParams) playStateIv.getLayoutParams();
        playStateViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        playStateIv.setLayoutParams(playStateViewParams);
    }

    private void setPlayViewClickListener() {
        // Each call installs a new listener that replaces the previous one. Because
        // updatePlayState calls this, every refresh rebinds it.
        playStateIv.setOnClickListener(new ResumeLatestRecordClickListener(this));
    }

    /**
     * Does nothing unless the context is a FragmentActivity. Once the storage permissions are
     * granted, it opens the interaction at section 0 if the record is marked locally finished,
     * otherwise at its chapterSection. An exception thrown while requesting permissions is caught
     * with no message shown.
     */
    final void gotoInteraction(ListenRecord record) {
        if (getContext() instanceof FragmentActivity) {
            try {
                PermissionsUtil.getInstance().requestPermissions((FragmentActivity) getContext(), new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Permission permission) {
                        if (permission.granted) {
                            InteractionJumpHelper.playInteractionByVersion((FragmentActivity) getContext(), Long.parseLong(record.resourceId), record.isLocalReadFinish() ? 0 : record.chapterSection);
                        } else {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The target is chosen from the player's current item, not from the record. Parent type 0
     * opens the full resource detail page and type 1 opens the picture book. Any other type, a
     * missing controller or no current item shows the empty-content toast. The record only
     * supplies the section for the picture-book route.
     */
    final void gotoPlayer(ListenRecord record) {
        PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        if (playerController != null && playerController.getCurrentItem() != null) {
            // Assumes the current item's data is a ResourceChapterItem.
            ResourceChapterItem data = (ResourceChapterItem) playerController.getCurrentItem().getData();
            switch (data.parentResourceType) {
                case 0:
                    JumpManager.jumpToResourceDetailFull(getContext(), data.parentId, true);
                    break;
                case 1:
                    jumpToHuiBen(data.parentId, record);
                    break;
                default:
                    ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
            }
        } else {
            ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
        }
    }

    final void gotoVideo(Context context, ListenRecord record) {
        try {
            // chapterPosition is scaled by 1000 in long arithmetic, so for example 75 becomes
            // 75000 without int overflow. Any exception, including a non-numeric resourceId, falls
            // to the toast below.
            JumpManager.jumpToVideoSeek(context, Long.parseLong(record.resourceId), true, record.chapterPosition * 1000L, record.chapterSection);
        } catch (Exception e) {
            ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every registration here must be matched by the unregister in onDetachedFromWindow, since
        // unregisterReceiver throws for a receiver that is not registered.
        getContext().registerReceiver(playerStateReceiver, PlayerStateChangeBroadcaster.createIntentFilter());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(playerStateReceiver);
    }

    /**
     * Unlike the constructor, this also resizes the image through setImageLayout. It does not
     * change mImageStyle.
     */
    public void setImageStyle(int style) {
        playStateIv.setBackgroundResource(style == HOME_IMAGE_STYLE ? R.drawable.play_state : R.drawable.play_state2);
        playAnimationDrawable = (AnimationDrawable) playStateIv.getBackground();
        setImageLayout(style);
        updatePlayState();
    }

    public void updatePlayState() {
        // Type 2, and type 1 with a non-zero isInteraction, show a static indicator. All other
        // types, and no record at all, follow the player's state.
        ListenRecord record = ListenRecordDatabaseHelper.getLatestRecord();

        if (record != null) {
            switch (record.resourceType) {
                case 1://绘本
                    if (record.isInteraction == 0) {
                        updateForAudioOrStaticPicture();
                    } else {
                        updateForVideoOrInteractionPicture();
                    }
                    break;
                case 2: //视频
                    updateForVideoOrInteractionPicture();
                    break;
                default:
                    updateForAudioOrStaticPicture();
                    break;
            }
        } else {
            updateForAudioOrStaticPicture();
        }
        setPlayViewClickListener();
    }

    /**
     * With no controller or no current item, visibility and animation are left as they were.
     */
    private void updateForAudioOrStaticPicture() {
        PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        if (playerController != null && playerController.getCurrentItem() != null) {
            playStateIv.setVisibility(VISIBLE);

            // Prepared or buffering stops the animation, and any other controller state starts it.
            if (playerController.isPrepared() || playerController.isBuffering()) {
                hidePlayAnim();
            } else {
                showPlayAnim();
            }
        }
    }

    private void updateForVideoOrInteractionPicture() {
        playStateIv.setVisibility(VISIBLE);
        hidePlayAnim();
    }

    private void showPlayAnim() {
        if (playAnimationDrawable != null && !playAnimationDrawable.isRunning()) {
            playAnimationDrawable.start();
        }
    }

    private void hidePlayAnim() {
        if (playAnimationDrawable != null) {
            playAnimationDrawable.stop();
        }
    }

    /**
     * 跳转到绘本
     */
    private void jumpToHuiBen(final long resourceId, final ListenRecord record) {
        // Casts the context to FragmentActivity unchecked. Once permission is granted, it opens
        // the book at section 0 if the record is locally finished, otherwise at its
        // chapterSection. A denial shows the permission toast.
        PermissionsUtil.getInstance().requestPermissions((FragmentActivity) getContext(), new PermissionCallback() {
            @Override
            public void onPermissionResult(Permission permission) {
                if (permission.granted) {
                    HbJumpHelper.openBook((FragmentActivity) getContext(), resourceId, record.isLocalReadFinish() ? 0 : record.chapterSection);
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void setImageLayout(int style) {
        ViewGroup.LayoutParams params = playStateIv.getLayoutParams();
        // dimenToPx converts the dimension resources to pixels. The home style gets 36 wide by 40
        // high, and any other style gets 42 by 42.
        params.width = style == HOME_IMAGE_STYLE ? ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_36) : ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_42);
        params.height = style == HOME_IMAGE_STYLE ? ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_40) : ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_42);
        playStateIv.setLayoutParams(params);
    }

    public static class ResumeLatestRecordClickListener implements View.OnClickListener {
        /**
         * Static description of this class's onClick(View) execution. It is built once in
         * initStaticParts and shared by all instances.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Cached MediaPlayApply annotation of onClick. It stays null until the first click looks
         * it up.
         */
        public static Annotation clickAnnotation;
        public final PlayStateView playStateView;

        static {
            initStaticParts();
        }

        public ResumeLatestRecordClickListener(PlayStateView playStateView) {
            this.playStateView = playStateView;
        }

        public static void initStaticParts() {
            // Builds the method signature for onClick(View) once, so each click only has to create
            // the per-call join point.
            Factory factory = new Factory("PlayStateView.java", ResumeLatestRecordClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.PlayStateView$ResumeLatestRecordClickListener", "android.view.View", "v", "", "void"), 140);
        }

        public static final void handleClick(ResumeLatestRecordClickListener listener, View v, JoinPoint joinPoint) {
            // The latest record is read again at click time, so the route can differ from what
            // updatePlayState last showed.
            ListenRecord latestRecord = ListenRecordDatabaseHelper.getLatestRecord();
            if (latestRecord != null) {
                switch (latestRecord.resourceType) {
                    // Type 0, and type 1 without interaction, go to the player. Interactive type 1
                    // goes to gotoInteraction and type 2 to gotoVideo. Other types and no record
                    // show the empty-content toast.
                    case 0:
                        listener.playStateView.gotoPlayer(latestRecord);
                        return;
                    case 1://绘本
                        if (latestRecord.isInteraction == 0) {
                            listener.playStateView.gotoPlayer(latestRecord);
                        } else {
                            listener.playStateView.gotoInteraction(latestRecord);
                        }
                        return;
                    case 2: //视频
                        listener.playStateView.gotoVideo(v.getContext(), latestRecord);
                        return;
                    default:
                        ToastUtil.showCustomToast(listener.playStateView.getContext().getString(R.string.tips_player_empty_content));
                        return;
                }
            } else {
                ToastUtil.showCustomToast(listener.playStateView.getContext().getString(R.string.tips_player_empty_content));
                return;
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Each click creates a join point with this listener as both this and target, and
                // the clicked view as its argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The closure state holds the listener, the view and the join point in the order
                // AjcClosure1.run reads them back.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    // Found by reflection on the first click and cached in the static field for
                    // later clicks.
                    annotation = ResumeLatestRecordClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                // The aspect receives the closure and the annotation carrying the sound file name.
                // handleClick runs only when the aspect calls proceed on this join point.
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked or not, leaves onClick as the same object, without
                // wrapping.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as is. The
            // RuntimeException return type is never produced and only lets callers write throw.
            throw (T) throwable;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] objArray) {
                super(objArray);
            }

            @Override
            public Object run(Object[] objArray) {
                // run ignores its argument and uses the array captured in the constructor.
                Object[] objArray2 = this.state;
                // The indices must match the order of the array built in onClick.
                ResumeLatestRecordClickListener.handleClick((ResumeLatestRecordClickListener) objArray2[0], (View) objArray2[1], (JoinPoint) objArray2[2]);
                return null;
            }
        }
    }
}
