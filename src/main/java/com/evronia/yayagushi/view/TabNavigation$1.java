package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one tab, holding the bar and the index it selects.
 */
public class TabNavigation$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final TabNavigation val$tabNavigation;
    public final int val$index;

    static {
        initJoinPoints();
    }

    public TabNavigation$1(TabNavigation tabNavigation, int index) {
        this.val$tabNavigation = tabNavigation;
        this.val$index = index;
    }

    /**
     * Builds the static join-point description once, from the static initializer, and shares it
     * across all clicks.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("TabNavigation.java", TabNavigation$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.TabNavigation$1", "android.view.View", "view", "", "void"), 65);
    }

    /**
     * The actual click effect, reached only through the closure.
     */
    public static final void selectTab(TabNavigation$1 tabNavigation$1, View view, JoinPoint joinPoint) {
        tabNavigation$1.val$tabNavigation.setCurrItem(tabNavigation$1.val$index);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new TabNavigation$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = TabNavigation$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked throwables from the aspect are rethrown as they are, without wrapping.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
