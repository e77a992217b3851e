/*
 * Binds recommended entries into three row kinds: a plain cover tile, a wide banner, and a row
 * that passes a nested list on to a banner-strip view. Each create method is paired with a bind
 * method that casts the holder back and reads the entry at the given position from getItems().
 * Clicks on plain and banner rows do not run their work directly. onClick hands a closure over
 * performClick, plus the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound.
 * performClick then plays a click animation, and navigation happens only in the animation-end
 * callback. Banner rows also cache an advert event on bind and report one on click.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.label.ui.viewholder.BannerViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.ChildNormalViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.UnBannerViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The holder each create method returns must be the class its matching bind method casts to, or
 * binding fails with ClassCastException.
 */
public class ModuleChildAdapter extends BaseModuleChildAdapter {

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        return ChildNormalViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createTypeOneHolder(ViewGroup parent, int viewType) {
        return BannerViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createTypeTwoHolder(ViewGroup parent, int viewType) {
        return UnBannerViewHolder.createViewHolder(parent);
    }


    @Override
    public void bindDefaultHolder(RecyclerView.ViewHolder holder, int position) {
        ChildNormalViewHolder normalHolder = (ChildNormalViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        // Plain tiles get their cover through CoverUtils.getCoverUrl, while banners use
        // CoverUtils.to720x333, so each row kind asks for a different cover form of the same cover
        // field.
        FrescoUtils.loadImageUrlSimple(normalHolder.imageView, CoverUtils.getCoverUrl(info.cover));
        normalHolder.titleView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, normalHolder.resTypeView);
        // A new listener is made on every bind and captures this holder and this entry. After a
        // holder is recycled and rebound, its click therefore opens the latest bound entry.
        holder.itemView.setOnClickListener(new DefaultItemClickListener(this, holder, info));
    }


    @Override
    public void bindTypeOneHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder normalHolder = (BannerViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        FrescoUtils.loadImageUrlSimple(normalHolder.bannerView, CoverUtils.to720x333(info.cover));
        normalHolder.titleView.setText(info.name);
        // This runs on every bind, including each time a recycled banner holder is rebound. How
        // repeated caching of the same id is handled is left to AdvertEventHelper.
        LogoInfo.AdvertInfo advertInfo = new LogoInfo.AdvertInfo(info.id, 3);
        AdvertEventHelper.cacheAdvertEvent(advertInfo, 3);
        normalHolder.itemView.setOnClickListener(new BannerItemClickListener(this, info, holder));
    }

    @Override
    public void bindTypeTwoHolder(RecyclerView.ViewHolder holder, int position) {
        UnBannerViewHolder normalHolder = (UnBannerViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        // The nested list goes to the banner-strip view as read, with no empty or null check here.
        List<HomeItemInfo.RecommendEntityListInfo> list = info.underBannerList;
        normalHolder.bannerItemView.setUnBannerData(list);
    }

    /**
     * Click handler for plain tiles. It keeps the holder and entry captured at bind time for use
     * when the animation ends.
     */
    public static class DefaultItemClickListener implements View.OnClickListener {
        /**
         * Built once per class in the static initializer and shared by every instance. Each click
         * wraps this static description in a fresh join point.
         */
        public static JoinPoint.StaticPart clickJoinPoint = null;
        /**
         * Starts null and is filled on the first click, so the reflective lookup runs once and
         * later clicks reuse it.
         */
        public static Annotation clickAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final HomeItemInfo.RecommendEntityListInfo info;

        static {
            initStaticParts();
        }

        public DefaultItemClickListener(ModuleChildAdapter adapter, RecyclerView.ViewHolder holder, HomeItemInfo.RecommendEntityListInfo info) {
            this.holder = holder;
            this.info = info;
        }

        public static void initStaticParts() {
            // Describes onClick's signature (name, declaring class, View parameter, void return)
            // so that join points made from it identify that method to the aspect.
            Factory jp = new Factory("ModuleChildAdapter.java", DefaultItemClickListener.class);
            clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.ModuleChildAdapter$DefaultItemClickListener", "android.view.View", "v", "", "void"), 57);
        }

        /**
         * Holds the actual click work. It animates the row's itemView, and the
         * OpenDetailAfterAnimation callback opens the detail only after the animation ends.
         */
        public static final void performClick(DefaultItemClickListener listener, View view, JoinPoint joinPoint) {
            AnimUtils.playClickAnim(listener.holder.itemView, listener.holder.itemView.getContext(), new OpenDetailAfterAnimation(listener));
        }

        @Override
        @MediaPlayApply(value="btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // The join point records this listener as both this and target, with the clicked
                // view as its argument.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The state array order {listener, view, join point} must match the casts in
                // AjcClosure1.run, or running the closure fails.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                // Reflection runs only while the cache is empty. Once the annotation has been
                // stored, it is reused.
                if (annotation == null) {
                    annotation = DefaultItemClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                // The aspect receives both the closure and the annotation that names the sound
                // file. Whether and when performClick runs is decided inside playApplySound.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Animation-end callback that opens the resource detail screen for the captured entry id.
         */
        public static class OpenDetailAfterAnimation implements OnAnimationEndListener {

            public final DefaultItemClickListener owner;

            public OpenDetailAfterAnimation(DefaultItemClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onAnimationEnd() {
                // The context is read from the holder's itemView when the animation ends, not when
                // the click happens.
                JumpManager.jumpToResourceDetail(owner.holder.itemView.getContext(), owner.info.id);
            }

        }

        /**
         * Closure that unpacks its saved state into a performClick call. It returns null because
         * onClick returns nothing.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                DefaultItemClickListener.performClick((DefaultItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Click handler for banner rows. It is built the same way as DefaultItemClickListener, but
     * performClick reports an advert and navigates by publish type.
     */
    public static class BannerItemClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickJoinPoint = null;
        public static Annotation clickAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final HomeItemInfo.RecommendEntityListInfo info;

        static {
            initStaticParts();
        }

        public BannerItemClickListener(ModuleChildAdapter adapter, HomeItemInfo.RecommendEntityListInfo info, RecyclerView.ViewHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        public static void initStaticParts() {
            Factory jp = new Factory("ModuleChildAdapter.java", BannerItemClickListener.class);
            clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.ModuleChildAdapter$BannerItemClickListener", "android.view.View", "v", "", "void"), 78);
        }

        public static final void performClick(BannerItemClickListener listener, View view, JoinPoint joinPoint) {
            // The report is sent at click time, before the animation starts, so it does not depend
            // on the navigation that follows.
            LogoInfo.AdvertInfo advertInfo = new LogoInfo.AdvertInfo(listener.info.id, 2);
            AdvertEventHelper.reportAdvert(advertInfo, 1, 0);
            AnimUtils.playClickAnim(listener.holder.itemView, listener.holder.itemView.getContext(), new JumpByTypeAfterAnimation(listener));
        }

        @Override
        @MediaPlayApply(value="btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // As with plain tiles, the state order must match the casts in this class's
                // AjcClosure1.run.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = BannerItemClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class JumpByTypeAfterAnimation implements OnAnimationEndListener {

            public final BannerItemClickListener owner;

            public JumpByTypeAfterAnimation(BannerItemClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onAnimationEnd() {
                // The destination comes from the entry's publishType and publishValue, not from a
                // fixed screen, and the entry name is passed along with them.
                JumpManager.jumpByType(owner.holder.itemView.getContext(), owner.info.publishType, owner.info.publishValue, owner.info.name);
            }

        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                BannerItemClickListener.performClick((BannerItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
