package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Card click handler: plays the click sound through MediaPlayAspect, then animates the card and
 * opens the resource detail when the animation ends.
 */
public class UnBannerItemView$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint = null;
    public static Annotation onClickAnnotation;
    public final UnBannerItemView parent;
    public final View view;
    public final HomeItemInfo.RecommendEntityListInfo info;

    static {
        // The join point must exist before the first onClick builds a JoinPoint from it.
        initJoinPoints();
    }

    public UnBannerItemView$1(UnBannerItemView parent, View view, HomeItemInfo.RecommendEntityListInfo info) {
        super();
        this.parent = parent;
        this.view = view;
        this.info = info;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("UnBannerItemView.java", UnBannerItemView$1.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.UnBannerItemView$1", "android.view.View", "v", "", "void"), 67);
    }

    /**
     * The original click body. v is not used, and the animation runs on the stored card view.
     */
    public static final void animateThenJump(final UnBannerItemView$1 $this, final View v, JoinPoint joinPoint) {
        AnimUtils.playClickAnim($this.view, $this.parent.getContext(), new UnBannerItemView$1$1($this));
    }

    // Runs the click through MediaPlayAspect together with this method's @MediaPlayApply annotation
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            // this, this and v become the join point's this, target and single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UnBannerItemView$1$AjcClosure1 onClickMethod = new UnBannerItemView$1$AjcClosure1(new Object[]{this, v, joinPoint});
            ProceedingJoinPoint pjp = onClickMethod.linkClosureAndJoinPoint(69648);

            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Looked up by reflection once, then cached in the static field.
                annotation = UnBannerItemView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(pjp, (MediaPlayApply) annotation);
        } catch (Throwable t) {
            // Checked exceptions are rethrown unchanged.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
