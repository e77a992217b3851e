/*
 * Shows a two-button dialog with a title and a message, built through the nested Builder. build
 * copies the four texts and both button listeners onto a new fragment and also stores the texts in
 * its arguments, which initContentView reads back before filling the views. Each button click goes
 * through a listener object that wraps the dispatch in an AspectJ closure and hands it to
 * MediaPlayAspect.playApplySound together with the method's MediaPlayApply annotation. When the
 * closure runs, it calls the caller's OnButtonClickListener with this dialog. Only the texts
 * travel in the arguments bundle; the two listeners exist only as fields on the instance the
 * Builder filled in.
 */
package com.evronia.yayagushi.view.dialog;

import android.os.Bundle;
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

public class SupportDialogFragment extends BaseDialogFragment {

    /**
     * Builder.build sets these directly, and initContentView overwrites them from the arguments
     * whenever arguments exist; any that is still null shows as empty text.
     */
    private String title, msg, cancelText, confirmText;

    /**
     * Package-private so the click listeners ConfirmClickListener and CancelClickListener can read them; either
     * may be null, and then its button does nothing beyond the click sound.
     */
    OnButtonClickListener confirmClickListener;

    OnButtonClickListener cancelClickListener;


    @Override
    public int getLayoutResId() {
        return R.layout.act_base_custom_dialog;
    }

    @Override
    public void initContentView(View rootView) {
        FontTextView tvTitle = (FontTextView) rootView.findViewById(R.id.tv_title);
        FontTextView tvTips = (FontTextView) rootView.findViewById(R.id.tv_tips);
        FontRoundTextView tvSure = (FontRoundTextView) rootView.findViewById(R.id.tv_sure);
        FontRoundTextView tvCancel = (FontRoundTextView) rootView.findViewById(R.id.tv_cancle);
        // Arguments are absent only when the fragment was created without the Builder, and the
        // fields then keep their current values.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            msg = args.getString("msg");
            confirmText = args.getString("confirmText");
            cancelText = args.getString("cancelText");
        }


        tvTitle.setText(title);
        tvTips.setText(msg);

        tvSure.setText(confirmText);
        tvCancel.setText(cancelText);

