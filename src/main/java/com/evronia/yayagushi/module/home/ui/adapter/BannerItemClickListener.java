/*
 * Click listener for one banner page that plays a configured sound through MediaPlayAspect before
 * reporting the click. onClick builds an AspectJ join point for its own execution and wraps
 * handleClick in a closure. It then hands both, together with its @MediaPlayApply annotation, to
 * playApplySound. handleClick runs only when the aspect proceeds the join point, and then forwards
 * the stored banner index to the adapter's listener.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BannerItemClickListener implements View.OnClickListener {

    /**
     * Describes the method-execution join point of onClick; it is built once in the static
     * initializer and shared by every instance.
     */
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    public final BannerAdapter adapter;
    public final int position;
    /**
     * Looked up by reflection on the first click and reused for later clicks.
     */
    public static Annotation applyAnnotation;

    static {
        initStaticPart();
    }

    public BannerItemClickListener(BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("BannerAdapter.java", BannerItemClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.BannerItemClickListener", "android.view.View", "v", "", "void"), 63);
    }

    /**
     * Does nothing when the adapter has no listener. position is the real banner index captured
     * when the page was instantiated.
     */
    public static final void handleClick(BannerItemClickListener bannerItemClickListener, View v, JoinPoint point) {
        if (bannerItemClickListener.adapter.listener != null) {
            bannerItemClickListener.adapter.listener.onImageClick(bannerItemClickListener.position);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The closure carries this listener, the view and the join point, so that proceeding
            // runs handleClick with them.
            final ProceedingJoinPoint proceedingJoinPoint = new BannerItemClickListenerClosure(args).linkClosureAndJoinPoint(69648);
            if (applyAnnotation == null) {
                applyAnnotation = BannerItemClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
        } catch (Throwable throwable) {
            // Any throwable, including checked ones from reflection or the aspect, propagates
            // unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
