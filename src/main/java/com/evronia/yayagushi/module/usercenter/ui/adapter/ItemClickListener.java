/*
 * Handles a plain tap on a DownloadHomeAdapter row. onClick builds a join point for itself and
 * wraps the listener, view and join point in an ItemClickClosure. It passes that closure, together
 * with the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound. When the closure
 * runs, onClickAdvice plays the click animation and, once it ends, calls onItemClick on the
 * adapter's listener with the item's id, name, resource flag and interaction flag. The static join
 * point part is built once when the class loads, and the annotation is cached after its first
 * lookup.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.download.entity.DownloadParentItem;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ItemClickListener implements View.OnClickListener {
    /**
     * The adapter is held rather than its listener, so the listener in place when the animation
     * ends is the one that gets called.
     */
    public final DownloadHomeAdapter outerAdapter;
    public final DownloadParentItem item;

    public ItemClickListener(DownloadHomeAdapter outerAdapter, DownloadParentItem item) {
        this.outerAdapter = outerAdapter;
        this.item = item;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ItemClickClosure(new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648);
            // the annotation is looked up once and cached
            Annotation applyAnnotation = annotation;
            if (applyAnnotation == null) {
                // Reflection reads the annotation from this class's own onClick(View). The cache
                // field is static and shared by all instances, and concurrent first clicks may
                // each look it up and store the same annotation.
                applyAnnotation = ItemClickListener.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                annotation = applyAnnotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked ones included, without wrapping, because onClick
            // cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final void onClickAdvice(final ItemClickListener otherOuter, View view, JoinPoint joinPoint) {

        AnimUtils.playClickAnim(view, view.getContext(), new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The check runs after the animation, so a listener cleared during the animation
                // receives nothing.
                if (otherOuter.outerAdapter.adapterClickListener != null) {
                    otherOuter.outerAdapter.adapterClickListener.onItemClick(otherOuter.item.getEntityId(),
                            otherOuter.item.getEntityName(), otherOuter.item.getResourceFlag(),
                            otherOuter.item.getIsInteration());
                }
            }
        });
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public static Annotation annotation;

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        // The file name and signature strings describe onClick for the join point and must follow
        // the method's name and parameter type if onClick changes.
        Factory factory = new Factory("DownloadHomeAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.ItemClickListener",
                "android.view.View", "v", "", "void"), 128);
    }
}
