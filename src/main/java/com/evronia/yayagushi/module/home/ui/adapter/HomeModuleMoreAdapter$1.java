package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item click listener. The click sound, animation and navigation go through MediaPlayAspect rather
 * than running directly in onClick.
 */
public class HomeModuleMoreAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation cachedAnnotation;
    public final RecyclerView.ViewHolder val$holder;
    public final int val$resourceType;
    public final long val$id;

    static {
        initJoinPoints();
    }

    public HomeModuleMoreAdapter$1(HomeModuleMoreAdapter homeModuleMoreAdapter, RecyclerView.ViewHolder viewHolder, int resourceType, long id) {
        this.val$holder = viewHolder;
        this.val$resourceType = resourceType;
        this.val$id = id;
    }

    public static final void playClickAnimation(final HomeModuleMoreAdapter$1 clickListener, final View view, JoinPoint joinPoint) {
        // Navigation waits until the click animation ends. The holder's item view supplies the
        // context for the animation.
        AnimUtils.playClickAnim(view, clickListener.val$holder.itemView.getContext(), new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Type 2 goes to video playback, resuming from the listen record when one exists.
                // Every other type opens the resource detail page.
                if (clickListener.val$resourceType == 2) {
                    ListenRecord recordById = ListenRecordDatabaseHelper.getRecordById(clickListener.val$id);
                    if (recordById != null) {
                        // The stored chapterPosition is scaled by 1000, so 90 is passed as 90000,
                        // together with the stored chapterSection.
                        JumpManager.jumpToVideoSeek(view.getContext(), clickListener.val$id, true, recordById.chapterPosition * 1000, recordById.chapterSection);
                        return;
                    } else {
                        JumpManager.jumpToVideoPlay(view.getContext(), clickListener.val$id, false);
                        return;
                    }
                }
                JumpManager.jumpToResourceDetail(view.getContext(), clickListener.val$id);
            }
        });
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("HomeModuleMoreAdapter.java", HomeModuleMoreAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeModuleMoreAdapter$1", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The closure wrapping playClickAnimation and the annotation are handed to
            // playApplySound. The animation and navigation happen only if that closure is
            // proceeded.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeModuleMoreAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedAnnotation;
            // The reflective lookup repeats until a non-null annotation is cached. Concurrent
            // first clicks just repeat the lookup.
            if (annotation == null) {
                annotation = HomeModuleMoreAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                cachedAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it in a checked exception
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
