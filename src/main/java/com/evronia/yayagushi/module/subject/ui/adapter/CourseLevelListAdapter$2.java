package com.evronia.yayagushi.module.subject.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for a level card. MediaPlayAspect plays the sound named on onClick, then proceeds
 * into animateAndNotify.
 */
public class CourseLevelListAdapter$2 implements View.OnClickListener {
    public final CourseLevelListAdapter adapter;
    public final CourseLevelData.LevelBean bean;
    public final int position;

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation onClickAnnotation;

    static {
        initJoinPoints();
    }

    public CourseLevelListAdapter$2(CourseLevelListAdapter adapter, CourseLevelData.LevelBean bean, int i) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = i;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CourseLevelListAdapter.java", CourseLevelListAdapter$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.adapter.CourseLevelListAdapter$2", "android.view.View", "v", "", "void"), 303);
    }

    // Body of onClick, run through the aspect's around advice.
    public static final void animateAndNotify(final CourseLevelListAdapter$2 courseLevelListAdapter$2, View view, JoinPoint joinPoint) {
        // Levels with no content ignore the click: no animation and no callback.
        int total = courseLevelListAdapter$2.bean.interactionCount + courseLevelListAdapter$2.bean.audioCount + courseLevelListAdapter$2.bean.videoCount;

        if (total > 0) {
            AnimUtils.playClickAnim(view, view.getContext(), new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // The listener is read when the animation ends, so a listener set or cleared
                    // during the animation is the one used.
                    if (CourseLevelListAdapter.getListener(courseLevelListAdapter$2.adapter) != null) {
                        CourseLevelListAdapter.getListener(courseLevelListAdapter$2.adapter)
                                .onItemClick(courseLevelListAdapter$2.position, courseLevelListAdapter$2.bean.id, courseLevelListAdapter$2.bean.name);
                    }
                }
            });
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this,
                    this, view);
            final MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            final Object[] obj = {this, view, joinPoint};
            final ProceedingJoinPoint proceedingJoinPoint = new

                    CourseLevelListAdapter$2$AjcClosure1(obj).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once by reflection and cached. Concurrent first calls
            // may each look it up and get the same result.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = CourseLevelListAdapter$2.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable th) {
            // Throwables from the advice, checked ones included, propagate unwrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as is.
        throw (T) thrown;
    }
}
