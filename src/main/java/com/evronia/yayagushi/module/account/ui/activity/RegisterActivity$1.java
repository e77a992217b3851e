package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Register button listener. One tap passes through aroundMediaPlay here and again inside
 * userRegister, since both carry MediaPlayApply.
 */
public class RegisterActivity$1 implements BtnPressShapeLayout.OnBtnClickListener {
    public static JoinPoint.StaticPart runOnBtnClickPart = null;
    public static Annotation onBtnClickAnnotation;

    public final RegisterActivity activity;

    static {
        // Must run before onBtnClick, because makeJP reads runOnBtnClickPart.
        initJoinPoints();
    }

    public RegisterActivity$1(RegisterActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        //构建一个工厂类帮助新建实例对象
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity$1.class);
        //定义一个join point。在onBtnClick处
        runOnBtnClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.activity.RegisterActivity$1", "", "", "", "void"), 94);
    }

    /**
     * Body reached through the advice. It only forwards to the activity's private userRegister.
     */
    public static final void runOnBtnClick(RegisterActivity$1 listener, JoinPoint joinPoint) {
        RegisterActivity.callUserRegister(listener.activity);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        // MediaPlayAspect plays the click sound and proceeds into runOnBtnClick
        try {
            JoinPoint joinPoint = Factory.makeJP(runOnBtnClickPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new RegisterActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onBtnClickAnnotation;
            if (annotation == null) {
                // Fetched by name once and cached. Renaming onBtnClick makes this throw.
                annotation = RegisterActivity$1.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                onBtnClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked exceptions unwrapped and never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
