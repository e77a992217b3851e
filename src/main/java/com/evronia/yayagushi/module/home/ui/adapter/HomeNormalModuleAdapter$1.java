package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleHeaderViewHolder;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the header card. It keeps the item and holders from the bind that created it.
 */
public class HomeNormalModuleAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation cachedAnnotation;
    public final HomeItemInfo.RecommendEntityListInfo val$info;
    public final HomeModuleHeaderViewHolder val$viewHolder;
    public final RecyclerView.ViewHolder val$holder;

    static {
        // Builds the static join-point part once per class, before any click can need it.
        ajc$preClinit();
    }

    public HomeNormalModuleAdapter$1(HomeNormalModuleAdapter homeNormalModuleAdapter, HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo, HomeModuleHeaderViewHolder homeModuleHeaderViewHolder, RecyclerView.ViewHolder viewHolder) {
        this.val$info = recommendEntityListInfo;
        this.val$viewHolder = homeModuleHeaderViewHolder;
        this.val$holder = viewHolder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HomeNormalModuleAdapter.java", HomeNormalModuleAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter$1", "android.view.View", "v", "", "void"), 88);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The click does not run its body directly. MediaPlayAspect receives a closure and
            // plays the sound named in the annotation, and that closure is what calls onClickBody.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new HomeNormalModuleAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedAnnotation;
            // The annotation is looked up by reflection only on the first click, then read from
            // the static cache. getDeclaredMethod can throw a checked exception, which is why the
            // catch below exists.
            if (annotation == null) {
                annotation = HomeNormalModuleAdapter$1.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                cachedAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(HomeNormalModuleAdapter$1 homeNormalModuleAdapter$1, View view, JoinPoint joinPoint) {
        // The ad click is reported at once, before the animation. Navigation happens only after
        // the animation ends.
        AdvertEventHelper.reportAdvert(new LogoInfo.AdvertInfo(homeNormalModuleAdapter$1.val$info.id, 2), 1, 0);
        HomeModuleHeaderViewHolder viewHolder = homeNormalModuleAdapter$1.val$viewHolder;
        AnimUtils.playClickAnim(viewHolder.upViewClick, viewHolder.itemView.getContext(), new HomeNormalModuleAdapter$1$1(homeNormalModuleAdapter$1));
    }

    // Rethrows the checked reflection exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
