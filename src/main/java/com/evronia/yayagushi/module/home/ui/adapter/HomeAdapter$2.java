package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds only the resource type and id of the bound item.
 */
public class HomeAdapter$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final int resourceType;
    public final long id;

    public static void initStaticParts() {
        Factory factory = new Factory("HomeAdapter.java", HomeAdapter$2.class);
        // Describes onClick(View) for AspectJ. It is created once when the class loads.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter$2", "android.view.View", "v", "", "void"), 156);
    }

    public HomeAdapter$2(HomeAdapter adapter, int resourceType, long id) {
        this.resourceType = resourceType;
        this.id = id;
    }

    static {
        initStaticParts();
    }

    // 点击逻辑经 MediaPlayAspect 包装后执行
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // This order must match the indexes read in HomeAdapter$2$AjcClosure1.run.
            Object[] args = new Object[]{this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // The annotation is looked up by reflection once and then cached. Concurrent first
            // clicks only repeat the lookup.
            if (annotation == null) {
                annotation = HomeAdapter$2.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * No click event is reported here. Navigation waits for the click animation to end.
     */
    public static final void recordAndNavigate(HomeAdapter$2 listener, final View v, JoinPoint joinPoint) {
        AnimUtils.playClickAnim(v, v.getContext(), new HomeAdapter$2$1(listener, v));
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
