/*
 * Video-player error overlay with a title, an error-code line, a help button and a retry button.
 * Views are looked up at inflation, so setTitle and setErrorCode work only after onCreateView.
 * Both buttons use listeners whose onClick passes a closure to MediaPlayAspect, which plays a
 * click sound and then proceeds. The help body calls QYManager.openService with the application,
 * and the retry body forwards to the caller's listener when one is set. Each listener class keeps
 * its own static join-point part and cached annotation.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义错误界面
 */
public class VideoErrorView extends AbstractState {

    /**
     * Both are set in initView and replaced on each inflation.
     */
    private FontTextView mTvTitle;
    private FontTextView mTvErrorCode;

    /**
     * Package-private so that RetryClickListener can read it on each click.
     */
    View.OnClickListener mOnClickListener;

    public VideoErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        View view = inflater.inflate(R.layout.video_play_error_view, parentVG, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_error_title);
        mTvErrorCode = rootView.findViewById(R.id.tv_error_code);

        // HelpClickListener does not keep the view it is given, so help behaves the same for every
        // instance.
        rootView.findViewById(R.id.tv_help).setOnClickListener(new HelpClickListener(this));

        // A new retry listener is made per inflation. It holds this view, so mOnClickListener is
        // read when the click happens.
        rootView.findViewById(R.id.tv_refresh_try).setOnClickListener(new RetryClickListener(this));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.invalidate();
    }

    /**
     * The code is passed as the single format argument of the video_error_code string, which is
     * resolved from the application's resources.
     */
    public void setErrorCode(int code) {
        mTvErrorCode.setText(MainApplication.getInstance().getResources().getString(R.string.video_error_code, code));
        mTvErrorCode.invalidate();
    }

    public static class HelpClickListener implements View.OnClickListener {

        /**
         * The argument is not stored, so this listener has no link to any particular view.
         */
        public HelpClickListener(VideoErrorView videoErrorView) {
        }

        /**
         * Closure target for help clicks. It ignores all three arguments and opens the service
         * using the application context.
         */
        public static final void openHelp(HelpClickListener listener, View v, JoinPoint thisJoinPoint) {
            QYManager.openService(MainApplication.getInstance());
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v){
            try {
                // Each click builds a new join point from this class's static part, with the
                // listener as both this and target, and the clicked view as the argument.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                // The aspect receives the closure as a ProceedingJoinPoint; openHelp runs only if
                // the aspect proceeds.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                // Cached per listener class, so the reflection lookup happens on the first help
                // click only.
                Annotation applyAnnotation = annotation;
                if (applyAnnotation == null) {
                    applyAnnotation = HelpClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = applyAnnotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
            } catch (Throwable throwable) {
                // Checked exceptions from the lookup or the aspect propagate unchanged without
                // being declared.
                throw rethrowUnchecked(throwable);
            }
        }
        static {
            // Initialising staticPart here guarantees it exists before the first onClick.
            createJoinPoint();
        }

        public static void createJoinPoint() {
            Factory factory = new Factory("VideoErrorView.java", HelpClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoErrorView$HelpClickListener", "android.view.View", "v", "", "void"), 43);
        }
        public static JoinPoint.StaticPart staticPart;
        public static Annotation annotation;

        // Rethrows any throwable unchanged without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * MediaPlayAspect proceeds through this closure. state holds {handler, clicked view, join point},
         * in the order HelpClickListener.onClick builds it.
         */
        public static class AjcClosure1 extends AroundClosure {
          public AjcClosure1(Object[] args) {
            super(args);
          }

          @Override
          public Object run(Object[] args) {
            Object[] state = this.state;
            HelpClickListener.openHelp((HelpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
          }
        }
    }

    public static class RetryClickListener implements View.OnClickListener {

        /**
         * Reads the view's listener at click time, so changes made after inflation take effect; a
         * null listener means the click is not forwarded.
         */
        public static final void invokeClickListener(RetryClickListener listener, View v, JoinPoint thisJoinPoint) {
            if (listener.videoErrorView.mOnClickListener != null) {
                listener.videoErrorView.mOnClickListener.onClick(v);
            }
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                // Same join-point construction as the help listener, but using this class's own
                // static part.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                // The closure holds {this, v, joinPoint}, and its run method unpacks them in that
                // order to call invokeClickListener.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation applyAnnotation = annotation;
                if (applyAnnotation == null) {
                    // Looks up RetryClickListener's own onClick; its cache is separate from
                    // HelpClickListener's.
                    applyAnnotation = RetryClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = applyAnnotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
            } catch (Throwable throwable) {
                // Rethrows anything from the aspect or reflection without wrapping it.
                throw rethrowUnchecked(throwable);
            }
        }
        static {
            // Initialising staticPart here guarantees it exists before the first onClick.
            createJoinPoint();
        }

        public static void createJoinPoint() {
            Factory factory = new Factory("VideoErrorView.java", RetryClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoErrorView$RetryClickListener", "android.view.View", "v", "", "void"), 50);
        }
        public static JoinPoint.StaticPart staticPart;
        public static Annotation annotation;

        /**
         * The owning view, fixed at construction and read by invokeClickListener on every click.
         */
        public final VideoErrorView videoErrorView;

        public RetryClickListener(VideoErrorView videoErrorView) {
            this.videoErrorView = videoErrorView;
        }

        // Rethrows any throwable unchanged without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * MediaPlayAspect proceeds through this closure. state holds {handler, clicked view, join point},
         * in the order RetryClickListener.onClick builds it.
         */
        public static class AjcClosure1 extends AroundClosure {
          public AjcClosure1(Object[] args) {
            super(args);
          }

          @Override
          public Object run(Object[] args) {
            Object[] state = this.state;
            RetryClickListener.invokeClickListener((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
          }
        }
    }
}
