/*
 * Shows a list of recommendation entries as large or small cover cards, choosing the layout from
 * the list size, and fills each card's cover image. Each bind loads the cover, queues an exposure
 * event with code 3 and attaches a RecommendCoverClickListener. A click hands a closure to
 * MediaPlayAspect.playApplySound. If the aspect proceeds, the closure queues a click event and
 * plays a click animation. When the animation ends, the entry's publishType and publishValue
 * choose where to go. Subclasses supply the holders and the cover views for both layouts.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.RecommendEventHelper;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;
import com.evronia.yayagushi.view.RoundDraweeView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseRecommendModuleAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    /**
     * Returns 1 (large) for every position when there are one or two entries, and for position 0
     * only when there are three; every other case gives 2 (small). With three entries, positions 1
     * and 2 are small; with four or more, even position 0 is small.
     */
    @Override
    public int getItemViewType(int position) {
        int size = items.size();
        if (size == 1) {
            return 1;
        } else if (size == 2) {
            return 1;
        } else if (size == 3 && position == 0) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 maps to the large holder; any other value, including 2, maps to the small one.
        if (viewType == 1) {
            return createLargeViewHolder(parent);
        } else {
            return createSmallViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position instead of read from the holder, so it
        // matches the created holder only while the item count is unchanged.
        int type = getItemViewType(position);
        if (type == 1) {
            bindCover(getLargeCoverView(holder, position), position, true);
        } else {
            bindCover(getSmallCoverView(holder, position), position, false);
        }
    }

    public abstract RecyclerView.ViewHolder createLargeViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createSmallViewHolder(ViewGroup parent);

    /**
     * Must return the cover view of a holder made by the matching create method; the position is
     * passed so a subclass can choose among several views.
     */
    public abstract RoundDraweeView getLargeCoverView(RecyclerView.ViewHolder holder, int position);

    public abstract RoundDraweeView getSmallCoverView(RecyclerView.ViewHolder holder, int position);

    public final void bindCover(RoundDraweeView roundDraweeView, int position, boolean large) {
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        // Large cards request the 600x600 form of the cover; small cards use the plain cover URL.
        FrescoUtils.loadImageUrlSimple(roundDraweeView, large ? CoverUtils.to600x600(info.cover) : CoverUtils.getCoverUrl(info.cover));
        //数据上报
        RecommendEventHelper .insertEventAsync(new RecommendEventInfo(info.id, 3, info.publishType, info.publishValue));
        // A recycled view gets a new listener on every bind, so a click always acts on the entry
        // now shown.
        bindClick(roundDraweeView, info);
    }

    public void bindClick(View view, HomeItemInfo.RecommendEntityListInfo info) {
        // The listener keeps the entry and the view; the adapter argument is not stored.
        view.setOnClickListener(new RecommendCoverClickListener(this, info, view));
    }

    public static class RecommendCoverClickListener implements View.OnClickListener {
        /**
         * Set once when the class loads and reused by every click to build that click's join
         * point.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Filled by reflection on the first click and reused on later clicks.
         */
        public static Annotation onClickAnnotation;
        public final HomeItemInfo.RecommendEntityListInfo info;
        public final View view;

        /**
         * Called from the static initializer, so the static part exists before any click. It
         * describes onClick(View v) returning void.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("BaseRecommendModuleAdapter.java", RecommendCoverClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.BaseRecommendModuleAdapter$RecommendCoverClickListener", "android.view.View", "v", "", "void"), 60);
        }

        public RecommendCoverClickListener(BaseRecommendModuleAdapter adapter, HomeItemInfo.RecommendEntityListInfo info, View view) {
            this.info = info;
            this.view = view;
        }

        static {
            initStaticParts();
        }

        // 点击逻辑经 MediaPlayAspect 包装后执行
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // Each click gets its own join point, with this listener as both this and target
                // and v as the argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // This order must match the indexes read in
                // RecommendCoverClickListener.AjcClosure1.run.
                Object[] args = new Object[]{this, v, joinPoint};
                // The closure carries the args array; the returned ProceedingJoinPoint is what the
                // aspect proceeds with.
                ProceedingJoinPoint proceedingJoinPoint = new RecommendCoverClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = RecommendCoverClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // The click work in recordAndAnimate runs only if the aspect proceeds on this join
                // point; the annotation's value names the sound file.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any Throwable, checked or not, leaves unchanged through sneakyThrow. The throw
                // keyword only satisfies Java's reachability rules, because sneakyThrow never
                // returns normally.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Queues a click event with code 1, then animates the clicked view using the context of
         * the stored view. Navigation waits for the end of the animation.
         */
        public static final void recordAndAnimate(RecommendCoverClickListener listener, final View view, JoinPoint joinPoint) {
            //数据上报
            RecommendEventHelper.handleEventAsync(new RecommendEventInfo(listener.info.id, 1, 0, listener.info.publishType, listener.info.publishValue));
            //跳转
            AnimUtils.playClickAnim(view, listener.view.getContext(), new RecommendCoverClickListener.JumpOnAnimationEnd(listener));
        }

        // 不经声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Holds the listener so the jump reads the entry and the view only after the animation
         * finishes.
         */
        public static class JumpOnAnimationEnd implements OnAnimationEndListener {
            public final RecommendCoverClickListener listener;

            public JumpOnAnimationEnd(RecommendCoverClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAnimationEnd() {
                JumpManager.jumpByType(this.listener.view.getContext(), this.listener.info.publishType, this.listener.info.publishValue, this.listener.info.name);
            }
        }

        /**
         * Its run ignores the args parameter and reads the state array set in onClick: listener,
         * view, join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                RecommendCoverClickListener.recordAndAnimate((RecommendCoverClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }

}
