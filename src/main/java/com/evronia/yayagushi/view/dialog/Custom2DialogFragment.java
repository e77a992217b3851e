/*
 * Builds a two-button message dialog. A Builder collects the title, message, button labels,
 * cancel-button visibility and click callbacks, and build copies them onto a new fragment. The
 * overrides supply BaseDialogFragment with the layout, style and outside-touch setting, and
 * initContentView fills the inflated views from the copied fields. Each button gets a listener
 * holding the fragment: its onClick builds an AspectJ join point, wraps a closure around the real
 * dispatch, and passes both to MediaPlayAspect.playApplySound with the method's MediaPlayApply
 * annotation. The closure's run calls a static dispatch method, which invokes the caller's
 * OnButtonClickListener if one was set.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.Gravity;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontRoundTextView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Custom2DialogFragment extends BaseDialogFragment {
    /**
     * These are filled only by Builder.build and read in initContentView, so a fragment created
     * directly with new keeps them null.
     */
    private String mTitle;
    private String mMessage;
    private String mConfirmText;
    private String mCancelText;
    /**
     * Either callback may be null; the dispatch methods check before calling, so a button without
     * one does nothing past the aspect call.
     */
    OnButtonClickListener mConfirmClickListener;
    OnButtonClickListener mCancelClickListener;
    /**
     * Passed straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or GONE; the
     * default 0 equals View.VISIBLE, so the cancel button shows unless setCancelVisibility is
     * called.
     */
    private int mCancelVisibility;

    /**
     * Each setter returns the builder for chaining, and a repeated setter keeps its last value.
     * Every build call yields a new fragment sharing the same listener objects.
     */
    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private String mCancelText;
        private OnButtonClickListener mConfirmClickListener;
        private OnButtonClickListener mCancelClickListener;
        private int mCancelVisibility;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMsg(String msg) {
            mMessage = msg;
            return this;
        }

        /**
         * Label and callback are set together, so setting only one of them is not possible here.
         */
        public Builder setConfirmBt(String text, OnButtonClickListener listener) {
            mConfirmText = text;
            mConfirmClickListener = listener;
            return this;
        }

        public Builder setCancelBt(String text, OnButtonClickListener listener) {
            mCancelText = text;
            mCancelClickListener = listener;
            return this;
        }

        public Builder setCancelVisibility(int visibility) {
            mCancelVisibility = visibility;
            return this;
        }


        public Custom2DialogFragment build() {
            Custom2DialogFragment frag = new Custom2DialogFragment();
            frag.mTitle = mTitle;
            frag.mMessage = mMessage;
            frag.mConfirmText = mConfirmText;
            frag.mCancelText = mCancelText;
            frag.mCancelVisibility = mCancelVisibility;
            frag.mConfirmClickListener = mConfirmClickListener;
            frag.mCancelClickListener = mCancelClickListener;
            return frag;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_base_custom_dialog;
    }

    @Override
    public void initContentView(View contentView) {
        // The casts assume the layout declares these ids with these view types; a type mismatch
        // throws ClassCastException, and a missing id leaves a null that fails at setText.
        FontTextView tvTitle = (FontTextView) contentView.findViewById(R.id.tv_title);
        final FontTextView tvMsg = (FontTextView) contentView.findViewById(R.id.tv_tips);
        FontTextView tvConfirm = (FontTextView) contentView.findViewById(R.id.tv_sure);
        FontRoundTextView tvCancel = (FontRoundTextView) contentView.findViewById(R.id.tv_cancle);

        tvTitle.setText(mTitle);
        tvMsg.setText(mMessage);
        // Line count is known only after layout, so the check is posted to run later. A one-line
        // message is centred horizontally, while a wrapped one keeps the layout's own gravity.
        tvMsg.post(new Runnable() {
            @Override
            public void run() {
                if(tvMsg.getLineCount() == 1) {
                    tvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });
        tvConfirm.setText(mConfirmText);
        tvCancel.setText(mCancelText);
        tvCancel.setVisibility(mCancelVisibility);
        // The listeners hold the fragment rather than the callbacks, so they read the callback
        // fields at click time.
        tvConfirm.setOnClickListener(new ConfirmClickListener(this));
        tvCancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }


    @Override
    public boolean cancelTouchOutSide() {
        return true;
    }

    /**
     * Called with the fragment whose button was clicked.
     */
    public interface OnButtonClickListener {
        void onClick(Custom2DialogFragment dialogFragment);
    }

    /**
     * The static fields are shared by all instances: the static part is built once when the class
     * loads, and the annotation is looked up on the first click.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickStaticPart = null;
        public static Annotation clickAnnotation;
        public final Custom2DialogFragment fragment;

        static {
            // Runs before any onClick, so clickStaticPart is set when makeJP uses it.
            initFactory();
        }

        public ConfirmClickListener(Custom2DialogFragment custom2DialogFragment) {
            this.fragment = custom2DialogFragment;
        }

        public static void initFactory() {
            Factory factory = new Factory("Custom2DialogFragment.java", ConfirmClickListener.class);
            // The signature strings name onClick in this class, taking one View called v and
            // returning void.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.Custom2DialogFragment$ConfirmClickListener", "android.view.View", "v", "", "void"), 51);
        }

        /**
         * Calls the confirm callback with the fragment when one is set; otherwise returns with no
         * effect.
         */
        public static final void dispatchClick(ConfirmClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.fragment.mConfirmClickListener != null) {
                listener.fragment.mConfirmClickListener.onClick(listener.fragment);
            }
        }

        // Runs the click through the MediaPlayAspect around advice, which then calls dispatchClick.
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // Records this object as both the executing and target object, with v as the
                // argument, for the aspect to inspect.
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                // The order of args must match the indices that
                // AjcClosure1.run reads.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                // After the first reflective lookup, the annotation is cached in the static field
                // so later clicks skip getDeclaredMethod; a NoSuchMethodException from that lookup
                // reaches the catch below.
                Annotation annotation = ConfirmClickListener.clickAnnotation;
                if (annotation == null) {
                    annotation = ConfirmClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    ConfirmClickListener.clickAnnotation = annotation;
                }
                // dispatchClick runs only if the aspect proceeds on this join point, since the
                // closure is its only caller here.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked and unchecked throwables leave onClick unchanged, without being wrapped.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so it never fails; the RuntimeException return type only
            // lets callers write throw.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            /**
             * The args parameter is ignored; the array captured in the constructor supplies this
             * click's listener, view and join point.
             */
            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ConfirmClickListener.dispatchClick((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Mirrors ConfirmClickListener but routes to the cancel callback.
     */
    public static class CancelClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickStaticPart = null;
        public static Annotation clickAnnotation;
        public final Custom2DialogFragment fragment;

        static {
            initFactory();
        }

        public CancelClickListener(Custom2DialogFragment custom2DialogFragment) {
            this.fragment = custom2DialogFragment;
        }

        public static void initFactory() {
            Factory factory = new Factory("Custom2DialogFragment.java", CancelClickListener.class);
            // Same signature shape as the confirm listener, declared on this class.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.Custom2DialogFragment$CancelClickListener", "android.view.View", "v", "", "void"), 60);
        }

        /**
         * Calls the cancel callback with the fragment when one is set; otherwise returns with no
         * effect.
         */
        public static final void dispatchCancelClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.fragment.mCancelClickListener != null) {
                listener.fragment.mCancelClickListener.onClick(listener.fragment);
            }
        }

        // Runs the click through the MediaPlayAspect around advice, which then calls dispatchCancelClick.
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // Records this object as executing and target object, with v as the argument.
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                // The order of args must match the indices that
                // AjcClosure1.run reads.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                // The annotation is cached per class, so this class and the confirm listener each
                // do one reflective lookup.
                Annotation annotation = CancelClickListener.clickAnnotation;
                if (annotation == null) {
                    annotation = CancelClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    CancelClickListener.clickAnnotation = annotation;
                }
                // dispatchCancelClick runs only if the aspect proceeds on this join point.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the array captured at construction, so the values follow the index order
                // set in onClick.
                Object[] state = this.state;
                CancelClickListener.dispatchCancelClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
