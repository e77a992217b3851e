package com.evronia.yayagushi.module.subject.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击事件加入语音提示
 */
public class SubjectListActivity$1 implements View.OnClickListener {
    /**
     * This describes onClick for the join point that each click builds. It is created once, when
     * the class loads.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final SubjectListActivity activity;

    static {
        initStaticParts();
    }

    public SubjectListActivity$1(SubjectListActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("SubjectListActivity.java", SubjectListActivity$1.class);
        onClickStaticPart =
                factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "onClick",
                                "com.evronia.yayagushi.module.subject.ui.activity.SubjectListActivity$1",
                                "android.view.View",
                                "v",
                                "",
                                "void"),
                        103);
    }

    /**
     * This is the actual click action. It is reached only when the aspect proceeds through the
     * closure.
     */
    public static final void finishActivity(SubjectListActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The aspect plays the click sound and then runs finishActivity through the closure
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SubjectListActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection on the first click and cached in a static field
            // for later clicks.
            Annotation annotation = SubjectListActivity$1.onClickAnnotation;
            if (annotation == null) {
                annotation = SubjectListActivity$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                SubjectListActivity$1.onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // The original Throwable is rethrown unwrapped, so checked exceptions from the aspect
            // leave onClick without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that declares none.
     * The return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
