package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AllLabelCategoryAdapter$1 implements View.OnClickListener {
    public final int resourceType;
    public final long id;
    public static Annotation annotation;
    public static JoinPoint.StaticPart staticPart;

    static {
        // The join point description must exist before the first onClick, so it is built when the
        // class loads.
        AllLabelCategoryAdapter$1.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("AllLabelCategoryAdapter.java", AllLabelCategoryAdapter$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.evronia.yayagushi.module.label.ui.adapter.AllLabelCategoryAdapter$1", "android.view.View", "v", "",
                "void"), 91);
    }

    public AllLabelCategoryAdapter$1(AllLabelCategoryAdapter adapter, int resourceType, long id) {
        this.resourceType = resourceType;
        this.id = id;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new AllLabelCategoryAdapter$1$AjcClosure1(new Object[]{this,
                    v, joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection once and kept in a static field. Renaming
            // onClick or changing its parameter makes getDeclaredMethod throw, and that is
            // rethrown below.
            Annotation annotation = AllLabelCategoryAdapter$1.annotation;
            if (annotation == null) {
                annotation = AllLabelCategoryAdapter$1.class.getDeclaredMethod("onClick",
                        View.class).getAnnotation(MediaPlayApply.class);
                AllLabelCategoryAdapter$1.annotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, including checked ones that onClick cannot
            // declare.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 原点击逻辑：播放点击动画，结束后跳转
     */
    public static final void handleClick(AllLabelCategoryAdapter$1 clickListener
            , View v, JoinPoint joinPoint) {
        AnimUtils.playClickAnim(v, v.getContext(), new AllLabelCategoryAdapter$1$1(clickListener, v));
    }

    /**
     * The unchecked cast lets a checked throwable pass through. The return type only lets callers
     * write throw; this method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
