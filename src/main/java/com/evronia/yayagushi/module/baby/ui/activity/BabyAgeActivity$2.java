package com.evronia.yayagushi.module.baby.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Skip button listener. The click goes through MediaPlayAspect so the annotated sound plays around
 * the real body, onClickBody.
 */
public class BabyAgeActivity$2 implements View.OnClickListener {
    public final BabyAgeActivity activity;

    public BabyAgeActivity$2(BabyAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The join point and closure let the aspect call onClickBody when it proceeds. The
            // annotation is looked up by reflection once, then kept in a static field for later
            // clicks.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = new Object[] { this, view, joinPoint };
            ProceedingJoinPoint thisJoinPoint = new BabyAgeActivity$2$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = BabyAgeActivity$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows checked throwables from the aspect or reflection unchanged,
            // without wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BabyAgeActivity.java", BabyAgeActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$2", "android.view.View", "v", "", "void"), 105);
    }

    /**
     * Jumps through JumpUtils with type 1, then closes this page so back does not return here.
     */
    public static final void onClickBody(BabyAgeActivity$2 ajc$this,
                                  View view,
                                  JoinPoint thiz) { JumpUtils.getInstance().newParameterValueForType(1).start(ajc$this.activity);
        ajc$this.activity.finish(); }
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static Annotation ajc$anno$0;

    static {
        ajc$preClinit();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
