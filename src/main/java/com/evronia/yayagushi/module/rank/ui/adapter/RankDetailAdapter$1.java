package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item click listener. The click sound advice wraps onClick, then onClickBody plays the click
 * animation, and navigation waits until the animation ends.
 */
public class RankDetailAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickPoint = null;
    public static Annotation onClickAnnotation;
    public final RecyclerView.ViewHolder holder;
    public final long resourceId;
    public final int resourceType;

    public RankDetailAdapter$1(RankDetailAdapter rankDetailAdapter, RecyclerView.ViewHolder viewHolder, int resourceType, long resourceId) {
        this.holder = viewHolder;
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    public static final void onClickBody(RankDetailAdapter$1 clickListener, View view, JoinPoint joinPoint) {
        // The view passed here is the clicked view. The listener $1$1 later uses it as the context
        // for navigation.
        AnimUtils.playClickAnim(view, clickListener.holder.itemView.getContext(), new RankDetailAdapter$1$1(clickListener, view));
    }

    // Woven by AspectJ: the click sound advice runs around onClickBody
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // onClickPoint is set in the static initializer before any instance can be clicked.
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The order of this array must match the indices in RankDetailAdapter$1$AjcClosure1.
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new RankDetailAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // The annotation is looked up by reflection once, on the first click, and cached in
            // the static field.
            if (annotation == null) {
                annotation = RankDetailAdapter$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows without wrapping, so checked exceptions from the advice pass through
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("RankDetailAdapter.java", RankDetailAdapter$1.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.rank.ui.adapter.RankDetailAdapter$1", "android.view.View", "v", "", "void"), 119);
    }

    /**
     * Casting to T lets a checked exception escape onClick, which declares none. The method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
