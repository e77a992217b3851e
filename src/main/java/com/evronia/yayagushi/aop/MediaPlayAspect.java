/*
 * Plays a sound before any method annotated with MediaPlayApply runs, then runs that method. The
 * annotation's values choose the asset file and which SoundPoolManager check gates it. When that
 * check fails or the values fit neither pattern, the default click sound plays instead. contextOf
 * resolves a Context from the advised object, and a sound is played only when one is found.
 */
package com.evronia.yayagushi.aop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.SoundPoolManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MediaPlayAspect {
    private static final MediaPlayAspect INSTANCE = new MediaPlayAspect();

    /**
     * The single aspect instance that the woven call sites advise through.
     */
    public static MediaPlayAspect aspectOf() {
        return INSTANCE;
    }
    /**
     * Binding mediaPlayApply in the pointcut hands the advice the annotation instance of the
     * method being executed.
     */
    @Around("execution(@com.evronia.yayagushi.aop.annotation.MediaPlayApply * *(..)) && @annotation(mediaPlayApply)")
    public void playApplySound(final ProceedingJoinPoint joinPoint, MediaPlayApply mediaPlayApply) throws Throwable {
        try {
            if (mediaPlayApply != null) {
                // 处理声音音效
                String[] values = mediaPlayApply.value();
                // The Context is used only as a null check, and contextOf gives null when the
                // advised object is a Fragment that is not attached to an activity.
                final Context context = contextOf(joinPoint);
                if (context != null) {
                    // Example: {"a.mp3"} or {"a.mp3","false"} need isVoiceAllowed, and
                    // {"a.mp3","true"} needs canPlayClickSound. {"a.mp3","yes"}, an empty array or
                    // three values set neither flag and fall to the default sound, so values[0] is
                    // read only when a flag is set.
                    boolean needPlayVoice = (values.length == 1)
                            || (values.length == 2 && "false".equals(values[1]));
                    boolean needPlayClick = (values.length == 2)
                            && "true".equals(values[1]);
                    if (needPlayVoice && SoundPoolManager.getInstance().isVoiceAllowed()) {
                        SoundPoolManager.getInstance().playAssetSound(values[0]);
                    } else if (needPlayClick && SoundPoolManager.getInstance().canPlayClickSound()) {
                        SoundPoolManager.getInstance().playAssetSound(values[0]);
                    } else {
                        SoundPoolManager.getInstance().playAssetSound("btn_default_click_voice.mp3");
                    }
                }
            }
        } catch (Exception e) {
            // 继续执行
            e.printStackTrace();
        }

        // 继续执行源方法
        joinPoint.proceed();
    }

    /**
     * Resolves the Activity itself, a Fragment's host activity or a View's context, and falls back
     * to the application instance for any other target, including a null one.
     */
    public final Context contextOf(ProceedingJoinPoint joinPoint) {
        Object thisTarget = joinPoint.getThis();
        if (thisTarget instanceof Activity) {
            return (Activity) thisTarget;
        } else if (thisTarget instanceof Fragment) {
            return ((Fragment) thisTarget).getActivity();
        } else if (thisTarget instanceof View) {
            return ((View) thisTarget).getContext();
        }
        return MainApplication.getInstance();
    }
}
