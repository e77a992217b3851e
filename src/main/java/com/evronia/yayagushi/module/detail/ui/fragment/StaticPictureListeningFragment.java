/*
 * Shows the cover-and-play-button screen for listening to a picture book and keeps that screen in
 * step with the hosting activity's player. A resource id and a flag that hides the mode switch
 * arrive as fragment arguments. Detail data arrives later through setDetailData, which may start
 * the selected chapter and then loads the cover. Fresco loads the cover into a rectangular drawee
 * view, and a postprocessor then puts a bitmap built from it into the circular cover view. Player
 * callbacks set the play/pause icon and the spinning loading indicator, and can move playback on
 * to the next chapter. Three click listeners send back, play and switch taps through
 * MediaPlayAspect to the activity's finish, togglePlay or switchMode.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.CircleImageView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity, resourceDetail and chapterItems used below are not declared here, so they come
 * from BaseStaticPictureFragment; every player call first checks that the activity is non-null and
 * not finishing.
 */
public class StaticPictureListeningFragment extends BaseStaticPictureFragment  {
    public CircleImageView coverView;
    public View backButton;
    public ImageView playButton;
    public ImageView loadingView;
    public ImageView switchShape;
    public SimpleDraweeView coverDraweeView;
    public Animation loadingAnimation;
    public FontTextView switchText;
    /**
     * Bitmap shown in the circular cover view, built from the loaded cover; it belongs to this
     * fragment and is recycled in onDestroyView.
     */
    public Bitmap coverBitmap;

    /**
     * When true, the mode switch shape and text are set to GONE; otherwise they are VISIBLE.
     */
    public boolean hideSwitch;

    /**
     * Index into chapterItems of the chapter last started; it is set from setDetailData and moved
     * forward by onPlayItemChanged.
     */
    public int chapterIndex;

