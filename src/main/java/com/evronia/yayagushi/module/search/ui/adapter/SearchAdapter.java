/*
 * Backs the search results list, which mixes header rows holding anchor lists with resource rows
 * for audio, picture books and video. getItemViewType maps each SearchAnthorInfo to a view type,
 * onCreateViewHolder picks the holder and layout, and onBindViewHolder sends the row to one of two
 * binders. Header rows nest a vertical SearchAnthorAdapter that shows at most two anchors, plus a
 * more button that opens AnchorMoreActivity with the row's keyword. Resource rows store their id
 * and type as view tags, which one shared click listener reads to open video playback or resource
 * detail. Both click listeners pass onClick through MediaPlayAspect.playApplySound before their
 * onClickBody runs.
 */
package com.evronia.yayagushi.module.search.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;
import com.evronia.yayagushi.model.search.SearchInfo;
import com.evronia.yayagushi.module.anthor.ui.activity.AnchorMoreActivity;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterResourceViewHolder;
import com.evronia.yayagushi.module.search.ui.viewholder.SearchHeaderViewHolder;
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

public class SearchAdapter extends BaseRecyclerAdapter<SearchAnthorInfo> {
    /**
     * One instance serves every resource row; it reads all it needs from the clicked view's tags,
     * so it holds no per-row state.
     */
    public View.OnClickListener itemClickListener = new ResourceClickListener(this);

    /**
     * Static accessor for items, used by SearchAdapter.AnchorMoreClickListener to read the clicked row.
     */
    public static List itemsOf(SearchAdapter adapter) {
        return adapter.items;
    }

