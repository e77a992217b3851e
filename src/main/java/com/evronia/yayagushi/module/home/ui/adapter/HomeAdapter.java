/*
 * Creates and binds each kind of row in the home list, with one create and one bind method per
 * type code 1001 to 1005 and 1007, plus a default pair. Single-resource cards show the first entry
 * of recommendEntityList (cover, name and tag labels) and attach a ResourceClickListener. Module
 * rows pass the whole item to a custom view. The banner bind keeps the last BannerLayout it bound
 * so the host can stop and start its rolling. A click goes through MediaPlayAspect, then a click
 * animation, then navigation chosen by resource type.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeAutoBannerViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeNormalViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeRecommendViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelAudioViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelHuiBenViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelVideoViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AdvertEventHelper;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;
import com.evronia.yayagushi.view.BannerLayout;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class HomeAdapter extends BaseHomeRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1005(ViewGroup parent, int viewType) {
        // Pairs with bindViewHolderType1005, which casts to AllLabelAudioViewHolder.
        return AllLabelAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return HomeAutoBannerViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1005(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelAudioViewHolder holder = (AllLabelAudioViewHolder) viewHolder;
        // Only the first entry is shown; an empty recommendEntityList makes get(0) throw
        // IndexOutOfBoundsException.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);

        // The resource type and id saved here decide, at click time, which page opens.
        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public void bindViewHolderType1001(RecyclerView.ViewHolder viewHolder, int position) {
        HomeAutoBannerViewHolder holder = (HomeAutoBannerViewHolder) viewHolder;
        List<HomeItemInfo.BannerListInfo> banners = getItems().get(position).autoBannerList;
        // Each banner bind overwrites the field, so with several banner rows only the last one
        // bound is reached by stopBannerRoll and startBannerRoll.
        bannerLayout = holder.bannerLayout;
        // The listener captures this banners list, so the indices the layout reports refer to the
        // list that was bound.
        bannerLayout.setBannerData(banners, new BannerLayout.OnBannerListener() {
            @Override
            public void onImageClick(int index) {
                HomeItemInfo.BannerListInfo info = banners.get(index);
                //数据上报
                AdvertEventHelper.reportAdvert(new LogoInfo.AdvertInfo(info.id, 4), 1, 0);
                //页面跳转
                JumpManager.jumpByType(viewHolder.itemView.getContext(), info.publishType, info.publishValue, info.title);
            }

            @Override
            public void onPageSelected(int index) {
                // Each page change only caches an event, so automatic rolling adds one cached
                // event per page shown.
                HomeItemInfo.BannerListInfo info = banners.get(index);
                //数据上报缓存
                AdvertEventHelper.cacheAdvertEvent(new LogoInfo.AdvertInfo(info.id, 4), 3);
            }
        });
    }

    @Override
    public void bindViewHolderType1004(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelHuiBenViewHolder holder = (AllLabelHuiBenViewHolder) viewHolder;
        // Shows the first entry the same way as type 1005, and also updates the dynamic label from
        // the same tags.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);
        //动态label
        LabelUtils.updateDynamicLabel(info.tags, holder.dynamicView);

        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return HomeNormalViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1007(ViewGroup parent, int viewType) {
        return HomeRecommendViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return HomeTopViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1003(RecyclerView.ViewHolder viewHolder, int position) {
        HomeNormalViewHolder holder = (HomeNormalViewHolder) viewHolder;
        // Module rows give the whole HomeItemInfo to their view and set no click listener here.
        holder.moduleView.setModuleResource(getItems().get(position));
    }

    @Override
    public void bindViewHolderType1007(RecyclerView.ViewHolder viewHolder, int position) {
        HomeRecommendViewHolder holder = (HomeRecommendViewHolder) viewHolder;
        holder.recommendView.setModuleRecommendData(getItems().get(position));
    }

    @Override
    public void bindViewHolderType1002(RecyclerView.ViewHolder viewHolder, int position) {
        HomeTopViewHolder holder = (HomeTopViewHolder) viewHolder;
        holder.topModuleView.setTopModuleResource(getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return AllLabelHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderDefault(RecyclerView.ViewHolder viewHolder, int position) {
        // Any type code without its own method lands here; createViewHolderDefault must keep
        // returning AllLabelVideoViewHolder or this cast fails.
        AllLabelVideoViewHolder holder = (AllLabelVideoViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(info.cover));
        holder.nameView.setText(info.name);
        //支付label
        LabelUtils.applyTagLabel(info.tags, holder.payTypeView);

        bindClick(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderDefault(ViewGroup parent, int viewType) {
        return AllLabelVideoViewHolder.create(parent);
    }


    /**
     * Null until a banner row is bound. It is not cleared when that row is recycled.
     */
    public BannerLayout bannerLayout;

    /**
     * 暂停轮播
     */
    public void stopBannerRoll() {
        // Does nothing before the first banner bind.
        if (bannerLayout != null) {
            bannerLayout.stopRoll();
        }
    }

    /**
     * 开始轮播
     */
    public void startBannerRoll() {
        // Does nothing before the first banner bind.
        if (bannerLayout != null) {
            bannerLayout.startRoll();
        }
    }


    /**
     * 绑定点击
     */
    public final void bindClick(RecyclerView.ViewHolder viewHolder, int resourceType, long id) {
        // Replaces the item view's listener on every bind, so a recycled row acts on its new
        // resource.
        viewHolder.itemView.setOnClickListener(new ResourceClickListener(this, resourceType, id));
    }

    /**
     * Keeps only the resource type and id; the adapter argument is not stored.
     */
    public static class ResourceClickListener implements View.OnClickListener {
        /**
         * Set once when the class loads and reused for every click's join point.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Filled by reflection on the first click and reused on later clicks.
         */
        public static Annotation onClickAnnotation;
        public final int resourceType;
        public final long id;

        public static void initStaticParts() {
            Factory factory = new Factory("HomeAdapter.java", ResourceClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 156);
        }

        public ResourceClickListener(HomeAdapter adapter, int resourceType, long id) {
            this.resourceType = resourceType;
            this.id = id;
        }

        static {
            initStaticParts();
        }

        // 点击逻辑经 MediaPlayAspect 包装后执行
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // A fresh join point per click, with this listener as this and target and v as the
                // argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // This order must match the indexes read in ResourceClickListener.AjcClosure1.run.
                Object[] args = new Object[]{this, v, joinPoint};
                // The returned ProceedingJoinPoint carries the args array; the aspect proceeds
                // through it to recordAndNavigate.
                ProceedingJoinPoint proceedingJoinPoint = new ResourceClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // Navigation happens only if the aspect proceeds.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked and unchecked throwables both escape unwrapped; sneakyThrow never
                // returns normally.
                throw sneakyThrow(throwable);
            }
        }

        public static final void recordAndNavigate(ResourceClickListener listener, final View v, JoinPoint joinPoint) {
            // Only plays the click animation on the clicked view; nothing is reported here, and
            // navigation waits for the animation's end.
            AnimUtils.playClickAnim(v, v.getContext(), new ResourceClickListener.JumpOnAnimationEnd(listener, v));
        }

        // 不经声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Keeps the clicked view because its context starts the next screen.
         */
        public static class JumpOnAnimationEnd implements OnAnimationEndListener {
            public final View view;
            public final ResourceClickListener listener;

            public JumpOnAnimationEnd(ResourceClickListener listener, View view) {
                this.listener = listener;
                this.view = view;
            }

            @Override
            public void onAnimationEnd() {
                // Type 2 opens playback; every other type opens the resource detail page.
                if (this.listener.resourceType == 2) {
                    // 有记录时从上次位置续播
                    ListenRecord recordEntity = ListenRecordDatabaseHelper.getRecordById(this.listener.id);
                    if (recordEntity != null) {
                        // chapterPosition is multiplied by 1000 before the jump, so a stored 75 is
                        // passed as 75000 together with the stored section.
                        JumpManager.jumpToVideoSeek(this.view.getContext(), this.listener.id, true, recordEntity.chapterPosition * 1000, recordEntity.chapterSection);
                    } else {
                        // Without a record, playback opens through jumpToVideoPlay instead of a
                        // seek.
                        JumpManager.jumpToVideoPlay(this.view.getContext(), this.listener.id, false);
                    }
                } else {
                    JumpManager.jumpToResourceDetail(this.view.getContext(), this.listener.id);
                }
            }
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads state in the order onClick stored it: listener, view, join point.
                ResourceClickListener.recordAndNavigate((ResourceClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }

}
