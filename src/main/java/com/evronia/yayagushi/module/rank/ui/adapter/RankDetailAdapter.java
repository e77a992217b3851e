/*
 * Binds ranked resources into three row layouts, for view types 1003, 1002 and 1004, using the
 * Audio, HuiBen and Video view holders. Each bind sets the name and cover, then calls
 * bindRankItem: the first three adapter positions show a rank badge, and later rows show a
 * pay-type label built from tags. Each row's click goes to a ResourceItemClickListener whose
 * onClick is advised by MediaPlayAspect. When the advice proceeds, onClickBody plays a click
 * animation, and when the animation ends the app opens either a video screen or a resource detail
 * screen, depending on resourceType.
 */
package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailAudioViewHolder;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailHuiBenViewHolder;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailVideoViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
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

public class RankDetailAdapter extends BaseVtChildRecyclerAdapter<RankDetailInfo.ResourceList> {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        // The holder made here must be the one bindItemType1003 casts to, or the cast fails at
        // bind time.
        return RankDetailAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        RankDetailAudioViewHolder audioViewHolder = (RankDetailAudioViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        audioViewHolder.nameText.setText(data.name);
        // CoverUtils turns the cover field into a URL, and Fresco loads the image into the row.
        FrescoUtils.loadImageUrlSimple(audioViewHolder.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, audioViewHolder.audioRankIcon, audioViewHolder.payTypeIcon, data);
        // A new listener is attached on every bind with this row's type and id, so a recycled view
        // never opens the item it showed before.
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        RankDetailHuiBenViewHolder huibenVH = (RankDetailHuiBenViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        huibenVH.nameText.setText(data.name);
        FrescoUtils.loadImageUrlSimple(huibenVH.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, huibenVH.huiBenRankIcon, huibenVH.payTypeIcon, data);
        // Only the HuiBen row also refreshes a dynamic label from the tags.
        LabelUtils.updateDynamicLabel(data.tags, huibenVH.dynamicText);
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        RankDetailVideoViewHolder videoVH = (RankDetailVideoViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        videoVH.nameText.setText(data.name);
        FrescoUtils.loadImageUrlSimple(videoVH.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, videoVH.videoRankIcon, videoVH.payTypeIcon, data);
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        // Pairs with bindItemType1002, which casts to RankDetailHuiBenViewHolder.
        return RankDetailHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        // Pairs with bindItemType1004, which casts to RankDetailVideoViewHolder.
        return RankDetailVideoViewHolder.create(parent);
    }

    public final void setItemClickListener(RecyclerView.ViewHolder holder, int resourceType, long resourceId) {
        holder.itemView.setOnClickListener(new ResourceItemClickListener(this, holder, resourceType, resourceId));
    }

    /**
     * 绑定标签，然后显示类型
     */
    public final void bindTags(ImageView audioRankIcon, ImageView payTypeIcon, RankDetailInfo.ResourceList data) {
        // Hides the rank badge with INVISIBLE so it keeps its space. The pay-type icon shows only
        // when tags exist and is hidden otherwise, so a recycled row never keeps a stale icon.
        audioRankIcon.setVisibility(View.INVISIBLE);
        List<Tags> tags = data.tags;
        if (!CollectionsUtil.isEmpty(tags)) {
            payTypeIcon.setVisibility(View.VISIBLE);
            LabelUtils.applyTagLabel(tags, payTypeIcon);
        } else {
            payTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定榜单icon，然后显示类型
     */
    public final void bindRankIcon(int position, ImageView audioRankIcon, ImageView payTypeIcon) {
        // Each bind sets the visibility of both icons, because the views are recycled between top
        // rows and later rows.
        payTypeIcon.setVisibility(View.INVISIBLE);
        audioRankIcon.setVisibility(View.VISIBLE);
        // Position 0 gets icon_no1_list, position 1 gets icon_no2_list, and any other position
        // gets icon_no3_list. bindRankItem only ever passes 2 to that last branch.
        if (position == 0) {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no1_list);
        } else if (position == 1) {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no2_list);
        } else {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no3_list);
        }
    }

    public final void bindRankItem(int position, ImageView iconImageView, ImageView payTypeView, RankDetailInfo.ResourceList data) {
        // These are adapter positions, so the top three rows get badges whatever order the data
        // arrives in.
        if (position == 0 || position == 1 || position == 2) {
            bindRankIcon(position, iconImageView, payTypeView);
        } else {
            bindTags(iconImageView, payTypeView, data);
        }
    }

    public static class ResourceItemClickListener implements View.OnClickListener {
        /**
         * Built once by the static initializer and shared by every listener instance.
         */
        public static JoinPoint.StaticPart onClickPoint = null;
        public static Annotation onClickAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final long resourceId;
        public final int resourceType;

        /**
         * Captures the holder for its context, plus the row's type and id, at bind time.
         */
        public ResourceItemClickListener(RankDetailAdapter rankDetailAdapter, RecyclerView.ViewHolder viewHolder, int resourceType, long resourceId) {
            this.holder = viewHolder;
            this.resourceType = resourceType;
            this.resourceId = resourceId;
        }

        /**
         * Runs only when the sound advice proceeds. Navigation waits until the click animation
         * ends.
         */
        public static final void onClickBody(ResourceItemClickListener clickListener, View view, JoinPoint joinPoint) {
            // The view passed here is the clicked view. The listener OpenResourceOnAnimationEnd later uses it as the context
            // for navigation.
            AnimUtils.playClickAnim(view, clickListener.holder.itemView.getContext(), new OpenResourceOnAnimationEnd(clickListener, view));
        }

        // Woven by AspectJ: the click sound advice runs around onClickBody
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // The join point records this listener as this and target, and the clicked view as
                // its single argument.
                JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The order of this array must match the indices in RankDetailAdapter.ResourceItemClickListener.AjcClosure1.
                Object[] state = {this, view, joinPoint};
                // Calling proceed on this join point reaches AjcClosure1.run and then onClickBody.
                // If the advice never proceeds, no animation or navigation happens.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    // Looked up by name and View parameter, then cached in a static field shared
                    // by all listeners.
                    annotation = ResourceItemClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Rethrows any Throwable from the advice or the lookup unchanged, without wrapping
                // it.
                throw sneakyThrow(throwable);
            }
        }

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("RankDetailAdapter.java", ResourceItemClickListener.class);
            // Describes onClick as a method-execution join point with one View parameter named v
            // and a void return.
            onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.rank.ui.adapter.RankDetailAdapter$ResourceItemClickListener", "android.view.View", "v", "", "void"), 119);
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class OpenResourceOnAnimationEnd implements OnAnimationEndListener {
            public final ResourceItemClickListener clickListener;
            public final View view;

            public OpenResourceOnAnimationEnd(ResourceItemClickListener clickListener, View view) {
                this.clickListener = clickListener;
                this.view = view;
            }

            @Override
            public void onAnimationEnd() {
                // Type 2 goes to the video screens, and every other type opens the resource detail
                // screen.
                if (this.clickListener.resourceType == 2) {
                    // A stored listen record for this resource id decides between seeking and
                    // playing.
                    ListenRecord record = ListenRecordDatabaseHelper.getRecordById(this.clickListener.resourceId);
                    if (record != null) {
                        // chapterPosition is multiplied by 1000 before it is passed, so 75 becomes
                        // 75000. chapterSection is passed along with it and the flag is true.
                        JumpManager.jumpToVideoSeek(this.view.getContext(), this.clickListener.resourceId, true, record.chapterPosition * 1000, record.chapterSection);
                    } else {
                        // Without a record, the video opens through jumpToVideoPlay with no
                        // position and a false flag.
                        JumpManager.jumpToVideoPlay(this.view.getContext(), this.clickListener.resourceId, false);
                    }
                } else {
                    JumpManager.jumpToResourceDetail(this.view.getContext(), this.clickListener.resourceId);
                }
            }
        }

        /**
         * Closure that AspectJ proceeds through. It ignores the run arguments and reads the state array
         * from RankDetailAdapter.ResourceItemClickListener.onClick: the listener, the view and the join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // The arguments given to run are ignored. Returns null because onClick is void.
                ResourceItemClickListener.onClickBody((ResourceItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