    /**
     * Only the listenAudio flag is read back in onCreate; the resource id is stored under the
     * activity's key for code outside this class.
     */
    public static StaticPictureListeningFragment newInstance(long resourceId, boolean hideSwitch) {
        StaticPictureListeningFragment fragment = new StaticPictureListeningFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(PictureReadingActivity.resourceIdExtraKey, resourceId);
        bundle.putBoolean(PictureReadingActivity.listenAudioExtraKey, hideSwitch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, hideSwitch keeps its default of false, so the switch is shown.
        if (getArguments() != null) {
            hideSwitch = getArguments().getBoolean(PictureReadingActivity.listenAudioExtraKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_frg_picture_listening, container, false);
        // The animation must be loaded before initViews, because initViews calls updatePlayButton,
        // which can call showLoading and start loadingAnimation.
        initLoadingAnimation();
        initViews(view);
        // Listeners are bound after initViews because they are attached to the views that
        // initViews finds.
        bindClickListeners();
        return view;
    }

    public final void initViews(View view) {
        backButton = view.findViewById(R.id.iv_back);
        playButton = view.findViewById(R.id.iv_play);
        loadingView = view.findViewById(R.id.iv_play_loading);
        switchText = view.findViewById(R.id.ftv_switch_btn);
        switchShape = view.findViewById(R.id.iv_switch_btn_shape);
        coverDraweeView = view.findViewById(R.id.rdv_cover);
        coverView = view.findViewById(R.id.civ_play_cover);
        // Tints the circular cover with a translucent black (alpha 0x33) so the play button stands
        // out over it.
        coverView.setColorFilter(Color.parseColor("#33000000"));
        setSwitchVisibility(hideSwitch ? View.GONE : View.VISIBLE);
        // Cover and button state are set here only if detail data already came in; setDetailData
        // repeats both calls for data that arrives after the views exist.
        loadCover();
        updatePlayButton();
    }

    /**
     * Builds a Fresco request for the resource's cover URL with a postprocessor, and installs it
     * on the drawee view; it does nothing until resourceDetail is set.
     */
    public final void loadCover() {
        if (resourceDetail == null)  {
            return;
        }
        // Fresco calls process on a pipeline thread, not the UI thread, so the view work is posted
        // to the UI thread first.
        BasePostprocessor basePostprocessor = new BasePostprocessor() {
            @Override
            public void process(final Bitmap bitmap) {
                super.process(bitmap);
                Context context = getContext();
                // If the fragment is detached, getContext returns null, the check fails, and the
                // circular cover is never filled.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> {
                        // 延迟 1 秒后把封面复制到圆形封面控件上，并隐藏原封面
                        getCoverDraweeView(StaticPictureListeningFragment.this).postDelayed(() -> {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                int width = getCoverView(StaticPictureListeningFragment.this).getMeasuredWidth();
                                    // Scales down only when the circle has been measured and is
                                    // narrower than the bitmap. Example: a 300 px circle and an
                                    // 800×600 cover give a 300×300 bitmap. A width of 0 (not laid
                                    // out yet) or a cover no wider than the circle gives a
                                    // full-size bitmap.
                                    if (width < bitmap.getWidth() && width > 0) {
                                    coverBitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
                                } else {
                                    coverBitmap = Bitmap.createBitmap(bitmap);
                                }
                                if (coverBitmap != null) {
                                    getCoverView(StaticPictureListeningFragment.this).setImageBitmap(coverBitmap);
                                    // The rectangular drawee is made INVISIBLE rather than GONE,
                                    // so it keeps its place in the layout.
                                    getCoverDraweeView(StaticPictureListeningFragment.this).setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 1000);

                    });
                }


            }

        };
        // The cover field is turned into a URL by CoverUtils; parseUriOrEmpty is used so an
        // unparsable value still yields a Uri for the builder.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(resourceDetail.cover))).setPostprocessor(basePostprocessor);
        ImageRequest imageRequest = requestBuilder.build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(imageRequest);
        // Passing the old controller lets Fresco reuse it when loadCover runs again, for example
        // once from initViews and once from setDetailData.
        builder.setOldController(coverDraweeView.getController());
        PipelineDraweeController controller = (PipelineDraweeController) builder.build();
        coverDraweeView.setController(controller);
    }

    /**
     * Static accessors reach the fragment's fields from the lambdas and listeners; setCoverBitmap
     * returns the value it has just assigned.
     */
    public static CircleImageView getCoverView(StaticPictureListeningFragment fragment) {
        return fragment.coverView;
    }

    public static Bitmap getCoverBitmap(StaticPictureListeningFragment fragment) {
        return fragment.coverBitmap;
    }

    public static Bitmap setCoverBitmap(StaticPictureListeningFragment fragment, Bitmap bitmap) {
        return fragment.coverBitmap = bitmap;
    }

    public static SimpleDraweeView getCoverDraweeView(StaticPictureListeningFragment fragment) {
        return fragment.coverDraweeView;
    }

    public final void initLoadingAnimation() {
        // Needs a context, so it runs from onCreateView, while the fragment is attached.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.player_loading_anim);
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(new BackButtonClickListener(this));
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        switchShape.setOnClickListener(new SwitchModeClickListener(this));
    }

    /**
     * Derives the button state from the activity: playing gives the stop icon and no spinner;
     * paused gives the play icon and no spinner; any other state gives the play icon with the
     * spinner running.
     */
    public final void updatePlayButton() {
        if (activity != null && !activity.isFinishing()) {
            if (activity.isPlaying()) {
                playButton.setImageResource(R.drawable.button_stop_picture_book);
                playButton.setContentDescription("点击暂停");
                hideLoading();
            } else {
                playButton.setImageResource(R.drawable.button_play_picture_book);
                playButton.setContentDescription("点击播放");
                if (activity.isPaused()) {
                    hideLoading();
                } else {
                    showLoading();
                }
            }
        }
    }

    /**
     * Starts the animation only on a change to VISIBLE, so repeated calls do not restart the spin.
     */
    public final void showLoading() {
        if (loadingView == null) {
            return;
        }
        int visibility = loadingView.getVisibility();
        if (visibility != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        }
    }

    public final void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Already hidden means nothing to clear, which makes repeated hide calls harmless.
        int visibility = loadingView.getVisibility();
        if (visibility != View.VISIBLE) {
            return;
        }
        // The animation is cleared before hiding; a view with a running animation can keep drawing
        // even when set INVISIBLE.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayItemChanged(MusicItem<?> musicItem, int playerStatus, boolean playWhenReady) {
        super.onPlayItemChanged(musicItem, playerStatus, playWhenReady);
        // Player callbacks can arrive before onCreateView or after the views are gone; without
        // views there is nothing to update.
        if (playButton == null) {
            return;
        }
        // Each status sets the icon and spinner. Statuses 1 and 4 show the play icon without the
        // spinner, 2 shows the play icon with the spinner, and 3 shows the stop icon. Any other
        // value changes nothing.
        switch (playerStatus) {
            case 1:
                playButton.setImageResource(R.drawable.button_play_picture_book);
                playButton.setContentDescription("点击播放");
                hideLoading();
                // Only status 1 with playWhenReady moves playback on; status 1 without it only
                // resets the button.
                if (playWhenReady) {
                    if (activity != null && !activity.isFinishing()) {
                        // 切换到下一章，超出末尾则回到第一章
                        int chapterIndex = this.chapterIndex + 1;
                        // Example: with 5 chapters and index 4, 5 > 4 wraps to 0. With an empty
                        // list, size − 1 is −1, so the index also becomes 0.
                        if (chapterIndex > StaticPictureListeningFragment.this.chapterItems.size() - 1) {
                            chapterIndex = 0;
                        }
                        // If the activity intercepts the chapter as unpaid, the stored index is
                        // not changed and nothing is played.
                        if (!activity.interceptUnpaid(chapterIndex)) {
                            this.chapterIndex = chapterIndex;
                            activity.playChapter(chapterIndex);
                        }
                    }
                }
                break;
            case 2:
                playButton.setImageResource(R.drawable.button_play_picture_book);
                playButton.setContentDescription("点击播放");
                showLoading();
                break;
            case 3:
                playButton.setImageResource(R.drawable.button_stop_picture_book);
                playButton.setContentDescription("点击暂停");
                hideLoading();
                break;
            case 4:
                playButton.setImageResource(R.drawable.button_play_picture_book);
                playButton.setContentDescription("点击播放");
                hideLoading();
                break;
        }
    }