        // ConfirmClickListener dispatches to the confirm listener and CancelClickListener to the cancel listener; swapping them swaps
        // the buttons' actions.
        tvSure.setOnClickListener(new ConfirmClickListener(this));
        tvCancel.setOnClickListener(new CancelClickListener(this));
    }


    /**
     * Collects the texts and listeners. Every setter returns the builder for chaining, and calling
     * the same setter again replaces the earlier value.
     */
    public static class Builder {
        private String title, msg, cancelText, confirmText;
        private OnButtonClickListener cancelClickListener;
        private OnButtonClickListener confirmClickListener;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        public Builder setMsg(String msg){
            this.msg = msg;
            return this;
        }
        /**
         * The button text and its listener are set together; a null listener leaves the button
         * with nothing to dispatch to.
         */
        public Builder setConfirmBt(String confirmText,OnButtonClickListener l){
            this.confirmText = confirmText;
            confirmClickListener = l;
            return this;
        }
        public Builder setCancelBt(String cancelText,OnButtonClickListener l){
            this.cancelText = cancelText;
            cancelClickListener = l;
            return this;
        }

        /**
         * Each call makes a new fragment. Values never set on the builder stay null both on the
         * fragment and in the bundle.
         */
        public SupportDialogFragment build(){
            SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
            supportDialogFragment.title = title;
            supportDialogFragment.msg = msg;
            supportDialogFragment.confirmText = confirmText;
            supportDialogFragment.cancelText = cancelText;
            supportDialogFragment.confirmClickListener = confirmClickListener;
            supportDialogFragment.cancelClickListener = cancelClickListener;
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("msg", msg);
            args.putString("confirmText", confirmText);
            args.putString("cancelText", cancelText);
            supportDialogFragment.setArguments(args);
            return supportDialogFragment;
        }
    }
    /**
     * Receives the dialog whose button was clicked, so one implementation can serve several
     * dialogs.
     */
    public interface OnButtonClickListener {
        abstract void onClick(SupportDialogFragment dialog);
    }

    static class ConfirmClickListener implements View.OnClickListener {

        /**
         * The dialog's confirmClickListener is read at click time, not at construction, so a
         * listener assigned later still fires.
         */
        final SupportDialogFragment dialog;

        /**
         * Built once per class by the static block below and shared by every instance.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;
        /**
         * Filled by a reflective lookup on the first click and reused after that.
         */
        private static Annotation clickAnnotation;


        ConfirmClickListener(SupportDialogFragment dialog) {
            this.dialog = dialog;
        }

        /**
         * Final step of a confirm click, reached only through AjcClosure1.run; the view and join
         * point are carried along but not used.
         */
        static final void dispatchConfirmClick(ConfirmClickListener listener,
                                               final View v, JoinPoint joinPoint) {
            if (listener.dialog.confirmClickListener != null) {
                listener.dialog.confirmClickListener.onClick(listener.dialog);
            }
        }

        static {
            // Runs when the class is initialised, so clickJoinPoint is ready before any instance
            // exists; the signature describes this class's public onClick(View).
            Factory factory = new Factory("SupportDialogFragment.java", ConfirmClickListener.class);
            clickJoinPoint = factory
                    .makeSJP("method-execution", factory
                            .makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.SupportDialogFragment$ConfirmClickListener", "android.view.View", "v", "", "void"), 36);

        }

        // Routes the click through MediaPlayAspect together with this method's MediaPlayApply annotation
        @Override
        @MediaPlayApply(value = "click3.mp3")
        public void onClick(View v) {
            try {
                // The join point records this listener as both this and target, with the clicked
                // view as its argument.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The closure holds the listener, the view and the join point in that order; the
                // flags value is passed through as given.
                ProceedingJoinPoint linkClosureAndJoinPoint =
                        new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                // The first click reads MediaPlayApply off this very method and caches it; if
                // getDeclaredMethod fails, the exception lands in the catch below.
                if (annotation == null) {
                    annotation = ConfirmClickListener.class.
                            getDeclaredMethod("onClick", View.class).
                            getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                // playApplySound receives the closure rather than the caller's listener, so
                // whether and when the dispatch runs is decided inside the aspect.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // rethrow never returns; the throw keyword here only tells the compiler that the
                // path ends.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site and the cast is erased at
            // runtime, so a checked exception leaves onClick unchanged and unwrapped.
            throw (T) thrown;
        }

        /**
         * Lets the aspect proceed into dispatchConfirmClick using the state array captured in
         * onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The slots must match the array built in ConfirmClickListener.onClick: listener, view,
                // join point. The run argument is not used.
                Object[] state = this.state;
                ConfirmClickListener.dispatchConfirmClick((ConfirmClickListener) state[0],
                        (View) state[1],
                        (JoinPoint) state[2]);
                return null;
            }
        }
    }

    static class CancelClickListener implements View.OnClickListener {

        /**
         * Same role as in ConfirmClickListener, except that cancelClickListener is read at click
         * time.
         */
        final SupportDialogFragment dialog;

        private static JoinPoint.StaticPart clickJoinPoint = null;
        private static Annotation clickAnnotation;

        CancelClickListener(SupportDialogFragment dialog) {
            this.dialog = dialog;
        }

        /**
         * Counterpart of dispatchConfirmClick for the cancel button; a null cancelClickListener
         * ends the click here.
         */
        static final void dispatchCancelClick(CancelClickListener listener, final View v, JoinPoint joinPoint) {
            if (listener.dialog.cancelClickListener != null) {
                listener.dialog.cancelClickListener.onClick(listener.dialog);
            }
        }

        static {
            // Same setup as the confirm listener's static block, describing this class's
            // onClick(View).
            Factory factory = new Factory("SupportDialogFragment.java", CancelClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.SupportDialogFragment$CancelClickListener", "android.view.View", "v", "", "void"), 44);


        }

        // Routes the click through MediaPlayAspect together with this method's MediaPlayApply annotation
        @Override
        @MediaPlayApply(value = "click3.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint linkClosureAndJoinPoint
                        = new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
                // This cache is separate from ConfirmClickListener's, so each class does its own
                // first lookup.
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = CancelClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Mirrors the confirm closure but dispatches to dispatchCancelClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The slots must match the array built in CancelClickListener.onClick: listener, view,
                // join point. The run argument is not used.
                Object[] state = this.state;
                CancelClickListener.dispatchCancelClick((CancelClickListener) state[0],
                        (View) state[1],
                        (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
