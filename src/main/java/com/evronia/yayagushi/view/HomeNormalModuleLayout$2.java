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

public class HomeNormalModuleLayout$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation ajc$anno$0;
    public final HomeNormalModuleLayout this$0;
    public final HomeItemInfo.RecommendListInfo val$recommendListInfo;

    static {
        // The join point static part must exist before the first onClick builds its join point.
        ajc$preClinit();
    }

    public HomeNormalModuleLayout$2(HomeNormalModuleLayout homeNormalModuleLayout, HomeItemInfo.RecommendListInfo recommendListInfo) {
        this.this$0 = homeNormalModuleLayout;
        this.val$recommendListInfo = recommendListInfo;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HomeNormalModuleLayout.java", HomeNormalModuleLayout$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.HomeNormalModuleLayout$2", "android.view.View", "v", "", "void"), 94);
    }

    public static final void jumpByModule_aroundBody0(HomeNormalModuleLayout$2 homeNormalModuleLayout$2, View v, JoinPoint thisJoinPoint) {
        // Checks run in this order and the first match wins. The arithmetic module passes
        // moduleId, the others pass entityId, and a module matching none of them does nothing.
        if (homeNormalModuleLayout$2.val$recommendListInfo.isArithmeticRecommModule()) {
            JumpManager.jumpByType(homeNormalModuleLayout$2.this$0.getContext(), 39, String.valueOf(homeNormalModuleLayout$2.val$recommendListInfo.moduleId), homeNormalModuleLayout$2.val$recommendListInfo.moduleName);
        } else if (homeNormalModuleLayout$2.val$recommendListInfo.isLabelCategoryModule()) {
            JumpManager.jumpByType(homeNormalModuleLayout$2.this$0.getContext(), 19, String.valueOf(homeNormalModuleLayout$2.val$recommendListInfo.entityId), homeNormalModuleLayout$2.val$recommendListInfo.moduleName);
        } else if (homeNormalModuleLayout$2.val$recommendListInfo.isLabelModule()) {
            JumpManager.jumpByType(homeNormalModuleLayout$2.this$0.getContext(), 21, String.valueOf(homeNormalModuleLayout$2.val$recommendListInfo.entityId), homeNormalModuleLayout$2.val$recommendListInfo.moduleName);
        } else if (homeNormalModuleLayout$2.val$recommendListInfo.isSpecilTopicModule()) {
            JumpManager.jumpByType(homeNormalModuleLayout$2.this$0.getContext(), 22, String.valueOf(homeNormalModuleLayout$2.val$recommendListInfo.entityId), homeNormalModuleLayout$2.val$recommendListInfo.moduleName);
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        // The click goes to MediaPlayAspect.playApplySound along with this method's MediaPlayApply
        // annotation. The jump body runs through the closure when the aspect proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureArgs = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeNormalModuleLayout$2$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up by reflection on the first click, then reused from the
            // static field.
            if (annotation == null) {
                annotation = HomeNormalModuleLayout$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, including checked ones, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}