    /**
     * The shape and the text are always set together so the switch never shows half of itself.
     */
    public final void setSwitchVisibility(int visibility) {
        switchShape.setVisibility(visibility);
        switchText.setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bitmap built here is recycled; the field still refers to it afterwards.
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
    }

    /**
     * 读取资源详细信息-完成
     */
    @Override
    public void setDetailData(boolean firstEntry, boolean autoPlay, int selectChapterIndex, ResourceDetailSet resourceDetailSet, List<ResourceChapterItem> chapterItemList) {
        super.setDetailData(firstEntry, autoPlay, selectChapterIndex, resourceDetailSet, chapterItemList);
        // The index is stored before any playback so later auto-advance counts from the chosen
        // chapter.
        chapterIndex = selectChapterIndex;
        if (resourceDetail != null) {
            if (activity != null && !activity.isFinishing()) {
                // Plays only when autoPlay is set; firstEntry is passed to the base class and is
                // not used here.
                if (autoPlay) {
                    activity.playChapter(chapterIndex);
                }
            }
            // Views may not exist yet when data arrives; then initViews loads the cover and sets
            // the button later.
            if (getCoverDraweeView(this) != null) {
                loadCover();
                updatePlayButton();
            }
        }
    }

    /**
     * Finishes the hosting activity on tap, after routing the click through MediaPlayAspect with
     * the back button's sound file.
     */
    public static class BackButtonClickListener implements View.OnClickListener {
        /**
         * Built once when the class is initialised and shared by every click, since it describes
         * the onClick method rather than one call.
         */
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final StaticPictureListeningFragment fragment;

        static {
            initFactory();
        }

