package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the default item layout. The adapter argument is not kept.
 */
public class ModuleChildAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation clickAnnotation;
    public final RecyclerView.ViewHolder holder;
    public final HomeItemInfo.RecommendEntityListInfo info;

    static {
        // Builds the static join point once when the class loads, before any click can happen.
        initStaticParts();
    }

    public ModuleChildAdapter$1(ModuleChildAdapter adapter, RecyclerView.ViewHolder holder, HomeItemInfo.RecommendEntityListInfo info) {
        this.holder = holder;
        this.info = info;
    }

    public static void initStaticParts() {
        Factory jp = new Factory("ModuleChildAdapter.java", ModuleChildAdapter$1.class);
        clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.ModuleChildAdapter$1", "android.view.View", "v", "", "void"), 57);
    }

    /**
     * Reached only when MediaPlayAspect proceeds the closure. Navigation waits for the press
     * animation to finish.
     */
    public static final void performClick(ModuleChildAdapter$1 listener, View view, JoinPoint joinPoint) {
        AnimUtils.playClickAnim(listener.holder.itemView, listener.holder.itemView.getContext(), new ModuleChildAdapter$1$1(listener));
    }

    @Override
    @MediaPlayApply(value="btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The closure carries this listener, the view and the join point so the aspect can
            // later call performClick.
            ProceedingJoinPoint proceedingJoinPoint = new ModuleChildAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // The annotation is read reflectively on the first click and kept in a static field.
            // Renaming onClick or changing its View parameter makes getDeclaredMethod throw.
            if (annotation == null) {
                annotation = ModuleChildAdapter$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchMethodException leave onClick unchanged and
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
