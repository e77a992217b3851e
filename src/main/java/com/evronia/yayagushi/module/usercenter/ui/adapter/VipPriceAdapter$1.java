package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Price item click listener whose click-sound aspect wraps the real work in onClickBody.
 */
public class VipPriceAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final VipPriceAdapter adapter;
    public final VipSuitsInfo.SuitItemInfo itemInfo;
    public final int position;

    public VipPriceAdapter$1(VipPriceAdapter adapter, VipSuitsInfo.SuitItemInfo itemInfo, int position) {
        this.adapter = adapter;
        this.itemInfo = itemInfo;
        this.position = position;
    }

    /**
     * Builds the static join point once per class load, and onClick relies on it being set.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("VipPriceAdapter.java", VipPriceAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.VipPriceAdapter$1", "android.view.View", "v", "", "void"), 46);
    }

    static {
        initJoinPoints();
    }

    public static final void onClickBody(VipPriceAdapter$1 this_, View v, JoinPoint joinPoint) {
        // The listener is read at click time, and the click is ignored if none is set.
        if (VipPriceAdapter.getListener(this_.adapter) != null) {
            VipPriceAdapter.getListener(this_.adapter).onItemClick(this_.itemInfo, this_.position);
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Annotation annotation = onClickAnnotation;
            // The annotation is found by reflection on the first click and cached in the static
            // field. Later clicks reuse the cached value.
            if (annotation == null) {
                annotation = VipPriceAdapter$1.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            // onClickBody runs only if the aspect proceeds through this closure.
            aspect.playApplySound(new VipPriceAdapter$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648), (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked ones included, unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
