/*
 * Binds a ranked list of recommended entries into RecyclerView cards and routes taps on them to
 * playback or a detail page. onBindViewHolder fills the cover and a rank badge, adds tags for
 * resource type 1, and then installs a ResourceClickListener that holds the entry's type and id.
 * Each tap builds an AspectJ join point and hands MediaPlayAspect a closure. Running that closure
 * reaches jumpOnClick, which picks the destination. The annotation the aspect receives is looked
 * up once and cached in a static field that all listeners share.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopModuleViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class HomeTopModuleAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeTopModuleViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeTopModuleViewHolder viewHolder = (HomeTopModuleViewHolder) holder;
        // The item is read again on each bind, so the listener set below carries the id at this
        // position and replaces any listener from an earlier bind of a recycled holder.
        HomeItemInfo.RecommendEntityListInfo itemInfo = getItems().get(position);

        FrescoUtils.loadImageUrlSimple(viewHolder.cover, CoverUtils.getCoverUrl(itemInfo.cover));
        // Only positions 0 and 1 get their own badges; every position from 2 on shares the third
        // badge, so position 5 shows the same badge as position 2.
        viewHolder.rankBadge.setBackgroundResource(position == 0
                ? R.drawable.icon_no1_list_s : position == 1 ? R.drawable.icon_no2_list_s : R.drawable.icon_no3_list_s);
        viewHolder.cover.setContentDescription(itemInfo.name);

        bindTags(itemInfo, viewHolder.tagsView);

        bindItemClick(viewHolder, itemInfo.resourceType, itemInfo.id);
    }

    public final void bindItemClick(HomeTopModuleViewHolder viewHolder, int resourceType, long resourceId) {
        viewHolder.itemView.setOnClickListener(new ResourceClickListener(this, resourceType, resourceId));
    }

    public final void bindTags(HomeItemInfo.RecommendEntityListInfo itemInfo, FontTextView tagsView) {
        // Only resource type 1 gets tags; other types leave tagsView as it was.
        if (itemInfo.resourceType == 1) {
            LabelUtils.updateDynamicLabel(itemInfo.tags, tagsView);
        }
    }

    public static class ResourceClickListener implements View.OnClickListener {
        /**
         * Filled on the first onClick from the MediaPlayApply annotation on onClick, then reused
         * by every instance.
         */
        public static Annotation onClickAnnotation;
        /**
         * Built once by the static initializer, so every onClick shares one static part when it
         * makes its join point.
         */
        public static JoinPoint.StaticPart onClickStaticPart;
        public final int resourceType;
        public final long resourceId;

        static {
            ResourceClickListener.initStaticParts();
        }

        public ResourceClickListener(HomeTopModuleAdapter homeTopModuleAdapter, int resourceType, long resourceId) {
            this.resourceType = resourceType;
            this.resourceId = resourceId;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("HomeTopModuleAdapter.java", ResourceClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.adapter.HomeTopModuleAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 65);
        }

        /**
         * Type 2 with a saved record seeks to chapterPosition times 1000 in long arithmetic (75
         * becomes 75000) and passes the record's section. Type 2 without a record starts playback
         * with false. Every other type opens the resource detail page.
         */
        public static final void jumpOnClick(ResourceClickListener listener, View view, JoinPoint joinPoint) {
            // type 2 resumes from the saved listen record when there is one
            if (listener.resourceType == 2) {
                ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(listener.resourceId);
                if (listenRecord != null) {
                    long chapterPosition = listenRecord.chapterPosition;
                    int chapterSection = listenRecord.chapterSection;
                    JumpManager.jumpToVideoSeek(view.getContext(), listener.resourceId, true, chapterPosition * 1000L, chapterSection);
                } else {
                    JumpManager.jumpToVideoPlay(view.getContext(), listener.resourceId, false);
                }
            } else {
                JumpManager.jumpToResourceDetail(view.getContext(), listener.resourceId);
            }
        }

        @MediaPlayApply(value="btn_default_click_voice.mp3")
        @Override
        public void onClick(View view) {
            // woven around advice: MediaPlayAspect gets the join point and proceeds into jumpOnClick via the closure
            try {
                // The join point records this listener as both this and target, with the clicked
                // view as its only argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The order matters because AjcClosure1.run reads index 0 as the listener, 1 as
                // the view and 2 as the join point.
                Object[] args = new Object[]{this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ResourceClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                // Reflection runs only on the first click across all instances; the stored result
                // lets later clicks skip getDeclaredMethod.
                if (annotation == null) {
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // Whether jumpOnClick runs depends on the aspect proceeding through the closure.
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
            } catch (Throwable throwable) {
                // Checked exceptions, such as NoSuchMethodException from the lookup, and anything
                // thrown by the aspect escape unchanged and unwrapped.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Because of generic erasure the cast to T is unchecked, so any Throwable leaves the
         * caller without being declared; the RuntimeException return type only lets callers write
         * throw.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ResourceClickListener.jumpOnClick((ResourceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
