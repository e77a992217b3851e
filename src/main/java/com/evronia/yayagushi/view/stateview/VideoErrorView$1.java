package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.QYManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoErrorView$1 implements View.OnClickListener {

    public VideoErrorView$1(VideoErrorView videoErrorView) {
    }

    /**
     * Help body, run when MediaPlayAspect proceeds. It passes the application context, so it does
     * not depend on the clicked view's activity.
     */
    public static final void openHelp(VideoErrorView$1 error_view_1, View v, JoinPoint thisJoinPoint) {
        QYManager.openService(MainApplication.getInstance());
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v){
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new VideoErrorView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first click and then reused from
            // the static field.
            Annotation applyAnnotation = annotation;
            if (applyAnnotation == null) {
                applyAnnotation = VideoErrorView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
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
        // staticPart must exist before the first onClick passes it to Factory.makeJP.
        createJoinPoint();
    }

    public static void createJoinPoint() {
        Factory factory = new Factory("VideoErrorView.java", VideoErrorView$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoErrorView$1", "android.view.View", "v", "", "void"), 43);
    }
    public static JoinPoint.StaticPart staticPart;
    public static Annotation annotation;

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
