/*
 * Shows a round cover image with a play or pause icon and a loading spinner, all switched by the
 * integer passed to setPlayState. setPlayCover loads the cover through Fresco into a temporary
 * drawee view. A postprocessor copies or downscales the decoded bitmap and, one second later on
 * the UI thread, puts it in the round view and hides the temporary one. The cover spins only in
 * state 3. Each new spin starts from currentAngle, which the running animator keeps updated, so
 * pausing and playing again continues from where the cover stopped.
 */
package com.evronia.yayagushi.view.flip.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.CircleImageView;

public class FlipPagePlayButton extends FrameLayout {
    private ObjectAnimator rotationAnimator;
    private ImageView playStateIv;
    CircleImageView playCoverIv;
    /**
     * mCoverBitmap holds the copy shown in the round view, taken from the bitmap Fresco passes to
     * the postprocessor.
     */
    SimpleDraweeView mTempCoverIv;Bitmap mCoverBitmap;
    /**
     * Last rotation the animator reached, in degrees; the next spin starts here so the cover does
     * not snap back to 0.
     */
    private float currentAngle = 0;
    private ImageView mPlayLoadingIv;
    private Animation loadAnim;

    public FlipPagePlayButton(@NonNull Context context) {
        this(context, null);
    }

    public FlipPagePlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipPagePlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the inflated root is this FrameLayout, so the lookups below
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.pic_flip_item_play_view, this, true);
        playCoverIv = view.findViewById(R.id.play_cover_iv);
        mTempCoverIv = view.findViewById(R.id.temp_play_cover_iv);
        playStateIv = view.findViewById(R.id.play_state_iv);
        mPlayLoadingIv = view.findViewById(R.id.iv_page_flay_button_loading);
        // Loaded once here and reused by every startLoadAnim call.
        loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.static_picture_player_loading_anim);
    }

    /**
     * 旋转的动画
     */
    private void startRotationAnim() {
        // Any running animator is cancelled first so two animators never drive the same view's
        // rotation at once.
        stopRotationAnim();
        // One full turn from the saved angle, e.g. from 90 to 450 degrees; each repeat sweeps that
        // same range again.
        rotationAnimator = ObjectAnimator.ofFloat(playCoverIv, "rotation", currentAngle, currentAngle + 360);
        // 24 seconds per turn, i.e. 15 degrees per second; the linear interpolator keeps that
        // speed even.
        rotationAnimator.setDuration(24 * 1000).setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Saving every frame's value lets a later restart pick up at the angle where the
                // cover stopped.
                currentAngle = (float) animation.getAnimatedValue();
            }
        });
        rotationAnimator.start();

    }

    /**
     * 停止旋转的动画
     */
    public void stopRotationAnim() {
        if (rotationAnimator != null) {
            // The listener is removed before cancel, so currentAngle keeps the last value it
            // recorded, which startRotationAnim then uses as its start.
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.cancel();
            playCoverIv.clearAnimation();
        }
    }

    public void setPlayCover(String cover) {
        // Fresco calls the postprocessor off the UI thread, which is why the view work below is
        // sent through runOnUiThread.
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public void process(final Bitmap bitmap) {
                super.process(bitmap);
                // Only an Activity context gets the bitmap copied; otherwise the round view is not
                // set and the temporary view stays visible.
                if(getContext() instanceof Activity) {
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The copy runs 1000 ms after the post, on this view's handler.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(bitmap != null && !bitmap.isRecycled()) {
                                        int width = playCoverIv.getMeasuredWidth();
                                        // Downscale only when the view is measured (width > 0) and
                                        // narrower than the bitmap: a 600-pixel bitmap in a
                                        // 200-pixel view becomes 200×200. Otherwise a full-size
                                        // copy is made.
                                        if(width < bitmap.getWidth() && width > 0) {
                                            mCoverBitmap = Bitmap.createScaledBitmap(bitmap , width , width , true);
                                        } else {
                                            mCoverBitmap = Bitmap.createBitmap(bitmap);
                                        }

                                        if(mCoverBitmap != null) {
                                            playCoverIv.setImageBitmap(mCoverBitmap);
                                            // The temporary view is hidden only once the round
                                            // view has its bitmap.
                                            mTempCoverIv.setVisibility(INVISIBLE);
                                        }
                                    }
                                }
                            }, 1000);
                        }
                    });
                }
            }
        };

        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Utils.parseUriOrEmpty(cover));
        ImageRequest request =
                requestBuilder.setPostprocessor(postprocessor)
                        .build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mTempCoverIv.getController());

        PipelineDraweeController controller = (PipelineDraweeController) builder.build();
        mTempCoverIv.setController(controller);
    }

    public void setPlayState(int state) {
        // The spinner animation is cleared on every call, so only state 2 runs it again.
        mPlayLoadingIv.clearAnimation();
        switch (state) {
            // States 1 and 4 show the play icon and stop both the spinner and the rotation; values
            // not listed only clear the spinner animation.
            case 1:
            case 4:
                playStateIv.setImageResource(R.drawable.icon_play_picture_book);
                playStateIv.setContentDescription("点击播放");
                mPlayLoadingIv.setVisibility(INVISIBLE);
                stopRotationAnim();
                break;
            // Only state 3 shows the pause icon and spins the cover.
            case 3:
                playStateIv.setImageResource(R.drawable.icon_pause_picture_book);
                playStateIv.setContentDescription("点击暂停");
                mPlayLoadingIv.setVisibility(INVISIBLE);
                startRotationAnim();
                break;
            // State 2 shows the play icon and the spinner together, with the cover stopped.
            case 2:
                playStateIv.setImageResource(R.drawable.icon_play_picture_book);
                playStateIv.setContentDescription("点击播放");
                startLoadAnim();
                stopRotationAnim();
                break;
        }
    }

    public void startLoadAnim() {
        // The spinner is made visible before its animation starts; states 1 and 3 hide it again.
        mPlayLoadingIv.setVisibility(VISIBLE);
        mPlayLoadingIv.startAnimation(loadAnim);
    }
}
