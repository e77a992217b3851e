package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeTopModuleAdapter$1 implements View.OnClickListener {
    public static Annotation onClickAnnotation;
    public static JoinPoint.StaticPart onClickStaticPart;
    public final int resourceType;
    public final long resourceId;

    static {
        // Runs at class load, so onClickStaticPart is set before any onClick can build a join
        // point.
        HomeTopModuleAdapter$1.initStaticParts();
    }

    /**
     * The adapter argument is not kept; only the type and id are needed to route the click.
     */
    public HomeTopModuleAdapter$1(HomeTopModuleAdapter homeTopModuleAdapter, int resourceType, long resourceId) {
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("HomeTopModuleAdapter.java", HomeTopModuleAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeTopModuleAdapter$1", "android.view.View", "v", "", "void"), 65);
    }

    /**
     * Type 2 opens the video player and every other type opens the detail page; both use the
     * stored id.
     */
    public static final void jumpOnClick(HomeTopModuleAdapter$1 listener, View view, JoinPoint joinPoint) {
        // type 2 resumes from the saved listen record when there is one
        if (listener.resourceType == 2) {
            ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(listener.resourceId);
            if (listenRecord != null) {
                long chapterPosition = listenRecord.chapterPosition;
                int chapterSection = listenRecord.chapterSection;
                // The stored chapterPosition is multiplied by 1000 before seeking, so a record of
                // 90 seeks to 90000.
                JumpManager.jumpToVideoSeek(view.getContext(), listener.resourceId, true, chapterPosition * 1000L, chapterSection);
            } else {
                JumpManager.jumpToVideoPlay(view.getContext(), listener.resourceId, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(view.getContext(), listener.resourceId);
        }
    }

    @MediaPlayApply(value="btn_default_click_voice.mp3")
    @Override
    public void onClick(View view) {
        // woven around advice: MediaPlayAspect gets the join point and proceeds into jumpOnClick via the closure
        try {
            // MediaPlayAspect.playApplySound receives the closure as a ProceedingJoinPoint, and
            // jumpOnClick only runs if the aspect proceeds it.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeTopModuleAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once by reflection and cached in a static field for
            // later clicks.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = HomeTopModuleAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown as is without wrapping; the
            // RuntimeException return type only lets callers write throw.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
