/*
 * A slide-in dialog panel with a title bar, an optional right-hand text action and a close icon.
 * Its body comes from createContentView and goes into child_container_layout. The window size is
 * read from saved display preferences, falls back to the screen size, and is cached in fields.
 * When either UMengChannelUtil channel check holds, a different layout is used and the title bar
 * width comes from preferences. getContentType picks the title background and close icon.
 * playVoice has no body of its own: its call is routed to MediaPlayAspect, which plays the
 * annotated sound.
 */
package com.evronia.yayagushi.base.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseSlideDialogFragment extends BaseDialogFragment {

    /**
     * Built from Cfg.getPackageName() once, when the class loads.
     */
    public static final String resourceTypeExtraKey = Cfg.getPackageName() + ".EXTRA_RESOURCE_TYPE";
    public View leftLayout;
    public FontTextView titleView;
    public FontTextView rightTextView;
    public View titleBgLayout;
    public ImageView closeIcon;
    /**
     * Zero until first read; any value below 1 makes getWidth or getHeight look it up again.
     */
    public int cachedWidth;
    public int cachedHeight;

    @Override
    public int getStyle() {
        return R.style.dialogs_slide_right;
    }

    @Override
    public boolean cancelTouchOutSide() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        // initContentView repeats this channel check to resize the title bar, so the two checks
        // must stay in step with the layouts.
        if (UMengChannelUtil.isCarBydChannel() || UMengChannelUtil.isCarAudiChannel()) {
            return R.layout.common_dlg_slide_view_byd;
        }
        return R.layout.common_dlg_slide_view;
    }

    @Override
    public int getWidth() {
        // Example: with no stored width the preference yields 0, so the display width, say 1920,
        // is cached. Every later call returns 1920, including the resize after a configuration
        // change.
        if (cachedWidth < 1) {
            cachedWidth = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_display_width", 0);
        }
        if (cachedWidth < 1) {
            cachedWidth = ScreenUtils.displayMetrics(getContext()).widthPixels;
        }
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        if (cachedHeight < 1) {
            cachedHeight = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_display_height", 0);
        }
        if (cachedHeight < 1) {
            cachedHeight = ScreenUtils.displayMetrics(getContext()).heightPixels;
        }
        return cachedHeight;
    }

    @Override
    public void initContentView(View root) {
        FrameLayout contentLayout = root.findViewById(R.id.child_container_layout);
        titleBgLayout = root.findViewById(R.id.view_content_layout_title_bg);
        titleView = root.findViewById(R.id.title_tv);
        rightTextView = root.findViewById(R.id.right_tv);
        leftLayout = root.findViewById(R.id.left_layout);
        closeIcon = root.findViewById(R.id.close_iv);

        if (UMengChannelUtil.isCarBydChannel() || UMengChannelUtil.isCarAudiChannel()) {
            ViewGroup.LayoutParams layoutParams = titleBgLayout.getLayoutParams();
            if (layoutParams != null) {
                // The width comes from a preference that defaults to dimen_416 in pixels; this is
                // skipped when the view has no layout params.
                layoutParams.width = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_byd_slide_dialog_width",
                        getResources().getDimensionPixelSize(R.dimen.dimen_416));
                titleBgLayout.setLayoutParams(layoutParams);
            }
        }

        // Both the left area and the close icon dismiss with state loss allowed, so a tap after
        // onSaveInstanceState does not throw.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The container is passed as parent for layout params; the returned view must be
        // unattached, because it is added here.
        contentLayout.addView(createContentView(contentLayout));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // getContentType is called during view creation, so a subclass's answer must be ready by
        // then.
        updateTitleBackground();
    }

    public void setTitle2(String s) {
        titleView.setText(s);
    }

    public final void updateTitleBackground() {
        // Example: a subclass returning 2 gets detail_chapter_title_bg and button_into_video,
        // while returning 1 falls to the picture-book pair. The method is final, so subclasses
        // change the look only through getContentType.
        switch (getContentType()) {
            case 0:
                titleBgLayout.setBackgroundResource(R.drawable.detail_chapter_title_audio_bg);
                closeIcon.setImageResource(R.drawable.button_into_audio);
                break;
            case 2:
                titleBgLayout.setBackgroundResource(R.drawable.detail_chapter_title_bg);
                closeIcon.setImageResource(R.drawable.button_into_video);
                break;
            default:
                titleBgLayout.setBackgroundResource(R.drawable.detail_chapter_title_pic_bg);
                closeIcon.setImageResource(R.drawable.button_into_picture_book);
        }
    }

    /**
     * @return 0 for audio, 2 for video, anything else for a picture book
     */
    public abstract int getContentType();

    public abstract View createContentView(ViewGroup parent);

    /**
     * Set once by the static initializer; the annotation is looked up by reflection on the first
     * call and then reused.
     */
    public static JoinPoint.StaticPart playVoiceJoinPoint = null;
    public static Annotation playVoiceAnnotation;

    static {
        initStaticParts();
    }

    // Builds the static join point describing playVoice for the aspect
    public static void initStaticParts() {
        Factory factory = new Factory("BaseSlideDialogFragment.java", BaseSlideDialogFragment.class);
        playVoiceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "playVoice", "com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment", "", "", "", "void"), 149);
    }

    @MediaPlayApply(value = {"payment_dialog_open_voice.mp3", "true"})
    public void playVoice() {
        try{
            // The closure holds {this, joinPoint}; the aspect receives it with the annotation and
            // decides whether to proceed into the empty playVoiceBody.
            JoinPoint joinPoint = Factory.makeJP(playVoiceJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] objects = new Object[]{this, joinPoint};
            ProceedingJoinPoint jp = new AjcClosure1(objects).linkClosureAndJoinPoint(69648);
            Annotation anno = playVoiceAnnotation;
            if (anno == null) {
                anno = BaseSlideDialogFragment.class.getDeclaredMethod("playVoice").getAnnotation(MediaPlayApply.class);
                playVoiceAnnotation = anno;
            }
            aspect.playApplySound(jp, (MediaPlayApply) anno);
        }catch (Throwable throwable){
            // Checked exceptions, such as NoSuchMethodException from the lookup, leave unwrapped
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    // Original playVoice body (empty); the sound is played by the aspect
    public static final void playVoiceBody(BaseSlideDialogFragment baseSlideDialogFragment, JoinPoint joinPoint) {
    }

    public boolean canExitPictureReading() {
        // Exit is refused while either reading activity reports playback; any other host, or no
        // activity at all, allows it.
        if (getActivity() instanceof PictureReadingActivity)
            return !((PictureReadingActivity) getActivity()).isPlaying();
        if (getActivity() instanceof CocosPictureReadingActivity)
            return !((CocosPictureReadingActivity) getActivity()).isCurrentlyPlaying();

        return true;
    }

    public void setLeftLayoutBackground(@ColorRes int backgroundRes) {
        leftLayout.setBackgroundResource(backgroundRes);
    }

    public void setRightText(String rightText, View.OnClickListener rightActionListener) {
        // Each call shows the view and replaces its text and listener.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightText);
        rightTextView.setOnClickListener(rightActionListener);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The state order {fragment, join point} must match the array built in playVoice.
            BaseSlideDialogFragment.playVoiceBody((BaseSlideDialogFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
