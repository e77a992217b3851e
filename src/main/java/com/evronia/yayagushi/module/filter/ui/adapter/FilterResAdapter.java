/*
 * Shows one scrolling list in which recommendation rows come first and resource rows follow, so
 * positions below recommends.size() index recommends and later positions are shifted into
 * resources. Each bind method stores what a click needs (ids, types, publish data, animation flag)
 * as view tags. openRecommend and openResource read those tags back to report events and navigate.
 * The two listener classes send each click through MediaPlayAspect.playApplySound with a closure
 * whose run calls handleClick, which may animate the view before calling back into the adapter
 * through the static dispatch methods.
 */
package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterRecommendClassifyViewHolder;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterRecommendPictureViewHolder;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterResourceViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.RecommendEventHelper;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * View types 1 and 2 are recommendation rows (classify and picture). View types 3, 4 and 5 are
 * resource rows that share one view holder class but use different layouts.
 */
public class FilterResAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 资源点击
     */
    public View.OnClickListener resourceClickListener = new ResourceClickListener(this);

    /**
     * 推荐点击
     */
    public View.OnClickListener recommendClickListener = new RecommendClickListener(this);

    /**
     * 推荐标题点击
     */
    public View.OnClickListener recommendTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The module_id tag is stored from recommend.moduleId in bindRecommendClassify and is
            // unboxed as an int here before being widened to long.
            long moduleId = (int) v.getTag(R.id.module_id);
            // The String round trip turns the id back into the same long value, e.g. 42 becomes
            // "42" and then 42L.
            SoundPoolManager.getInstance().playPromptTone(Long.parseLong(String.valueOf(moduleId)), 125);
            // bindRecommendClassify never sets an entity_id tag on the title view, so
            // openRecommend skips the event report here and only jumps.
            openRecommend(v);
        }
    };

    /**
     * Both lists only grow through the add methods and are emptied together by clearData;
     * getItemCount is the sum of their sizes.
     */
    public List<FilterRecommendData.Recommend> recommends = new ArrayList<>();
    public List<FilterResInfo.ResourceList> resources = new ArrayList<>();

    /**
     * Static entry point used by ResourceClickListener.handleClick to reach the adapter's
     * navigation once any click animation has finished.
     */
    public static void dispatchResourceClick(FilterResAdapter adapter, View view) {
        adapter.openResource(view);
    }

    /**
     * Static entry point used by RecommendClickListener.handleClick after its click animation
     * ends.
     */
    public static void dispatchRecommendClick(FilterResAdapter adapter, View view) {
        adapter.openRecommend(view);
    }

    /**
     * 添加推荐数据
     */
    public void addRecommends(List<FilterRecommendData.Recommend> recommends) {
        // An empty list returns before notifying, so no refresh happens.
        if (CollectionsUtil.isEmpty(recommends)) return;
        this.recommends.addAll(recommends);
        // A full refresh is used because new recommendations shift every resource row's position
        // by the number added.
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addResources(List<FilterResInfo.ResourceList> resList) {
        if (CollectionsUtil.isEmpty(resList)) return;
        this.resources.addAll(resList);
        notifyDataSetChanged();
    }

    public void clearData() {
        recommends.clear();
        resources.clear();
        notifyDataSetChanged();
    }

    public int getRecommendCount() {
        return recommends.size();
    }

    /**
     * Precondition: the view carries publish_type (an Integer), publish_value and title tags, as
     * set by bindRecommendClassify or bindRecommendPicture.
     */
    public final void openRecommend(View view) {
        int publishType = (int) view.getTag(R.id.publish_type);
        String publishValue = (String) view.getTag(R.id.publish_value);
        String title = (String) view.getTag(R.id.title);
        // Only bindRecommendPicture sets entity_id, with the module id, so only picture clicks
        // report a RecommendEventInfo before the jump.
        if (view.getTag(R.id.entity_id) != null) {
            long id = (long) view.getTag(R.id.entity_id);
            RecommendEventInfo info = new RecommendEventInfo(id, 1, 0, publishType, publishValue);
            RecommendEventHelper.handleEventAsync(info);
        }
        JumpManager.jumpByType(view.getContext(), publishType, publishValue, title);
    }

    public final void openResource(View view) {
        // The resource_type tag is written by bindEntityClick together with entity_id and
        // item_show_anim.
        int resourceType = (int) view.getTag(R.id.resource_type);

        // Type 2 is the resource type that getItemViewType binds with the video layout. It resumes
        // playback when a listen record in state 2 exists for the entity.
        if (resourceType == 2) {
            long entityId = (long) view.getTag(R.id.entity_id);
            ListenRecord record = ListenRecordDatabaseHelper.getRecordByIdAndState(entityId, 2);
            if (record != null) {
                // chapterPosition is scaled by 1000 for the seek, so a stored 90 becomes 90000.
                long milliSecond = record.chapterPosition * 1000L;
                int chapter = record.chapterSection;
                JumpManager.jumpToVideoSeek(view.getContext(), entityId, true, milliSecond, chapter);
            } else {
                JumpManager.jumpToVideoPlay(view.getContext(), entityId, false);
            }
        } else {
            // Every other resource type, including types outside 0 to 2, opens the detail page.
            long id = (long) view.getTag(R.id.entity_id);
            JumpManager.jumpToResourceDetail(view.getContext(), id);
        }
    }

    public final void bindRecommendClassify(RecyclerView.ViewHolder viewHolder, int position) {
        FilterRecommendClassifyViewHolder holder = (FilterRecommendClassifyViewHolder) viewHolder;

        // The position guard keeps a stale position from reading past the end of recommends.
        if (position < recommends.size()) {
            FilterRecommendData.Recommend recommend = recommends.get(position);
            holder.classifyNameView.setText(recommend.title);
            holder.classifyNameView.setTag(R.id.module_id, recommend.moduleId);
            holder.classifyNameView.setTag(R.id.title, recommend.title);
            holder.classifyNameView.setTag(R.id.publish_type, recommend.publishType);
            holder.classifyNameView.setTag(R.id.publish_value, recommend.publishValue);
            holder.classifyNameView.setOnClickListener(recommendTitleClickListener);

            // Covers are filled only when there are more than two entities. Entity 0 goes to the
            // cover layout and entity i goes to resourceNameViews[i - 1]. With 3 cover views and 5
            // entities, coverCount is 3: entity 0 fills the cover, and entities 1 and 2 fill name
            // views 0 and 1.
            if (recommend.recommendEntityList != null && recommend.recommendEntityList.size() > 2) {
                int coverCount = holder.coverViews.length;
                coverCount = Math.min(coverCount, recommend.recommendEntityList.size());
                for (int i = 0; i < coverCount; i++) {
                    FilterRecommendData.Recommend.RecommendEntity entity = recommend.recommendEntityList.get(i);
                    FrescoUtils.loadImageUrlSimple(holder.coverViews[i], CoverUtils.getCoverUrl(entity.cover));
                    if (i == 0) {
                        // Recommendation entities pass false, so their clicks open the resource
                        // without the click animation.
                        bindEntityClick(holder.coverLayout, entity.id, entity.resourceType, false);
                    } else {
                        int titleIndex = i - 1;
                        holder.resourceNameViews[titleIndex].setText(entity.name);
                        bindEntityClick(holder.resourceNameViews[titleIndex], entity.id, entity.resourceType, false);
                    }
                }
            }
        }
    }

    public final void bindRecommendPicture(RecyclerView.ViewHolder viewHolder, int position) {
        FilterRecommendPictureViewHolder holder = (FilterRecommendPictureViewHolder) viewHolder;
        // Same bounds guard as the classify binding; position is an index into recommends.
        if (position < recommends.size()) {
            FilterRecommendData.Recommend recommend = recommends.get(position);
            FrescoUtils.loadImageUrlSimple(holder.pictureView, CoverUtils.getCoverUrl(recommend.cover));

            long moduleId = recommend.moduleId;
            holder.pictureView.setContentDescription(recommend.title);
            // The module id goes into the entity_id tag so openRecommend reports this picture's
            // click as an event.
            holder.pictureView.setTag(R.id.entity_id, moduleId);
            holder.pictureView.setTag(R.id.title, recommend.title);
            holder.pictureView.setTag(R.id.publish_type, recommend.publishType);
            holder.pictureView.setTag(R.id.publish_value, recommend.publishValue);
            holder.pictureView.setOnClickListener(recommendClickListener);

            // An event is inserted on every bind, so a picture that scrolls back into view and is
            // rebound records another event.
            RecommendEventInfo recommendEventInfo = new RecommendEventInfo(recommend.moduleId, 3, recommend.publishType, recommend.publishValue);
            RecommendEventHelper.insertEventAsync(recommendEventInfo);
        }
    }

    /**
     * The position passed in is already shifted by recommends.size() in onBindViewHolder, so it
     * indexes resources directly.
     */
    public final void bindResource(RecyclerView.ViewHolder viewHolder, int position) {
        FilterResourceViewHolder holder = (FilterResourceViewHolder) viewHolder;

        if (position < resources.size()) {
            FilterResInfo.ResourceList resourceList = resources.get(position);
            holder.nameView.setText(resourceList.name);
            FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(resourceList.cover));

            // Resource rows pass true, so ResourceClickListener plays the click animation before
            // navigating.
            bindEntityClick(holder.rootView, resourceList.id, resourceList.resourceType, true);
            // The label views are checked for null because the three resource layouts need not
            // contain both of them.
            if (holder.payTypeIcon != null) {
                LabelUtils.applyTagLabel(resourceList.tags, holder.payTypeIcon);
            }
            if (holder.dynamicView != null) {
                LabelUtils.updateDynamicLabel(resourceList.tags, holder.dynamicView);
            }
        }
    }

    /**
     * Every view bound here shares resourceClickListener, which tells the views apart only by
     * these three tags.
     */
    public final void bindEntityClick(View view, long id, int resourceType, boolean isShowAnim) {
        view.setTag(R.id.entity_id, id);
        view.setTag(R.id.resource_type, resourceType);
        view.setTag(R.id.item_show_anim, isShowAnim);
        view.setOnClickListener(resourceClickListener);
    }

    @Override
    public int getItemCount() {
        return recommends.size() + resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        //推荐
        if (position < recommends.size()) {
            // moduleType 1 selects the classify row. Any other value is drawn as a picture row.
            if (recommends.get(position).moduleType == 1) {
                //分类
                return 1;
            } else {
                //图片
                return 2;
            }
        } else {
            //列表
            int resourceIndex = position - recommends.size();
            // Example: with 2 recommends, position 5 reads resources.get(3).
            int resourceType = resources.get(resourceIndex).resourceType;

            // Resource types 0, 1 and 2 map to view types 3, 4 and 5, each with its own layout.
            // Any other type falls back to view type 3 and opens the resource detail on click.
            switch (resourceType) {
                case 0:
                default:
                    return 3;
                case 1:
                    return 4;
                case 2:
                    return 5;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches what onCreateViewHolder received
        // for this holder.
        switch (getItemViewType(position)) {
            case 1:
                bindRecommendClassify(holder, position);
                break;
            case 2:
                bindRecommendPicture(holder, position);
                break;
            case 3:
            case 4:
            case 5:
                // Resource rows subtract the recommendation count. Recommendation rows use
                // position unchanged because they come first.
                bindResource(holder, position - recommends.size());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // getItemViewType returns only 1 to 5, so one of the cases below always assigns the
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (i) {
            case 1:
                viewHolder = FilterRecommendClassifyViewHolder.create(viewGroup);
                break;
            case 2:
                viewHolder = FilterRecommendPictureViewHolder.create(viewGroup);
                break;
            case 3:
                viewHolder = FilterResourceViewHolder.create(viewGroup, R.layout.filter_audio_label_item);
                break;
            case 4:
                viewHolder = FilterResourceViewHolder.create(viewGroup, R.layout.filter_huiben_label_item);
                break;
            case 5:
                viewHolder = FilterResourceViewHolder.create(viewGroup, R.layout.filter_video_label_item);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the adapter so the static handleClick can navigate. onClick runs handleClick through a
     * closure handed to MediaPlayAspect.
     */
    public static class ResourceClickListener implements android.view.View.OnClickListener
    {
        public final FilterResAdapter adapter;
        public ResourceClickListener(FilterResAdapter _dis){
            adapter=_dis;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v){
            try {
                // The join point pairs the static part built in the static initializer with this
                // listener and the clicked view.
                final JoinPoint joinPoint=Factory.makeJP(joinPointPart,this,this,v);
                MediaPlayAspect aspect=MediaPlayAspect.aspectOf();
                Object [] args={
                    this, v,joinPoint
                };
                // The args array order (listener, view, join point) must match the casts in
                // AjcClosure1.run.
                ProceedingJoinPoint pjp=new com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter.ResourceClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648 );
                // The annotation is looked up by reflection only while the cache is empty. A
                // concurrent first click would only repeat the lookup.
                Annotation annotation=cachedAnnotation;
                if(annotation==null){
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", new Class[] {View.class}).getAnnotation(MediaPlayApply.class);
                    cachedAnnotation=annotation;
                }
                // handleClick runs only if playApplySound proceeds on the join point, which
                // invokes AjcClosure1.run.
                aspect.playApplySound(pjp,(MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, including the checked ones from getDeclaredMethod, is rethrown
                // unchanged without being wrapped.
                throw sneakyRethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass out of a method that declares only
            // the generic type.
            throw (T) thrown;
        }

        /**
         * Filled once by the static initializer below, before any onClick can build a join point
         * from it.
         */
        public static JoinPoint.StaticPart joinPointPart = null;
        public static void initJoinPointPart(){
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FilterResAdapter.java", ResourceClickListener.class);
            joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 239);
        }
        static {
            initJoinPointPart();
        }
        /**
         * Lazily filled by onClick with the MediaPlayApply annotation of onClick.
         */
        public static Annotation cachedAnnotation;
        public static final void handleClick(ResourceClickListener holder, View v, JoinPoint joinPoint){
            // Unboxing needs the item_show_anim tag that bindEntityClick always sets on the views
            // it binds.
            boolean isShowAnim = (boolean) v.getTag(R.id.item_show_anim);
            if (isShowAnim) {
                // Navigation waits until the animation ends, so the jump happens after the visual
                // feedback.
                AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        FilterResAdapter.dispatchResourceClick(holder.adapter, v);
                    }
                });

            } else {
                FilterResAdapter.dispatchResourceClick(holder.adapter, v);
            }
        }

        /**
         * Carries the listener, the view and the join point in state, and unpacks them in run to
         * call handleClick.
         */
        public static class AjcClosure1 extends AroundClosure
        {
            public AjcClosure1(Object[] args){
                super(args);
            }
            @Override
            public Object run(Object[] args){
                Object [] state=this.state;
                // state holds the array passed to the constructor, indexed in the order built in
                // onClick.
                ResourceClickListener.handleClick( (ResourceClickListener) state[0],(View)state[1],(JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Same sound-and-closure path as ResourceClickListener, but for recommendation pictures, and
     * it always animates.
     */
    public static class RecommendClickListener implements android.view.View.OnClickListener
    {
        public final FilterResAdapter adapter;
        public RecommendClickListener(FilterResAdapter _dis){
            adapter=_dis;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v){
            try {
                // Built from this class's own static part, which is set in its static initializer.
                final JoinPoint joinPoint=Factory.makeJP(joinPointPart,this,this,v);
                MediaPlayAspect aspect=MediaPlayAspect.aspectOf();
                Object [] args={
                    this, v,joinPoint
                };
                ProceedingJoinPoint pjp=new com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter.RecommendClickListener.AjcClosure1(args).linkClosureAndJoinPoint(69648 );
                Annotation annotation=cachedAnnotation;
                if(annotation==null){
                    // The reflection reads the annotation from this class's onClick, so the two
                    // listeners keep separate caches.
                    annotation = RecommendClickListener.class.getDeclaredMethod("onClick", new Class[] {View.class}).getAnnotation(MediaPlayApply.class);
                    cachedAnnotation=annotation;
                }
                // handleClick runs only if playApplySound proceeds on the join point.
                aspect.playApplySound(pjp,(MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, including checked ones, is rethrown unchanged without being
                // wrapped.
                throw sneakyRethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static JoinPoint.StaticPart joinPointPart = null;
        public static void initJoinPointPart(){
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FilterResAdapter.java", RecommendClickListener.class);
            joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$RecommendClickListener", "android.view.View", "v", "", "void"), 278);
        }
        static {
            initJoinPointPart();
        }
        public static Annotation cachedAnnotation;
        /**
         * Unlike the resource path there is no item_show_anim check, so every recommendation click
         * animates before openRecommend runs.
         */
        public static final void handleClick(RecommendClickListener holder, View v, JoinPoint joinPoint){
            AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    FilterResAdapter.dispatchRecommendClick(holder.adapter, v);
                }
            });
        }

        public static class AjcClosure1 extends AroundClosure
        {
            public AjcClosure1(Object[] args){
                super(args);
            }
            @Override
            public Object run(Object[] args){
                Object [] state=this.state;
                // The casts follow the listener, view, join point order of the args array built in
                // onClick.
                RecommendClickListener.handleClick( (RecommendClickListener) state[0],(View)state[1],(JoinPoint)state[2]);
                return null;
            }
        }
    }
}
