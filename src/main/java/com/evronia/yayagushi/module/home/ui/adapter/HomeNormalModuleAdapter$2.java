package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the picture-book, audio and video tiles. val$type is the item's resourceType.
 */
public class HomeNormalModuleAdapter$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation cachedAnnotation;
    public final RecyclerView.ViewHolder val$holder;
    public final int val$type;
    public final long val$resourceId;

    static {
        // Builds the static join-point part once per class, before any click can need it.
        ajc$preClinit();
    }

    public HomeNormalModuleAdapter$2(HomeNormalModuleAdapter homeNormalModuleAdapter, RecyclerView.ViewHolder viewHolder, int type, long resourceId) {
        this.val$holder = viewHolder;
        this.val$type = type;
        this.val$resourceId = resourceId;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HomeNormalModuleAdapter.java", HomeNormalModuleAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter$2", "android.view.View", "v", "", "void"), 154);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The click is passed through MediaPlayAspect, which plays the annotated sound and
            // runs onClickBody through the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new HomeNormalModuleAdapter$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedAnnotation;
            // The annotation is looked up by reflection only on the first click and then cached. A
            // checked lookup failure is rethrown as it is.
            if (annotation == null) {
                annotation = HomeNormalModuleAdapter$2.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                cachedAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(HomeNormalModuleAdapter$2 homeNormalModuleAdapter$2, View view, JoinPoint joinPoint) {
        View itemView = homeNormalModuleAdapter$2.val$holder.itemView;
        // The animation plays on the holder's itemView, while the clicked view is kept to supply
        // the context for the later jump.
        AnimUtils.playClickAnim(itemView, itemView.getContext(), new HomeNormalModuleAdapter$2$1(homeNormalModuleAdapter$2, view));
    }

    // Rethrows the checked reflection exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
