/*
 * Binds recommendation rows into three card layouts and sends each card tap through
 * MediaPlayAspect before it navigates. Each bind method reads the first entity of the row's
 * recommendEntityList. It loads that entity's cover, name and tag labels, hides the decoration
 * image and installs an ItemClickListener holding the entity's resource type and id. On a tap,
 * onClick hands a closure to MediaPlayAspect.playApplySound, and handleClick is reached only when
 * that closure runs. handleClick plays the click animation, and JumpAfterAnimation picks the
 * destination once the animation ends, consulting the stored listen record for type 2.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelAudioViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelHuiBenViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.AllLabelVideoViewHolder;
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

public class AllLabelCategoryAdapter extends HomeAdapter {

    /**
     * A new listener is set on every bind and replaces the one from the holder's previous row, so
     * a recycled card opens the entity it currently shows.
     */
    private void setItemClickListener(RecyclerView.ViewHolder holder, final int resourceType, final long id) {
        holder.itemView.setOnClickListener(new ItemClickListener(this, resourceType, id));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1005(ViewGroup parent, int viewType) {
        return AllLabelAudioViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1005(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelAudioViewHolder vh = (AllLabelAudioViewHolder) viewHolder;
        // Only the first entity of the row is displayed; recommendEntityList must hold at least
        // one entry, or get(0) throws IndexOutOfBoundsException.
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        // The decoration is hidden on every bind, so no recycled holder bound here shows it.
        hideView(vh.decorationView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return AllLabelHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderType1004(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelHuiBenViewHolder vh = (AllLabelHuiBenViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);
        // Unlike the other two card types, this one also refreshes the dynamic label from the same
        // tags.
        LabelUtils.updateDynamicLabel(info.tags, vh.dynamicView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        hideView(vh.decorationView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderDefault(ViewGroup parent, int viewType) {
        return AllLabelVideoViewHolder.create(parent);
    }

    @Override
    public void bindViewHolderDefault(RecyclerView.ViewHolder viewHolder, int position) {
        AllLabelVideoViewHolder vh = (AllLabelVideoViewHolder) viewHolder;
        HomeItemInfo.RecommendEntityListInfo info = items.get(position).recommendEntityList.get(0);
        FrescoUtils.loadImageUrlSimple(vh.imageView, CoverUtils.getCoverUrl(info.cover));
        vh.nameView.setText(info.name);
        LabelUtils.applyTagLabel(info.tags, vh.payTypeView);

        setItemClickListener(viewHolder, info.resourceType, info.id);
        hideView(vh.decorationView);
    }

    /**
     * GONE rather than INVISIBLE, so the decoration also gives up its layout space.
     */
    public final void hideView(ImageView view) {
        view.setVisibility(View.GONE);
    }

    public static class ItemClickListener implements View.OnClickListener {
        /**
         * Captured at bind time and read later by JumpAfterAnimation to choose the destination.
         */
        public final int resourceType;
        public final long id;
        /**
         * MediaPlayApply annotation of onClick, filled on the first click and then shared by every
         * listener instance.
         */
        public static Annotation annotation;
        /**
         * Static description of the onClick execution, built once when the class loads and reused
         * for every click.
         */
        public static JoinPoint.StaticPart staticPart;

        static {
            ItemClickListener.initJoinPoints();
        }

        /**
         * Describes onClick of this class with one View parameter named v returning void, wrapped
         * as a method-execution static part.
         */
        public static void initJoinPoints() {
            Factory factory = new Factory("AllLabelCategoryAdapter.java", ItemClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.evronia.yayagushi.module.label.ui.adapter.AllLabelCategoryAdapter$ItemClickListener", "android.view.View", "v", "",
                    "void"), 91);
        }

        public ItemClickListener(AllLabelCategoryAdapter adapter, int resourceType, long id) {
            this.resourceType = resourceType;
            this.id = id;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // The listener is both the this and target object, and v is the only argument.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The state array order (listener, view, join point) must match the indices that
                // AjcClosure1.run reads back.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this,
                        v, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = ItemClickListener.annotation;
                // The first click reflects on onClick to read its MediaPlayApply value, and later
                // clicks reuse the cached one; a NoSuchMethodException from getDeclaredMethod
                // falls into the catch below.
                if (annotation == null) {
                    annotation = ItemClickListener.class.getDeclaredMethod("onClick",
                            View.class).getAnnotation(MediaPlayApply.class);
                    ItemClickListener.annotation = annotation;
                }
                // The aspect receives the closure-backed join point and the annotation; navigation
                // starts only if it proceeds, which calls AjcClosure1.run.
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any Throwable, checked or not, is rethrown unchanged; the throw keyword here
                // only gives the method an ending path, since sneakyThrow never returns normally.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * 原点击逻辑：播放点击动画，结束后跳转
         */
        public static final void handleClick(ItemClickListener clickListener
                , View v, JoinPoint joinPoint) {
            // The listener and view go into JumpAfterAnimation, so the destination is chosen only
            // when AnimUtils reports that the animation ended.
            AnimUtils.playClickAnim(v, v.getContext(), new JumpAfterAnimation(clickListener, v));
        }

        /**
         * The cast targets an erased type parameter, so the original Throwable propagates without
         * being wrapped and without a checked declaration; T is inferred as RuntimeException at
         * the call site.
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
                // Type 2 looks up a listen record by id. If one exists, the jump seeks to its
                // chapter position and section; otherwise jumpToVideoPlay is called with false.
                // Every other type opens the resource detail screen.
                if (clickListener.resourceType == 2) {
                    ListenRecord record = ListenRecordDatabaseHelper.getRecordById(clickListener.id);
                    if (record != null) {
                        long position = record.chapterPosition;
                        int chapterSection = record.chapterSection;
                        // position is a long, so the multiplication stays in long arithmetic; for
                        // example, chapterPosition 95 is passed as 95000.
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
                // The run argument is ignored; the values come from the state array captured in
                // the constructor, in the order onClick built it.
                Object[] _args = this.state;
                ItemClickListener.handleClick((ItemClickListener) _args[0], (View) _args[1], (JoinPoint) _args[2]);
                return null;
            }
        }
    }
}
