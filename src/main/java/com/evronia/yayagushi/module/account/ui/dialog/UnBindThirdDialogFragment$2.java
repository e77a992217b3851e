package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.DialogFragmentManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm button listener. Like the cancel button, it is routed through MediaPlayAspect so the
 * click sound plays.
 */
public class UnBindThirdDialogFragment$2 implements View.OnClickListener {
    public static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    public static /* synthetic */ Annotation ajc$anno$0 = null;
    public final /* synthetic */ UnBindThirdDialogFragment this$0;

    public UnBindThirdDialogFragment$2(UnBindThirdDialogFragment unBindThirdDialogFragment) {
        this.this$0 = unBindThirdDialogFragment;
    }

    static {
        initJoinPoints();
    }

    public static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("UnBindThirdDialogFragment.java", UnBindThirdDialogFragment$2.class);
        // Join point for onClick execution. It is built once in the static initializer and shared
        // by every click.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.dialog.UnBindThirdDialogFragment$2", "android.view.View", "v", "", "void"), 66);
    }

    /**
     * Type 0 unbinds WeChat right away. Any other type opens the bind-phone dialog as a child of
     * this one; a later BindPhoneSuccessEvent then closes this dialog.
     */
    public static final void handleClick(UnBindThirdDialogFragment$2 listener, View view, JoinPoint joinPoint) {
        if (UnBindThirdDialogFragment.getUnbindType(listener.this$0) == 0) {
            UnBindThirdDialogFragment.startUnbindWx(listener.this$0);
        } else {
            DialogFragmentManager.showBindPhoneDialog(listener.this$0.getChildFragmentManager());
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // This order must match the indices read in AjcClosure1.run: 0 listener, 1 view, 2
            // join point.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new UnBindThirdDialogFragment$2$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up by reflection on the first click only, then cached in
            // the static field.
            if (annotation == null) {
                annotation = UnBindThirdDialogFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so the advice's checked exceptions pass through onClick
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
