package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for banner items. The adapter argument is not kept.
 */
public class ModuleChildAdapter$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation clickAnnotation;
    public final RecyclerView.ViewHolder holder;
    public final HomeItemInfo.RecommendEntityListInfo info;

    static {
        // Prepares the static join point once when the class loads.
        initStaticParts();
    }

    public ModuleChildAdapter$2(ModuleChildAdapter adapter, HomeItemInfo.RecommendEntityListInfo info, RecyclerView.ViewHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    public static void initStaticParts() {
        Factory jp = new Factory("ModuleChildAdapter.java", ModuleChildAdapter$2.class);
        clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.ModuleChildAdapter$2", "android.view.View", "v", "", "void"), 78);
    }

    public static final void performClick(ModuleChildAdapter$2 listener, View view, JoinPoint joinPoint) {
        // The click is reported at once, before the animation, so it is recorded even if the
        // animation-end callback never runs. The AdvertInfo code here differs from the one used
        // when the banner is bound.
        LogoInfo.AdvertInfo advertInfo = new LogoInfo.AdvertInfo(listener.info.id, 2);
        AdvertEventHelper.reportAdvert(advertInfo, 1, 0);
        // Navigation happens only in the animation-end callback.
        AnimUtils.playClickAnim(listener.holder.itemView, listener.holder.itemView.getContext(), new ModuleChildAdapter$2$1(listener));
    }

    @Override
    @MediaPlayApply(value="btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ModuleChildAdapter$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is looked up reflectively on the first click and cached statically,
            // so onClick must keep its name and its View parameter.
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = ModuleChildAdapter$2.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
