package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles a module's more button. The adapter argument is not kept.
 */
public class NewAllLabelCategoryAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation clickAnnotation;
    public final RecyclerView.ViewHolder holder;
    public final HomeItemInfo.RecommendListInfo info;

    static {
        // Builds the static join point once when the class loads.
        initStaticParts();
    }

    public NewAllLabelCategoryAdapter$1(NewAllLabelCategoryAdapter adapter, HomeItemInfo.RecommendListInfo info, RecyclerView.ViewHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    public static void initStaticParts() {
        Factory jp = new Factory("NewAllLabelCategoryAdapter.java", NewAllLabelCategoryAdapter$1.class);
        clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.NewAllLabelCategoryAdapter$1", "android.view.View", "v", "", "void"), 65);
    }

    /**
     * The predicates are checked in order and the first match wins, so a module matching several
     * takes only the earliest branch. If none matches, no navigation happens.
     */
    public static final void performClick(NewAllLabelCategoryAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.info.isArithmeticRecommModule()) {
            // This branch passes moduleId, while all the others pass entityId. Each id is
            // converted to a string with String.valueOf.
            JumpManager.jumpByType(listener.holder.itemView.getContext(), 39, String.valueOf(listener.info.moduleId), listener.info.moduleName);
        } else if (listener.info.isLabelCategoryModule()) {
            JumpManager.jumpByType(listener.holder.itemView.getContext(), 19, String.valueOf(listener.info.entityId), listener.info.moduleName);
        } else if (listener.info.isLabelModule()) {
            JumpManager.jumpByType(listener.holder.itemView.getContext(), 21, String.valueOf(listener.info.entityId), listener.info.moduleName);
        } else if (listener.info.isSpecilTopicModule()) {
            JumpManager.jumpByType(listener.holder.itemView.getContext(), 22, String.valueOf(listener.info.entityId), listener.info.moduleName);
        } else if (listener.info.isRankModule()) {
            JumpManager.jumpByType(listener.holder.itemView.getContext(), 23, String.valueOf(listener.info.entityId), listener.info.moduleName);
        }
    }

    @Override
    @MediaPlayApply(value="btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NewAllLabelCategoryAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // The annotation is cached after the first reflective lookup, so onClick must keep its
            // name and its single View parameter.
            if (annotation == null) {
                annotation = NewAllLabelCategoryAdapter$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including checked ones.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
