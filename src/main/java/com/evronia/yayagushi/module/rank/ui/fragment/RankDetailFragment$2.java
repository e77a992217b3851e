package com.evronia.yayagushi.module.rank.ui.fragment;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Indicator click listener. The click body runs in handleIndicatorClick, which is reached through
 * a closure handed to MediaPlayAspect.
 */
public class RankDetailFragment$2 implements IndicatorAdapter.OnIndicatorListener {
    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation clickAnnotation;
    public final RankDetailFragment fragment;

    public RankDetailFragment$2(RankDetailFragment fragment) {
        this.fragment = fragment;
    }

    // Static join point for the execution of onClickIndicator.
    public static void initJoinPoints() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("RankDetailFragment.java", RankDetailFragment$2.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClickIndicator", "com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment$2", "int", "position", "", "void"), 110);
    }

    /**
     * A loaded page is selected and scrolled to, and an empty one is requested with loadType 2.
     * Either way, the back-to-top button is hidden for position 0 (8 is View.GONE) and shown
     * otherwise (0 is View.VISIBLE).
     */
    public static final void handleIndicatorClick(RankDetailFragment$2 listener, int position, JoinPoint point) {
        if (!RankDetailFragment.isItemEmptyAt(listener.fragment, position)) {
            RankDetailFragment.indicatorOf(listener.fragment).setSelectPos(position);
            RankDetailFragment.scrollListTo(listener.fragment, position);
        } else {
            RankDetailFragment.requestRankDataFor(listener.fragment, 2, position);
        }
        LogUtil.print(4, "sampleuser.rank", String.valueOf(position));
        RankDetailFragment.backToTopViewOf(listener.fragment).setVisibility(position == 0 ? 8 : 0);
    }

    // Routes the click through MediaPlayAspect together with this method's MediaPlayApply annotation.
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClickIndicator(int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, Conversions.intObject(position));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new RankDetailFragment$2$AjcClosure1(new Object[]{this, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                // Looked up by reflection only on the first click, then cached in clickAnnotation.
                annotation = RankDetailFragment$2.class.getDeclaredMethod("onClickIndicator", new Class[]{Integer.TYPE}).getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Has to run before the first click, since makeJP reads joinPointStaticPart.
        initJoinPoints();
    }
}
