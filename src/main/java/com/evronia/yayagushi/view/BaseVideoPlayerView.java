/*
 * Puts the app's own layout and views on the GSY standard player. init first lets the player build
 * itself, then calls initView, which looks up the app's views and sends taps on the play/pause and
 * lock icons to the player's onClick. While the user seeks, showProgressDialog passes the sought
 * position to the empty showPreImage hook, which subclasses fill in, and dismissProgressDialog
 * hides the preview card again. setSecondaryProgress shows mSecondProgress instead of the buffered
 * part whenever a subclass has set it above 0.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evronia.yayagushi.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Base of the app's video player: the GSY standard player with the app's own layout, which adds
 * the play/pause button, the child lock, the buffering overlay with its speed text, the trial
 * preview bar with its point, the container for the error states and the seek preview picture.
 */
public class BaseVideoPlayerView extends StandardGSYVideoPlayer {

    /**
     * These views are public, so subclasses can use them directly once initView has run; before
     * that they are null.
     */
    public ImageView mIvPlayerStatus;
    public ImageView mIvChildLock;
    public View mViewBuffLoading;
    public ImageView mIvBuffLoading;
    public TextView mTvBuffNetSpeed;
    public VideoPreView mVideoPreView;
    public View mTvPreViewPoint;
    /**
     * The error and loading states of the subclass are laid over this container.
     */
    public View mErrorContainer;
    public CardView mCvShowPreImage;
    public ImageView mIvPreImage;
    /**
     * Secondary progress of the seek bar that marks the end of the free trial. 0 leaves the
     * player's own secondary progress (the buffered part).
     */
    public int mSecondProgress;

    public BaseVideoPlayerView(Context context) {
        super(context);
    }

    public BaseVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_layout;
    }

    @Override
    protected void init(Context context) {
        // initView must run after super.init, so the layout's views exist when it looks them up.
        super.init(context);
        initView();
    }

    /**
     * Finds the app's views in the player layout. Subclasses add their own set-up after super.
     */
    public void initView() {
        mIvPlayerStatus = findViewById(R.id.iv_player_status);
        mIvChildLock = findViewById(R.id.iv_lock);
        mViewBuffLoading = findViewById(R.id.view_buff_loading);
        mIvBuffLoading = findViewById(R.id.iv_buff_loading);
        mTvBuffNetSpeed = findViewById(R.id.tv_buff_net_speed);
        mVideoPreView = findViewById(R.id.view_video_pre);
        mTvPreViewPoint = findViewById(R.id.tv_pre_view_point);
        mErrorContainer = findViewById(R.id.fl_error_container);
        mCvShowPreImage = findViewById(R.id.cv_show_pre_image);
        mIvPreImage = findViewById(R.id.iv_pre_image);
        // The player handles these clicks in its onClick.
        mIvPlayerStatus.setOnClickListener(this);
        mIvChildLock.setOnClickListener(this);
    }

    /**
     * Called while seeking with the position sought (ms) and the length (ms), so a subclass can show
     * the frame at that point in the preview card.
     */
    public void showPreImage(ImageView ivPreImage, CardView mCvShowPreImage, int index, int totalSize) {
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // The card may be absent from a layout, and an unknown length (0) would give the hook
        // nothing to scale by. In those cases the player's own dialog still shows but no frame is
        // asked for.
        if (mCvShowPreImage != null && totalTimeDuration > 0) {
            showPreImage(mIvPreImage, mCvShowPreImage, seekTimePosition, totalTimeDuration);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
        // INVISIBLE rather than GONE keeps the card's space, so the layout does not shift each
        // time a seek ends.
        if (mCvShowPreImage != null) {
            mCvShowPreImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setSecondaryProgress(int secProgress) {
        // Example: with mSecondProgress 30, a buffer update of 80 still draws 30, so the trial
        // mark stays put. With 0, the 80 passes through as usual.
        super.setSecondaryProgress(mSecondProgress > 0 ? mSecondProgress : secProgress);
    }
}
