package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.RecommendEventHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one recommend cover. The real work is in recordAndAnimate, which
 * MediaPlayAspect reaches through the closure so the click sound is handled around it.
 */
public class BaseRecommendModuleAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final HomeItemInfo.RecommendEntityListInfo info;
    public final View view;

    public static void initStaticParts() {
        Factory factory = new Factory("BaseRecommendModuleAdapter.java", BaseRecommendModuleAdapter$1.class);
        // Describes onClick(View) for AspectJ. It is built once in the static initializer, before
        // any click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.BaseRecommendModuleAdapter$1", "android.view.View", "v", "", "void"), 60);
    }

    public BaseRecommendModuleAdapter$1(BaseRecommendModuleAdapter adapter, HomeItemInfo.RecommendEntityListInfo info, View view) {
        this.info = info;
        this.view = view;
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
            // This order must match the indexes read in
            // BaseRecommendModuleAdapter$1$AjcClosure1.run.
            Object[] args = new Object[]{this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new BaseRecommendModuleAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // The annotation is looked up by reflection once and then cached. Concurrent first
            // clicks only repeat the lookup.
            if (annotation == null) {
                annotation = BaseRecommendModuleAdapter$1.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The click event is reported before the animation starts, and the jump happens only once the
     * animation ends.
     */
    public static final void recordAndAnimate(BaseRecommendModuleAdapter$1 listener, final View view, JoinPoint joinPoint) {
        //数据上报
        RecommendEventHelper.handleEventAsync(new RecommendEventInfo(listener.info.id, 1, 0, listener.info.publishType, listener.info.publishValue));
        //跳转
        AnimUtils.playClickAnim(view, listener.view.getContext(), new BaseRecommendModuleAdapter$1$1(listener));
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
