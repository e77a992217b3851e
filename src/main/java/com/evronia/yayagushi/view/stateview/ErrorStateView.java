/*
 * Builds a shared error or empty page with an image, a tip line, a remark line and an optional
 * retry button, using either a portrait or a default layout. Constructor arguments are stored and
 * applied only when onCreateView inflates the view. After that, the public iconIv, tipsTv and
 * remarkTv point at the new widgets, so subclasses can change them. Padding increments set
 * beforehand are added to the layout's own padding. Retry clicks go through RetryClickListener,
 * which hands them to MediaPlayAspect to play a click sound; the caller's listener runs only when
 * the aspect proceeds.
 */
package com.evronia.yayagushi.view.stateview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 刷新view
 */

public class ErrorStateView extends AbstractState {

    /**
     * When true, onCreateView uses the portrait layout; the shorter constructor always passes
     * false.
     */
    private boolean isScreenOrientationPortrait;

    private int icon;
    private String tips;
    private String remark;
    private boolean showRetryBtn;

    /**
     * These are assigned on each onCreateView and stay null until the first one, so subclasses
     * should read them only after calling super.onCreateView.
     */
    public ImageView iconIv;
    public TextView tipsTv;
    public TextView remarkTv;

    /**
     * This is read on every retry click rather than captured, and it may be null, in which case
     * the click is not forwarded.
     */
    View.OnClickListener onClickListener;

    public ErrorStateView(int icon, String tips, String remark, boolean showRetryBtn, View.OnClickListener onClickListener) {
        this(false, icon, tips, remark, showRetryBtn, onClickListener);
    }

    public ErrorStateView(boolean isScreenOrientationPortrait, int icon, String tips, String remark, boolean showRetryBtn, View.OnClickListener onClickListener) {
        this.isScreenOrientationPortrait = isScreenOrientationPortrait;
        this.icon = icon;
        this.tips = tips;
        this.remark = remark;
        this.showRetryBtn = showRetryBtn;
        this.onClickListener = onClickListener;
    }

    /**
     * Both layouts must contain all four ids, because the lookups are used without null checks.
     */
    private void initView(View rootView) {
        View retryBtn = rootView.findViewById(R.id.error_retry_tv);
        tipsTv = rootView.findViewById(R.id.error_tips_tv);
        remarkTv = rootView.findViewById(R.id.error_remark_tv);
        iconIv = rootView.findViewById(R.id.error_iv);

        retryBtn.setVisibility(showRetryBtn ? View.VISIBLE : View.GONE);

        iconIv.setImageResource(icon);
        // Null or empty tips and remarks leave the layout's own text in place; ErrorView passes ""
        // for both and sets the text itself afterwards.
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
        if (!TextUtils.isEmpty(remark)) {
            remarkTv.setText(remark);
        }

        // A new listener is made per inflation. It holds this state view, so the current
        // onClickListener is read when the click happens.
        retryBtn.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        int layout = isScreenOrientationPortrait ? R.layout.uistate_error_view_portrait : R.layout.uistate_error_view;
        View view = inflater.inflate(layout, parentVG, false);

        // Increments add to the layout padding rather than replace it. For example, a layout top
        // padding of 16 with an increment of 8 gives 24.
        view.setPadding(view.getPaddingLeft() + mPaddingLeftIncrement, view.getPaddingTop() + mPaddingTopIncrement, view.getPaddingRight() + mPaddingRightIncrement, view.getPaddingBottom() + mPaddingBottomIncrement);

        initView(view);
        return view;
    }

    private int mPaddingLeftIncrement = 0;
    private int mPaddingTopIncrement = 0;
    private int mPaddingRightIncrement = 0;
    private int mPaddingBottomIncrement = 0;

    /**
     * Values are in pixels, as setPadding expects, and they apply only to views created after this
     * call; an already inflated view keeps its padding.
     */
    public void setPaddingIncrement(int left, int top, int right, int bottom) {
        mPaddingLeftIncrement = left;
        mPaddingTopIncrement = top;
        mPaddingRightIncrement = right;
        mPaddingBottomIncrement = bottom;
    }

    /**
     * Retry-button handler. The real click body runs only when MediaPlayAspect proceeds through
     * AjcClosure1.
     */
    public static class RetryClickListener implements View.OnClickListener {

        public final ErrorStateView errorStateView;

        public RetryClickListener(ErrorStateView errorStateView) {
            this.errorStateView = errorStateView;
        }

        /**
         * Target of the closure. It forwards the click to the owning state view's listener when
         * one is set; thisJoinPoint is not used.
         */
        public static final void invokeClickListener(RetryClickListener listener, View v, JoinPoint thisJoinPoint) {
            if(listener.errorStateView.onClickListener != null){
                listener.errorStateView.onClickListener.onClick(v);
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v){
            try {
                // Each click builds a new join point from the shared static part, with this
                // listener as both this and target, and the clicked view as the argument.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                // The closure carries {this, v, joinPoint}. Passing it as the ProceedingJoinPoint
                // lets the aspect decide whether and when the real click body runs.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                // The @MediaPlayApply annotation is looked up by reflection on the first click and
                // cached in a static field for later clicks.
                Annotation applyAnnotation = annotation;
                if (applyAnnotation == null) {
                    applyAnnotation = RetryClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = applyAnnotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
            } catch (Throwable throwable) {
                // Checked exceptions from the reflection lookup or the aspect propagate unchanged
                // without being declared.
                throw rethrowUnchecked(throwable);
            }
        }
        static {
            // staticPart must exist before any onClick builds a join point, so it is created when
            // the class is initialised.
            createJoinPoint();
        }

        public static void createJoinPoint() {
            Factory factory = new Factory("ErrorStateView.java", RetryClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.ErrorStateView$RetryClickListener", "android.view.View", "view", "", "void"), 95);
        }
        /**
         * Shared by all instances of this listener; createJoinPoint sets it once.
         */
        public static JoinPoint.StaticPart staticPart;
        public static Annotation annotation;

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
