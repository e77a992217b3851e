package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserBoughtAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation ajc$anno$0;
    public final UserBoughtAdapter adapter;
    public final long val$itemId;
    public final int val$resourceType;

    public UserBoughtAdapter$1(UserBoughtAdapter this$0, long j, int i) {
        this.adapter = this$0;
        this.val$itemId = j;
        this.val$resourceType = i;
    }

    /**
     * Plays the click animation, and the item callback fires when it ends.
     */
    public static final void handleClick(UserBoughtAdapter$1 clickListener, View v, JoinPoint joinPoint) {
        AnimUtils.playClickAnim(v, v.getContext(), new UserBoughtAdapter$1$1(clickListener));
    }

    // The body runs through MediaPlayAspect, which receives the closure and the cached annotation
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The state array order must match what UserBoughtAdapter$1$AjcClosure1 unpacks.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new UserBoughtAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = UserBoughtAdapter$1.ajc$anno$0;
            // The annotation is looked up by reflection once and then kept in the static field.
            if (annotation == null) {
                annotation = UserBoughtAdapter$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                UserBoughtAdapter$1.ajc$anno$0 = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable undeclared$) {
            // Checked exceptions, such as NoSuchMethodException from the lookup, pass out
            // unchecked.
            throw rethrow$(undeclared$);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserBoughtAdapter.java", UserBoughtAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.UserBoughtAdapter$1", "android.view.View", "v", "", "void"), 87);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs at class initialisation, so ajc$tjp_0 is set before any onClick call.
        ajc$preClinit();
    }
}
