package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Buy-VIP click handler. The click-sound aspect wraps the real body, which forwards to the outer
 * listener.
 */
public class VideoVipErrorView$1 implements View.OnClickListener {
    public static /* synthetic */ Annotation ajc$anno$0 = null;
    public static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    public final /* synthetic */ VideoVipErrorView this$0;

    static {
        // The static join-point part must exist before any onClick builds a join point from it.
        ajc$preClinit();
    }

    public VideoVipErrorView$1(VideoVipErrorView this$0) {
        this.this$0 = this$0;
    }

    public static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("VideoVipErrorView.java", VideoVipErrorView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipErrorView$1", "android.view.View", "v", "", "void"), 48);
    }

    public static final /* synthetic */ void onClick_aroundBody0(VideoVipErrorView$1 this$0, View v, JoinPoint joinPoint) {
        // With no outer listener, the body does nothing.
        if (this$0.this$0.mOnClickListener != null) {
            this$0.this$0.mOnClickListener.onClick(v);
        }
    }

    @Override // android.view.View.OnClickListener
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint_0 = Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint wrapper_0 = new VideoVipErrorView$1$AjcClosure1(new Object[]{this, v, joinPoint_0}).linkClosureAndJoinPoint(69648);
            // The reflective lookup runs only while the cache is empty; later clicks reuse the
            // stored annotation.
            Annotation annotation_0 = ajc$anno$0;
            if (annotation_0 == null) {
                annotation_0 = VideoVipErrorView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation_0;
            }
            // The real body runs only through the closure handed to the aspect here.
            aspectOf.playApplySound(wrapper_0, (MediaPlayApply) annotation_0);
        } catch (Throwable throwable) {
            // Anything the aspect throws, checked or not, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