        public BackButtonClickListener(StaticPictureListeningFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Describes the public void onClick(View v) method of this class for the AspectJ runtime;
         * each click's JoinPoint is made from it.
         */
        public static void initFactory() {
            Factory factory = new Factory("StaticPictureListeningFragment.java", BackButtonClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureListeningFragment$BackButtonClickListener", "android.view.View", "v", "", "void"), 166);
        }

        /**
         * Runs only when the ProceedingJoinPoint is proceeded, since onClick never calls it
         * directly; the View and JoinPoint are accepted but unused.
         */
        public static final void handleBackClick(BackButtonClickListener listener, View v, JoinPoint joinPoint) {
            final StaticPictureListeningFragment fragment = listener.fragment;
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                fragment.activity.finish();
            }
        }

        // 点击处理经由 MediaPlayAspect 包装后执行
        @Override
        @MediaPlayApply("btn_click4_voice.mp3")
        public void onClick(View v) {
            try {
                // Captures this call (this object as both this and target, v as the argument) for
                // the aspect.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);

                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objs = new Object[]{this, v, joinPoint};
                // The closure holds the listener, the view and the JoinPoint; proceeding on the
                // returned join point calls run, which calls handleBackClick.
                ProceedingJoinPoint proceedingJoinPoint = new BackButtonClickListener.AjcClosure1(objs).linkClosureAndJoinPoint(69648);
                Annotation annotation = BackButtonClickListener.annotation;
                // The @MediaPlayApply annotation is found by reflection on the first click and
                // cached in the static field for later clicks.
                if (annotation == null) {
                    annotation = BackButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    BackButtonClickListener.annotation = annotation;
                }
                // The aspect gets the sound file name from the annotation and decides through
                // proceed whether and when handleBackClick runs.
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any Throwable, checked ones included, is thrown again unchanged instead of being
                // wrapped.
                throw rethrow(throwable);
            }
        }

        /**
         * Declaring a throws clause with the generic type T lets a checked Throwable leave the
         * method unchecked, because the cast to T has no effect at run time.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Holds the arguments for handleBackClick in state, in the order listener, view,
         * JoinPoint; run ignores its own args parameter.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                BackButtonClickListener.handleBackClick((BackButtonClickListener) state[0],
                        (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Toggles playback in the activity; it uses the same join point, cached annotation and closure
     * pattern as the back listener, but a different sound file.
     */
    public static class PlayButtonClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final StaticPictureListeningFragment fragment;

        static {
            initFactory();
        }

        public PlayButtonClickListener(StaticPictureListeningFragment fragment) {
            this.fragment = fragment;
        }

        public static void initFactory() {
            Factory factory = new Factory("StaticPictureListeningFragment.java", PlayButtonClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureListeningFragment$PlayButtonClickListener", "android.view.View", "v", "", "void"), 175);
        }

        /**
         * Like handleBackClick, this runs only when the aspect proceeds; the actual play or pause
         * is done by the activity's togglePlay.
         */
        public static final void handlePlayClick(PlayButtonClickListener listener, View v, JoinPoint joinPoint) {
            final StaticPictureListeningFragment fragment = listener.fragment;
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                fragment.activity.togglePlay();
            }
        }

        // 点击处理经由 MediaPlayAspect 包装后执行
        @Override
        @MediaPlayApply("btn_click3_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);

                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objs = new Object[]{this, v, joinPoint};
                // Proceeding on this join point runs AjcClosure1 below, which calls
                // handlePlayClick with the stored listener, view and JoinPoint.
                ProceedingJoinPoint proceedingJoinPoint = new PlayButtonClickListener.AjcClosure1(objs).linkClosureAndJoinPoint(69648);
                Annotation annotation = PlayButtonClickListener.annotation;
                if (annotation == null) {
                    annotation = PlayButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    PlayButtonClickListener.annotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                PlayButtonClickListener.handlePlayClick((PlayButtonClickListener) state[0],
                        (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Asks the activity to switch mode, routed through MediaPlayAspect with the same sound file as
     * the play button.
     */
    public static class SwitchModeClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final StaticPictureListeningFragment fragment;

        static {
            initFactory();
        }

        public SwitchModeClickListener(StaticPictureListeningFragment fragment) {
            this.fragment = fragment;
        }

        public static void initFactory() {
            Factory factory = new Factory("StaticPictureListeningFragment.java", SwitchModeClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureListeningFragment$SwitchModeClickListener", "android.view.View", "v", "", "void"), 184);
        }

        /**
         * Always passes true to switchMode; it runs only when the aspect proceeds and only while
         * the activity is alive.
         */
        public static final void handleSwitchClick(SwitchModeClickListener listener, View v, JoinPoint joinPoint) {
            final StaticPictureListeningFragment fragment = listener.fragment;
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                fragment.activity.switchMode(true);
            }
        }

        // 点击处理经由 MediaPlayAspect 包装后执行
        @Override
        @MediaPlayApply("btn_click3_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);

                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objs = new Object[]{this, v, joinPoint};
                // Proceeding on this join point runs this class's own AjcClosure1, so each
                // listener's closure calls only its own handler.
                ProceedingJoinPoint proceedingJoinPoint = new SwitchModeClickListener.AjcClosure1(objs).linkClosureAndJoinPoint(69648);
                Annotation annotation = SwitchModeClickListener.annotation;
                if (annotation == null) {
                    annotation = SwitchModeClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    SwitchModeClickListener.annotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                SwitchModeClickListener.handleSwitchClick((SwitchModeClickListener) state[0],
                        (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