    // 视图类型：1 主播头部，2 音频，3 绘本，4 视频
    @Override
    public int getItemViewType(int position) {
        // viewType 1 wins even if a resource is present. resourceType 2 maps to 4, 1 maps to 3,
        // and 0 or any other value (say 7) maps to 2. A row with neither gives -1, which has no
        // case in onCreateViewHolder or onBindViewHolder.
        SearchAnthorInfo item = items.get(position);
        if (item.viewType == 1) {
            return 1;
        } else if (item.searchResourceItem != null) {
            switch (item.searchResourceItem.resourceType) {
                case 2:
                    return 4;
                case 1:
                    return 3;
                case 0:
                default:
                    return 2;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 2 to 4 share one binder because all three use FilterResourceViewHolder and differ
        // only in layout.
        switch (getItemViewType(position)) {
            case 1:
                bindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
            case 4:
                bindResourceViewHolder(holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = SearchHeaderViewHolder.create(parent);
                break;
            case 2:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_audio_item);
                break;
            case 3:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_picture_item);
                break;
            case 4:
                holder = FilterResourceViewHolder.create(parent, R.layout.search_video_item);
                break;
        }
        return holder;
    }

    public final void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        SearchHeaderViewHolder holder = (SearchHeaderViewHolder) viewHolder;
        List<AnchorInfo.AnthorInfoItem> infoItems = items.get(pos).anthorInfoItems;
        // subList is a view of the first two entries. With 5 anchors, more is shown and 2 are
        // listed; with 2 anchors, more is hidden and both are listed.
        if (infoItems != null) {
            // 主播只显示两个
            if (infoItems.size() > 2) {
                holder.moreView.setVisibility(View.VISIBLE);
                infoItems = infoItems.subList(0, 2);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        }

        // 如果仅有主播，则隐藏分割
        holder.dividerLine.setVisibility(getItemCount() <= 1 ? View.INVISIBLE : View.VISIBLE);

        // A new layout manager and nested adapter are made on each bind, and infoItems is passed
        // even when null.
        LinearLayoutManager manager = new LinearLayoutManager(viewHolder.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(manager);
        SearchAnthorAdapter adapter = new SearchAnthorAdapter();
        adapter.replaceItems(infoItems);
        holder.recyclerView.setAdapter(adapter);

        // The listener keeps the bind-time position and reads items at that index only when
        // clicked.
        holder.moreView.setOnClickListener(new AnchorMoreClickListener(this, viewHolder, pos));
    }

    public final void bindResourceViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        FilterResourceViewHolder holder = (FilterResourceViewHolder) viewHolder;
        // Types 2 to 4 come only from rows whose searchResourceItem is non-null, so item is not
        // null-checked here.
        SearchInfo.SearchResourceItem item = items.get(pos).searchResourceItem;

        holder.nameView.setText(item.name);
        FrescoUtils.loadImageUrlSimple(holder.imageView, CoverUtils.getCoverUrl(item.cover));
        // payTypeIcon and dynamicView are checked for null because not every one of the three
        // layouts needs to provide them.
        if (holder.payTypeIcon != null) {
            LabelUtils.applyTagLabel(item.tags, holder.payTypeIcon);
        }
        if (holder.dynamicView != null) {
            LabelUtils.updateDynamicLabel(item.tags, holder.dynamicView);
        }

        // The id is boxed as Long because SearchAdapter.ResourceClickListener casts this tag back to long, and it
        // casts resource_type to int. Changing either stored type breaks those casts.
        holder.rootView.setTag(R.id.entity_id, Long.valueOf(item.id));
        holder.rootView.setTag(R.id.resource_type, item.resourceType);
        holder.rootView.setOnClickListener(itemClickListener);
    }

    /**
     * Opens the full anchor list for a header row. It keeps the adapter, holder and position from
     * binding so the row's keyword can be read at click time.
     */
    public static class AnchorMoreClickListener implements View.OnClickListener {
        /**
         * Built once in the static block and joined with this listener and the clicked view in
         * each onClick.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final SearchAdapter adapter;
        public final RecyclerView.ViewHolder holder;
        public final int position;

        static {
            createJoinPoints();
        }

        public AnchorMoreClickListener(final SearchAdapter adapter, final RecyclerView.ViewHolder viewHolder, final int n) {
            this.adapter = adapter;
            this.holder = viewHolder;
            this.position = n;
        }

        public static void createJoinPoints() {
            // Describes the public onClick(View v) of this class for the join point that
            // MediaPlayAspect receives.
            final Factory factory = new Factory("SearchAdapter.java", (Class) AnchorMoreClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAdapter$AnchorMoreClickListener", "android.view.View", "v", "", "void"), 140);
        }

        public static final void onClickBody(final AnchorMoreClickListener listener, final View view, final JoinPoint joinPoint) {
            // The screen is started only when the row's context is an Activity; otherwise the
            // click does nothing. The keyword goes in the "keyword" extra.
            if (listener.holder.itemView.getContext() instanceof Activity) {
                final Context context = listener.holder.itemView.getContext();
                final Intent intent = new Intent(context, (Class) AnchorMoreActivity.class);
                intent.putExtra("keyword", ((SearchAnthorInfo) SearchAdapter.itemsOf(listener.adapter).get(listener.position)).keyword);
                context.startActivity(intent);
            }
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(final View view) {
            try {
                // The closure state order is this, view, join point, and
                // SearchAdapter.AnchorMoreClickListener.AjcClosure1.run reads the same indices.
                final AjcClosure1 closure = new AjcClosure1(new Object[] { this, view, Factory.makeJP(AnchorMoreClickListener.onClickStaticPart, (Object) this, (Object) this, (Object) view) });
                final MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                final ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkClosureAndJoinPoint(69648);
                Annotation annotation;
                if ((annotation = AnchorMoreClickListener.onClickAnnotation) == null) {
                    annotation = AnchorMoreClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    AnchorMoreClickListener.onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // 不经声明地重新抛出受检异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * The closure given to the aspect; proceeding the linked join point calls run, which
         * replays onClickBody with the stored values.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(final Object[] array) {
                super(array);
            }

            @Override
            public Object run(final Object[] array) {
                // Reads listener, view and join point in the order SearchAdapter.AnchorMoreClickListener.onClick stored them.
                // The run argument is not used.
                final AnchorMoreClickListener listener = (AnchorMoreClickListener) this.state[0];
                final View view = (View) this.state[1];
                final JoinPoint join = (JoinPoint) this.state[2];
                AnchorMoreClickListener.onClickBody(listener, view, join);
                return null;
            }
        }
    }

    /**
     * Opens a resource from a clicked result row, using only the entity_id and resource_type tags
     * on the view.
     */
    public static class ResourceClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;

        static {
            createJoinPoints();
        }

        /**
         * The adapter argument is not stored.
         */
        public ResourceClickListener(SearchAdapter adapter) {
        }

        public static void createJoinPoints() {
            final Factory factory = new Factory("SearchAdapter.java", (Class) ResourceClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAdapter$ResourceClickListener", "android.view.View", "v", "", "void"), 169);
        }

        /**
         * Navigation is deferred until the click animation finishes.
         */
        public static final void onClickBody(final ResourceClickListener listener, final View view, final JoinPoint joinPoint) {
            final OnAnimationEndListener onAnimationEndListener = new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // The tags are unboxed, so resource_type must be a non-null Integer and
                    // entity_id a non-null Long.
                    if ((int) view.getTag(R.id.resource_type) == 2) {
                        final long long1 = (long) view.getTag(R.id.entity_id);
                        // For a video with a saved record, playback resumes at the record's
                        // position and section. For example, id 42 with chapterPosition 30 and
                        // section 1 gives jumpToVideoSeek(ctx, 42, true, 30000, 1). With no record
                        // it calls jumpToVideoPlay(ctx, 42, false).
                        final ListenRecord recordByIdAndState = ListenRecordDatabaseHelper.getRecordByIdAndState(long1, 2);
                        if (recordByIdAndState != null) {
                            final long chapterPosition = recordByIdAndState.chapterPosition;
                            final int chapterSection = recordByIdAndState.chapterSection;
                            JumpManager.jumpToVideoSeek(view.getContext(), long1, true, chapterPosition * 1000L, chapterSection);
                            return;
                        }
                        JumpManager.jumpToVideoPlay(view.getContext(), long1, false);
                    }
                    else {
                        // Every non-video type, including audio and picture books, opens the
                        // resource detail page.
                        JumpManager.jumpToResourceDetail(view.getContext(), (long) view.getTag(R.id.entity_id));
                    }
                }
            };
            AnimUtils.playClickAnim(view, view.getContext(), onAnimationEndListener);
        }

        /**
         * Works the same way as AnchorMoreClickListener.onClick, but with this class's static
         * part, cached annotation and closure.
         */
        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(final View view) {
            try {
                // The closure state order is this, view, join point, and
                // SearchAdapter.ResourceClickListener.AjcClosure1.run reads the same indices.
                final AjcClosure1 closure = new AjcClosure1(new Object[] { this, view, Factory.makeJP(ResourceClickListener.onClickStaticPart, (Object) this, (Object) this, (Object) view) });
                final MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                final ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkClosureAndJoinPoint(69648);
                Annotation annotation;
                if ((annotation = ResourceClickListener.onClickAnnotation) == null) {
                    annotation = ResourceClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    ResourceClickListener.onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // 不经声明地重新抛出受检异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * The closure whose run calls ResourceClickListener.onClickBody when the aspect proceeds.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(final Object[] array) {
                super(array);
            }

            @Override
            public Object run(final Object[] array) {
                // Reads listener, view and join point in the order SearchAdapter.ResourceClickListener.onClick stored them.
                // The run argument is not used.
                final ResourceClickListener listener = (ResourceClickListener) this.state[0];
                final View view = (View) this.state[1];
                final JoinPoint join = (JoinPoint) this.state[2];
                ResourceClickListener.onClickBody(listener, view, join);
                return null;
            }
        }
    }
}
