/*
 * Binds home-screen module items to five holder kinds: a header banner, picture-book, audio and
 * video tiles, and an attachment strip, one create and bind hook each for type codes 1001 to 1006.
 * Each bind fills text, cover and labels, resets the tile's left margin from isWide and isCompact,
 * and attaches a fresh click listener holding that item's data. A click hands a join point and
 * closure to MediaPlayAspect.playApplySound. When the closure runs, onClickBody plays a click
 * animation, and navigation through JumpManager happens only when that animation ends.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleAttachViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleAudioViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleHeaderViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleHuiBenViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeModuleVideoViewHolder;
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

public class HomeNormalModuleAdapter extends BaseVtChildRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    /**
     * These flags choose which position gets a zero left margin in applyLeftMargin; they are read
     * at bind time, so items already on screen keep their old margin until they are rebound.
     */
    public boolean isWide, isCompact;

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return HomeModuleHeaderViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return HomeModuleHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return HomeModuleAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return HomeModuleVideoViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1006(ViewGroup parent, int viewType) {
        return HomeModuleAttachViewHolder.create(parent);
    }

    @Override
    public void bindItemType1001(RecyclerView.ViewHolder holder, int position) {
        HomeModuleHeaderViewHolder viewHolder = (HomeModuleHeaderViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        // With no cover the clickable area is GONE, so a coverless header has no click target even
        // though a listener is still attached below.
        viewHolder.upViewClick.setVisibility(TextUtils.isEmpty(info.cover) ? View.GONE : View.VISIBLE);

        String title = info.moduleName;
        // A null or empty module name becomes an empty string here, while tvName gets info.name as
        // is.
        viewHolder.tvModuleName.setText(TextUtils.isEmpty(title) ? "" : title);
        viewHolder.tvName.setText(info.name);

        // The header uses CoverUtils.to720x333 for its cover URL, whereas the tile types use
        // getCoverUrl.
        String cover = CoverUtils.to720x333(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        // This runs on every bind, so a header scrolled off and back into view calls
        // cacheAdvertEvent again with the same AdvertInfo(id, 2).
        AdvertEventHelper.cacheAdvertEvent(new LogoInfo.AdvertInfo(info.id, 2), 3);

        // A new listener replaces the old one on each bind, so a recycled holder never keeps the
        // previous item's data.
        viewHolder.upViewClick.setOnClickListener(new HeaderClickListener(this, info, viewHolder, holder));
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        HomeModuleHuiBenViewHolder viewHolder = (HomeModuleHuiBenViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        // Picture-book tiles get both the tag and the dynamic label, while the audio and video
        // tiles get only the tag label.
        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);
        LabelUtils.updateDynamicLabel(info.tags, viewHolder.dynamicLabel);

        // The margin is set on every bind because recycled holders carry the margin from whatever
        // position they last showed.
        applyLeftMargin(viewHolder.itemView, position);
        // resourceType is captured here and decides, at click time, between video playback and the
        // resource detail page.
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        HomeModuleAudioViewHolder viewHolder = (HomeModuleAudioViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);

        applyLeftMargin(viewHolder.itemView, position);
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        HomeModuleVideoViewHolder viewHolder = (HomeModuleVideoViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);

        viewHolder.tvName.setText(info.name);
        String cover = CoverUtils.getCoverUrl(info.cover);
        FrescoUtils.loadImageUrlSimple(viewHolder.ivCover, cover);

        LabelUtils.applyTagLabel(info.tags, viewHolder.tagLabel);

        applyLeftMargin(viewHolder.itemView, position);
        setItemClickListener(holder, info.resourceType, info.id);
    }

    @Override
    public void bindItemType1006(RecyclerView.ViewHolder holder, int position) {
        HomeModuleAttachViewHolder viewHolder = (HomeModuleAttachViewHolder) holder;
        HomeItemInfo.RecommendEntityListInfo info = getItems().get(position);
        List<HomeItemInfo.ContentListInfo> attachInfoList = info.attachInfoList;
        // The attachment strip gets only the item id and its attach list, with no margin reset and
        // no click listener from this adapter.
        viewHolder.attachView.setAttachAdData(info.id, attachInfoList);
    }

    /**
     * type and resourceId are copied into the listener, so later changes to the item object do not
     * affect a listener already attached.
     */
    public final void setItemClickListener(RecyclerView.ViewHolder holder, final int type, final long resourceId) {
        holder.itemView.setOnClickListener(new ResourceClickListener(this, holder, type, resourceId));
    }

    /**
     * The item's layout params must be RecyclerView.LayoutParams or the cast throws. With isWide
     * true and isCompact false, position 2 gets 0dp and position 1 gets 12dp. With both false,
     * position 1 gets 0dp. Whenever isCompact is true, every position gets 12dp. The else branch
     * must set 12dp explicitly, or a recycled holder could keep the 0dp it had at the special
     * position.
     */
    public final void applyLeftMargin(View itemView, int position) {
        RecyclerView.LayoutParams params;

        if (isWide && !isCompact && position == 2) {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 0);
            itemView.setLayoutParams(params);

        } else if (!isWide && !isCompact && position == 1) {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 0);
            itemView.setLayoutParams(params);

        } else {
            params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = ConvertUtils.dp2px(itemView.getContext(), 12);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Only stores the flag and triggers no rebind, so the caller must refresh the list for margins
     * to change.
     */
    public void setWide(boolean isWide) {
        this.isWide = isWide;
    }

    public void setCompact(boolean isCompact) {
        this.isCompact = isCompact;
    }

    public static class HeaderClickListener implements View.OnClickListener {
        /**
         * Set once by the static initializer below; Factory.makeJP in onClick uses it for every
         * click.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation cachedAnnotation;
        public final HomeItemInfo.RecommendEntityListInfo info;
        public final HomeModuleHeaderViewHolder headerHolder;
        public final RecyclerView.ViewHolder holder;

        static {
            initStaticParts();
        }

        public HeaderClickListener(HomeNormalModuleAdapter homeNormalModuleAdapter, HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo, HomeModuleHeaderViewHolder homeModuleHeaderViewHolder, RecyclerView.ViewHolder viewHolder) {
            this.info = recommendEntityListInfo;
            this.headerHolder = homeModuleHeaderViewHolder;
            this.holder = viewHolder;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("HomeNormalModuleAdapter.java", HeaderClickListener.class);
            // Describes a public void onClick(View v) of this class as a method-execution join
            // point.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter$HeaderClickListener", "android.view.View", "v", "", "void"), 88);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The state array order (this, view, joinPoint) must match the casts in
                // AjcClosure1.run.
                ProceedingJoinPoint linkClosureAndJoinPoint = new HeaderClickListener.AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = cachedAnnotation;
                if (annotation == null) {
                    // The reflective lookup runs on the first click only, and its checked
                    // NoSuchMethodException is caught below.
                    annotation = HeaderClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    cachedAnnotation = annotation;
                }
                // onClickBody runs only if the aspect proceeds the join point through this
                // closure.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any Throwable, checked ones included, is rethrown unchanged; the throw keyword
                // is there only to satisfy the compiler, because sneakyThrow never returns.
                throw sneakyThrow(throwable);
            }
        }

        public static final void onClickBody(HeaderClickListener listener, View view, JoinPoint joinPoint) {
            // The click is reported at once, before the animation, using the same AdvertInfo(id,
            // 2) that was cached at bind time.
            AdvertEventHelper.reportAdvert(new LogoInfo.AdvertInfo(listener.info.id, 2), 1, 0);
            HomeModuleHeaderViewHolder viewHolder = listener.headerHolder;
            // Only the header's clickable view is animated, and the jump waits for
            // JumpOnAnimationEnd.
            AnimUtils.playClickAnim(viewHolder.upViewClick, viewHolder.itemView.getContext(), new HeaderClickListener.JumpOnAnimationEnd(listener));
        }

        // Rethrows the checked reflection exception without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class JumpOnAnimationEnd implements OnAnimationEndListener {
            public final HeaderClickListener listener;

            public JumpOnAnimationEnd(HeaderClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAnimationEnd() {
                // Navigation uses the item's publishType and publishValue, with the context of the
                // itemView captured when the listener was built.
                JumpManager.jumpByType(listener.holder.itemView.getContext(), listener.info.publishType, listener.info.publishValue, listener.info.name);
            }
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Returns null because onClick is void; the casts rely on the array order set in
                // onClick.
                HeaderClickListener.onClickBody((HeaderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Click listener for the picture-book, audio and video tiles. type is the item's resourceType.
     */
    public static class ResourceClickListener implements View.OnClickListener {
        /**
         * This static part and the cached annotation below are handled exactly as in
         * HeaderClickListener, but they belong to this class.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation cachedAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final int type;
        public final long resourceId;

        static {
            initStaticParts();
        }

        public ResourceClickListener(HomeNormalModuleAdapter homeNormalModuleAdapter, RecyclerView.ViewHolder viewHolder, int type, long resourceId) {
            this.holder = viewHolder;
            this.type = type;
            this.resourceId = resourceId;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("HomeNormalModuleAdapter.java", ResourceClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 154);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The state array order (this, view, joinPoint) must match the casts in this
                // class's AjcClosure1.run.
                ProceedingJoinPoint linkClosureAndJoinPoint = new ResourceClickListener.AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = cachedAnnotation;
                if (annotation == null) {
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    cachedAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onClickBody(ResourceClickListener listener, View view, JoinPoint joinPoint) {
            View itemView = listener.holder.itemView;
            // The whole tile is animated, and the clicked view is passed on to supply the context
            // for the later jump.
            AnimUtils.playClickAnim(itemView, itemView.getContext(), new ResourceClickListener.JumpOnAnimationEnd(listener, view));
        }

        // Rethrows the checked reflection exception without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class JumpOnAnimationEnd implements OnAnimationEndListener {
            public final ResourceClickListener listener;
            public final View view;

            public JumpOnAnimationEnd(ResourceClickListener listener, View view) {
                this.listener = listener;
                this.view = view;
            }

            @Override
            public void onAnimationEnd() {
                // Resource type 2 resumes from the stored listen record when there is one
                if (this.listener.type == 2) {
                    // Looks up a stored listen record by the resource id captured at bind time.
                    ListenRecord record = ListenRecordDatabaseHelper.getRecordById(this.listener.resourceId);
                    if (record != null) {
                        // chapterPosition is multiplied by 1000 in long arithmetic, so 45 becomes
                        // 45000 and a large int value cannot overflow.
                        JumpManager.jumpToVideoSeek(this.view.getContext(), this.listener.resourceId, true, 1000L * record.chapterPosition, record.chapterSection);
                    } else {
                        // With no record, playback starts through jumpToVideoPlay with the flag
                        // false, unlike the seek path, which passes true.
                        JumpManager.jumpToVideoPlay(this.view.getContext(), this.listener.resourceId, false);
                    }
                } else {
                    // Every other resource type opens the resource detail page.
                    JumpManager.jumpToResourceDetail(this.view.getContext(), this.listener.resourceId);
                }
            }
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Returns null because onClick is void; the casts depend on the state array order
                // built in onClick.
                ResourceClickListener.onClickBody((ResourceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

}
