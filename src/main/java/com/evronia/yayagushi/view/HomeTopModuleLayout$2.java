package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the top module's more button. Its onClick routes through MediaPlayAspect
 * before jumpOnClick runs.
 */
public class HomeTopModuleLayout$2 implements View.OnClickListener {

    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation mediaPlayAnnotation;
    public final HomeTopModuleLayout layout;
    public final HomeItemInfo.RecommendListInfo info;

    static {
        initJoinPointFactory();
    }

    public HomeTopModuleLayout$2(HomeTopModuleLayout layout, HomeItemInfo.RecommendListInfo info) {
        this.layout = layout;
        this.info = info;
    }

    /**
     * Runs once from the static block, so clickJoinPoint is set before any click builds a join
     * point from it.
     */
    public static void initJoinPointFactory() {
        Factory factory = new Factory("HomeTopModuleLayout.java", HomeTopModuleLayout$2.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.HomeTopModuleLayout$2", "android.view.View",
                        "v", "", "void"), 80);
    }

    /**
     * Holds the click's real work. The 23 type is passed along with entityId as a string and
     * moduleName.
     */
    public static final void jumpOnClick(HomeTopModuleLayout$2 listener, View v, JoinPoint joinPoint) {
        JumpManager.jumpByType(listener.layout.getContext(), 23, String.valueOf(listener.info.entityId), listener.info.moduleName);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeTopModuleLayout$2$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            // The annotation is looked up by reflection on the first click only. After that it is
            // taken from the static field.
            if (annotation == null) {
                annotation = HomeTopModuleLayout$2.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
