/*
 * Shows the no-network error state: a blurred background image, a title and a retry button. A
 * retry tap goes to RetryClickListener.onClick, which hands MediaPlayAspect.playApplySound a
 * proceeding join point together with the sound named by its MediaPlayApply annotation. When that
 * join point proceeds, AjcClosure1.run calls proceedOnClick, which forwards the tap to the
 * listener given to the constructor. setNoNetBg and setTitle use views that are assigned in
 * onCreateView, so they must be called after it.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoNetErrorView extends AbstractState {

    private SimpleDraweeView mIvNoNetBg;
    private FontTextView mTvNoNetTitle;
    /**
     * Package-private so RetryClickListener can read it at click time. It may be null, in which
     * case clicks do nothing.
     */
    View.OnClickListener mOnClickListener;

    public VideoNetErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View rootView = inflater.inflate(R.layout.video_play_no_net_view, parentView, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mIvNoNetBg = rootView.findViewById(R.id.iv_nonet_bg);
        mTvNoNetTitle = rootView.findViewById(R.id.tv_no_net_title);
        // The retry click goes through RetryClickListener so that the MediaPlayAspect runs around
        // it.
        rootView.findViewById(R.id.tv_nonet_try).setOnClickListener(new RetryClickListener(this));
    }

    public void setNoNetBg(String url) {
        // The url goes through Utils.parseUriOrEmpty before the blurred image is requested at 386
        // by 217. The last two numbers are handed to FrescoUtils unchanged.
        FrescoUtils.loadBlurredImage(mIvNoNetBg, Utils.parseUriOrEmpty(url), 386, 217,
                10, 12);
    }

    public void setTitle(String title) {
        mTvNoNetTitle.setText(title);
        mTvNoNetTitle.invalidate();
    }

    public static class RetryClickListener implements View.OnClickListener {

        /**
         * Describes the execution of onClick and is filled by initPointcut from the static block,
         * so it is set before any instance can receive a click.
         */
        public static JoinPoint.StaticPart pointcut = null;

        /**
         * Shared by all instances and filled on the first click. Two first clicks at once would
         * each look it up and store the same annotation.
         */
        public static Annotation annotation;

        public static void initPointcut() {
            Factory factory = new Factory("VideoNetErrorView.java", RetryClickListener.class);
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoNetErrorView$RetryClickListener", "android.view.View", "v", "", "void"), 44);
        }

        public final VideoNetErrorView errorView;

        public RetryClickListener(VideoNetErrorView errorView) {
            this.errorView = errorView;
        }

        /**
         * Runs the real click body when the aspect proceeds. The listener is read from the owning
         * view at click time, and joinPoint is not used.
         */
        public static final void proceedOnClick(RetryClickListener captured, View argument, JoinPoint joinPoint) {
            if (captured.errorView.mOnClickListener != null)
                captured.errorView.mOnClickListener.onClick(argument);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(final View view) {
            try {
                // The listener is both the this and the target of the join point, and the clicked
                // view is its only argument.
                JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The order here must match the indices that AjcClosure1.run reads: 0 is the
                // listener, 1 the view and 2 the join point.
                Object[] closureArgs = new Object[]{this, view, makeJP};
                ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
                Annotation cachedAnnotation = annotation;
                if (cachedAnnotation == null) {
                    cachedAnnotation = RetryClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = cachedAnnotation;
                }
                // Whether the forwarded click happens depends on the aspect, because
                // proceedOnClick is reached only through this closure.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
            } catch (Throwable th) {
                // Any Throwable, checked ones included, leaves onClick unchanged without onClick
                // having to declare it.
                throw rethrow(th);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original throwable is thrown as it is.
            // The RuntimeException return type lets callers write throw rethrow(th).
            throw (T) thrown;
        }

        static {
            initPointcut();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the array given to the constructor, and the args parameter is ignored.
                Object[] state = this.state;
                RetryClickListener.proceedOnClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
