package com.evronia.yayagushi.module.usercenter.ui.adapter;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HistoryAdapter$1$1 implements OnAnimationEndListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation ajc$anno$0;
    public final HistoryAdapter$1 clickListener;

    public HistoryAdapter$1$1(HistoryAdapter$1 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener is read when the animation ends, so one cleared during the animation means
     * nothing plays.
     */
    public static final void handleAnimationEnd(HistoryAdapter$1$1 endListener, JoinPoint joinPoint) {
        if (HistoryAdapter.getListener(endListener.clickListener.adapter) != null) {
            HistoryAdapter.OnAdapterClickListener listener = HistoryAdapter.getListener(endListener.clickListener.adapter);
            // Long.parseLong throws NumberFormatException if the stored id is null or not numeric.
            long resourceId = Long.parseLong(endListener.clickListener.val$record.resourceId);
            ListenRecord record = endListener.clickListener.val$record;
            listener.onItemPlay(resourceId, record.name, record.chapterSection, record.resourceType,
                    record.chapterPosition, record.isReadFinish, record.isInteraction);
        }
    }

    // The body runs through MediaPlayAspect, which receives the closure and the cached annotation
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onAnimationEnd() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The state array order must match what HistoryAdapter$1$1$AjcClosure1 unpacks.
            ProceedingJoinPoint proceedingJoinPoint = new HistoryAdapter$1$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = HistoryAdapter$1$1.ajc$anno$0;
            // The annotation is looked up by reflection once and then kept in the static field.
            if (annotation == null) {
                annotation = HistoryAdapter$1$1.class.getDeclaredMethod("onAnimationEnd").getAnnotation(MediaPlayApply.class);
                HistoryAdapter$1$1.ajc$anno$0 = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable undeclared$) {
            // Checked exceptions, such as NoSuchMethodException from the lookup, pass out
            // unchecked.
            throw rethrow$(undeclared$);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HistoryAdapter.java", HistoryAdapter$1$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAnimationEnd", "com.evronia.yayagushi.module.usercenter.ui.adapter.HistoryAdapter$1$1", "", "", "", "void"), 95);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs at class initialisation, so ajc$tjp_0 is set before any onAnimationEnd call.
        ajc$preClinit();
    }
}
