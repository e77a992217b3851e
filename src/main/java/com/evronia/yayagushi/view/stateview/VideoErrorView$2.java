package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoErrorView$2 implements View.OnClickListener {

    /**
     * Refresh body, reached only through the aspect's closure. mOnClickListener is read at click
     * time, and null skips the call.
     */
    public static final void invokeClickListener(VideoErrorView$2 video_error_view_2, View v, JoinPoint thisJoinPoint) {
        if (video_error_view_2.videoErrorView.mOnClickListener != null) {
            video_error_view_2.videoErrorView.mOnClickListener.onClick(v);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new VideoErrorView$2$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            // The annotation is fetched by reflection once, then cached in the static field for
            // later clicks.
            Annotation applyAnnotation = annotation;
            if (applyAnnotation == null) {
                applyAnnotation = VideoErrorView$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                annotation = applyAnnotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
        } catch (Throwable throwable) {
            // Rethrows checked exceptions unchanged, including NoSuchMethodException from the
            // lookup.
            throw rethrowUnchecked(throwable);
        }
    }
    static {
        // Builds staticPart when the class loads, before any onClick can pass it to
        // Factory.makeJP.
        createJoinPoint();
    }

    public static void createJoinPoint() {
        Factory factory = new Factory("VideoErrorView.java", VideoErrorView$2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoErrorView$2", "android.view.View", "v", "", "void"), 50);
    }
    public static JoinPoint.StaticPart staticPart;
    public static Annotation annotation;

    /**
     * Set only by the constructor; invokeClickListener reads mOnClickListener through it on each
     * click.
     */
    public final VideoErrorView videoErrorView;

    public VideoErrorView$2(VideoErrorView videoErrorView) {
        this.videoErrorView = videoErrorView;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
