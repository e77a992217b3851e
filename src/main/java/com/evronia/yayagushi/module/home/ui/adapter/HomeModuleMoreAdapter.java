/*
 * Binds module resource entries into three card layouts (view types 1003, 1002 and 1004) and sends
 * a tap on any card to a playback or detail screen. Each bind method loads the cover, applies tag
 * labels and the name, then installs a ResourceClickListener holding the entry's resourceType and
 * id. A click does not navigate at once: onClick packs the animation call and its arguments into a
 * join point and closure, and passes them to MediaPlayAspect.playApplySound with the method's
 * MediaPlayApply annotation. When the aspect proceeds, the closure runs playClickAnimation, and
 * its end callback picks the target screen. Join point data and the annotation are kept in static
 * fields that every listener shares.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreAudioViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreHuiBenViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.ModuleMoreVideoViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The base class supplies the items list and calls each createViewHolderTypeNNNN and
 * bindItemTypeNNNN pair by view type, so each bind method must cast to the holder class that its
 * own create method returns.
 */
public class HomeModuleMoreAdapter extends BaseVtChildRecyclerAdapter<ModuleResInfo.ModuleResList> {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return ModuleMoreAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreAudioViewHolder viewHolder = (ModuleMoreAudioViewHolder) holder;
        // position indexes items directly, so it must lie within the list bounds the base adapter
        // reports.
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return ModuleMoreHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreHuiBenViewHolder viewHolder = (ModuleMoreHuiBenViewHolder) holder;
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        // Only the 1002 layout shows a dynamic label next to the pay-type tag.
        LabelUtils.updateDynamicLabel(listBean.tags, viewHolder.dynamicView);

        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return ModuleMoreVideoViewHolder.create(parent);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        ModuleMoreVideoViewHolder viewHolder = (ModuleMoreVideoViewHolder) holder;
        ModuleResInfo.ModuleResList listBean = items.get(position);
        //封面
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(listBean.cover));
        //标签
        LabelUtils.applyTagLabel(listBean.tags, viewHolder.payTypeView);
        //名字
        viewHolder.nameView.setText(listBean.name);
        //监听器
        bindClickListener(holder, listBean.resourceType, listBean.id);
    }

    /**
     * A new listener replaces any earlier one each time a recycled holder is rebound, so a click
     * always uses the current entry's type and id.
     */
    public final void bindClickListener(RecyclerView.ViewHolder holder, int resourceType, long id){
        holder.itemView.setOnClickListener(new ResourceClickListener(this, holder, resourceType, id));
    }

    public static class ResourceClickListener implements View.OnClickListener {
        /**
         * Set once by the static initializer and reused for every click; it describes the
         * execution of onClick as a method-execution join point.
         */
        public static JoinPoint.StaticPart clickJoinPoint = null;
        /**
         * Filled on the first click and then shared by all listeners, so later clicks skip the
         * reflective lookup of the annotation on onClick.
         */
        public static Annotation cachedAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final int resourceType;
        public final long id;

        static {
            initJoinPoints();
        }

        public ResourceClickListener(HomeModuleMoreAdapter homeModuleMoreAdapter, RecyclerView.ViewHolder viewHolder, int resourceType, long id) {
            this.holder = viewHolder;
            this.resourceType = resourceType;
            this.id = id;
        }

        public static final void playClickAnimation(final ResourceClickListener clickListener, final View view, JoinPoint joinPoint) {
            AnimUtils.playClickAnim(view, clickListener.holder.itemView.getContext(), new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // Only resourceType 2 goes through the listening-record lookup; any other
                    // value falls through to the resource detail screen.
                    if (clickListener.resourceType == 2) {
                        // If a stored record exists for this id, playback resumes from its saved
                        // place; with no record, video play opens with the flag false.
                        ListenRecord recordById = ListenRecordDatabaseHelper.getRecordById(clickListener.id);
                        if (recordById != null) {
                            // The saved chapterPosition is multiplied by 1000 before it is passed,
                            // so a stored 12 is sent as 12000, along with the saved chapterSection
                            // and the flag true.
                            JumpManager.jumpToVideoSeek(view.getContext(), clickListener.id, true, recordById.chapterPosition * 1000, recordById.chapterSection);
                            return;
                        } else {
                            JumpManager.jumpToVideoPlay(view.getContext(), clickListener.id, false);
                            return;
                        }
                    }
                    // Reached for every resourceType other than 2, for example 1 or 3.
                    JumpManager.jumpToResourceDetail(view.getContext(), clickListener.id);
                }
            });
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("HomeModuleMoreAdapter.java", ResourceClickListener.class);
            // Records the signature of onClick (owner class, one View parameter named v, void
            // return) so the aspect can inspect the join point it receives.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeModuleMoreAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 80);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Captures this listener as both the executing object and the target, and the
                // clicked view as the only argument.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, view, joinPoint};
                // The args order (listener, view, join point) must match the indices that
                // AjcClosure1.run reads back from its state.
                ProceedingJoinPoint proceedingJoinPoint = new ResourceClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = cachedAnnotation;
                // The annotation carries the sound asset name that playApplySound receives.
                if (annotation == null) {
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    cachedAnnotation = annotation;
                }
                // Whether and when the animation and navigation run depends on the aspect calling
                // proceed on this join point.
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked ones included, leaves onClick unchanged.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without wrapping it in a checked exception
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Its run method is what proceeding on the join point executes.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) { super(args); }

            @Override
            public Object run(Object[] args) {
                // state is the array passed to the constructor, unpacked by position into the
                // listener, the view and the join point.
                Object[] state = this.state;
                ResourceClickListener.playClickAnimation((ResourceClickListener) state[0],
                        (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
