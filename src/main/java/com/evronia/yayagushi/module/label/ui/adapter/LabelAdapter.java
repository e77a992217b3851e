/*
 * Binds filtered resource entries into three card layouts and sends each card tap through
 * MediaPlayAspect before it navigates. Unlike the nested-list adapters, each row holds a single
 * resource, whose cover, name and tags are shown directly. Each bind installs an ItemClickListener
 * with the resource's type and id. onClick passes a closure to MediaPlayAspect.playApplySound;
 * when that closure runs, handleClick plays the click animation and JumpAfterAnimation navigates
 * once it ends, resuming from a stored listen record for type 2.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.filter.FilterResInfo;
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

public class LabelAdapter extends BaseVtChildRecyclerAdapter<FilterResInfo.ResourceList> {

    /**
     * Called on every bind so that a recycled holder's listener always carries the current row's
     * type and id.
     */
    public final void setItemClickListener(RecyclerView.ViewHolder holder, final int resourceType, final long id) {
        holder.itemView.setOnClickListener(new ItemClickListener(this, resourceType, id));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return ModuleMoreHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleMoreHuiBenViewHolder vh = (ModuleMoreHuiBenViewHolder) viewHolder;
        // The row item is the resource itself, so there is no inner list to index.
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);
        // Only this layout refreshes the dynamic label; the other two show the pay-type label
        // alone.
        LabelUtils.updateDynamicLabel(info.tags, vh.dynamicView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return ModuleMoreAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleMoreAudioViewHolder vh = (ModuleMoreAudioViewHolder) viewHolder;
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return ModuleMoreVideoViewHolder.create(parent);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleMoreVideoViewHolder vh = (ModuleMoreVideoViewHolder) viewHolder;
        FilterResInfo.ResourceList info = items.get(position);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
    }

    public static class ItemClickListener implements View.OnClickListener {
        /**
         * Set at bind time; JumpAfterAnimation reads these to pick the destination.
         */
        public final int resourceType;
        public final long id;
        /**
         * Shared cache of onClick's MediaPlayApply annotation, filled on the first click.
         */
        public static Annotation annotation;
        /**
         * Built once in the static initializer and reused to create each click's join point.
         */
        public static JoinPoint.StaticPart staticPart;

        static {
            ItemClickListener.initJoinPoints();
        }

        /**
         * Describes onClick of this class, with one View parameter named v returning void, as a
         * method-execution static part.
         */
        public static void initJoinPoints() {
            Factory factory = new Factory("LabelAdapter.java", ItemClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.evronia.yayagushi.module.label.ui.adapter.LabelAdapter$ItemClickListener", "android.view.View", "v", "",
                    "void"), 79);
        }

        public ItemClickListener(LabelAdapter adapter, int resourceType, long id) {
            this.resourceType = resourceType;
            this.id = id;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The array order (listener, view, join point) must stay in step with the indices
                // read in AjcClosure1.run.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this,
                        v, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = ItemClickListener.annotation;
                // The reflective lookup runs only while the cache is empty, and later clicks reuse
                // the stored annotation.
                if (annotation == null) {
                    annotation = ItemClickListener.class.getDeclaredMethod("onClick",
                            View.class).getAnnotation(MediaPlayApply.class);
                    ItemClickListener.annotation = annotation;
                }
                // handleClick is reached only if the aspect proceeds this join point through
                // AjcClosure1.
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked and unchecked throwables alike are rethrown as they are, through
                // sneakyThrow.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * 原点击逻辑：播放点击动画，结束后跳转
         */
        public static final void handleClick(ItemClickListener clickListener
                , View v, JoinPoint joinPoint) {
            AnimUtils.playClickAnim(v, v.getContext(), new JumpAfterAnimation(clickListener, v));
        }

        /**
         * The cast to an erased T lets a checked Throwable escape without wrapping; at the call
         * site T is inferred as RuntimeException.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * 动画结束监听
         */
        public static class JumpAfterAnimation implements OnAnimationEndListener {
            public final ItemClickListener clickListener;
            public final View view;

            public JumpAfterAnimation(ItemClickListener clickListener, View view) {
                this.clickListener = clickListener;
                this.view = view;
            }

            @Override
            public void onAnimationEnd() {
                // For type 2, an existing listen record makes the jump seek to its saved chapter
                // position and section, and no record means a plain jumpToVideoPlay with false;
                // all other types open the resource detail.
                if (clickListener.resourceType == 2) {
                    ListenRecord record = ListenRecordDatabaseHelper.getRecordById(clickListener.id);
                    if (record != null) {
                        long position = record.chapterPosition;
                        int chapterSection = record.chapterSection;
                        // Computed as a long; for example, a saved chapterPosition of 12 is passed
                        // as 12000.
                        JumpManager.jumpToVideoSeek(view.getContext(), clickListener.id, true, position * 1000, chapterSection);
                    } else {
                        JumpManager.jumpToVideoPlay(view.getContext(), clickListener.id, false);
                    }
                } else {
                    JumpManager.jumpToResourceDetail(view.getContext(), clickListener.id);
                }
            }
        }

        /**
         * 绕过切面，直接执行方法
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the state array from construction rather than the run argument, casting
                // each slot by its fixed index.
                Object[] _args = this.state;
                ItemClickListener.handleClick((ItemClickListener) _args[0], (View) _args[1], (JoinPoint) _args[2]);
                return null;
            }
        }
    }
}
