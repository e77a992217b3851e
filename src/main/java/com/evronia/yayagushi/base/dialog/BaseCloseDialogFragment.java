/*
 * A full-screen dialog that ignores outside touches, inflates a fixed frame and places the
 * subclass's createContentView result inside its dialog_content container. The base onCreateView
 * calls initContentView, and that is when the container is looked up and filled. Taps on the close
 * icon go to CloseIconClickListener. It hands the click to MediaPlayAspect along with the
 * annotated sound and a closure whose run ends by dismissing the fragment.
 */
package com.evronia.yayagushi.base.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseCloseDialogFragment extends BaseDialogFragment {

    /**
     * Null until initContentView runs during view creation.
     */
    public RelativeLayout contentLayout;

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_dlg_custom_close;
    }

    @Override
    public int getWidth() {
        // Full display size; the base class applies this and getHeight to the window in onStart
        // and after configuration changes.
        return ScreenUtils.displayMetrics(getContext()).widthPixels;
    }

    @Override
    public int getHeight() {
        return ScreenUtils.displayMetrics(getContext()).heightPixels;
    }

    @Override
    public int getStyle() {
        return super.getStyle();
    }

    @Override
    public void initContentView(View root) {
        contentLayout = root.findViewById(R.id.dialog_content);
        // The returned view must not already have a parent, or addView throws
        // IllegalStateException.
        contentLayout.addView(createContentView());
        root.findViewById(R.id.close_iv).setOnClickListener(new CloseIconClickListener(this));
    }

    public abstract View createContentView();

    public static class CloseIconClickListener implements View.OnClickListener {
        /**
         * Set once by the static initializer; the annotation is filled lazily on the first click
         * and then reused.
         */
        public static JoinPoint.StaticPart onClickJoinPoint = null;
        public static Annotation onClickAnnotation;

        public final BaseCloseDialogFragment fragment;

        static {
            initStaticParts();
        }

        // Builds the static join point describing onClick for the aspect
        public static void initStaticParts() {
            Factory factory = new Factory("BaseCloseDialogFragment.java", CloseIconClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment$CloseIconClickListener", "android.view.View", "view", "", "void"), 33);
        }

        public CloseIconClickListener(BaseCloseDialogFragment baseCloseDialogFragment) {
            this.fragment = baseCloseDialogFragment;
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View view) {
            try{
                // Dismissal happens only if the aspect proceeds through the closure into
                // onClickBody; this method never dismisses by itself.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] objects = new Object[]{this, view, joinPoint};
                ProceedingJoinPoint jp = new AjcClosure1(objects).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    // The reflection lookup runs on the first click only; a missing method
                    // surfaces as NoSuchMethodException through rethrow.
                    annotation = CloseIconClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(jp, (MediaPlayApply) annotation);
            }catch (Throwable e){
                throw rethrow(e);
            }
        }

        // Original click body, run by the aspect through the closure
        public static final void onClickBody(CloseIconClickListener listener, View view, JoinPoint joinPoint) {
            listener.fragment.dismiss();
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, leave unwrapped; the
         * RuntimeException return type only lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }

        /**
         * State is {listener, view, join point}. This order must match the array built in
         * CloseIconClickListener.onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Ignores the run arguments and uses the state captured at construction.
                CloseIconClickListener.onClickBody((CloseIconClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
