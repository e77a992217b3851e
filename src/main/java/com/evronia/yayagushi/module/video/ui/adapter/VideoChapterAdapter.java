/*
 * Shows a list of ChapterItem rows, each with a cover image, a name and a badge chosen from the
 * item's strategy and pay flag, and marks the row at selectedPosition as selected. Taps are
 * handled by ChapterItemClickListener. Its onClick builds an AspectJ join point and passes it,
 * with the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound, together with a
 * closure that calls onClickBody. onClickBody forwards the tap to the adapter's
 * OnItemClickListener only if a listener is set, the row is not the selected one, and
 * Utils.checkRapidClick(1000L) returns false. The host moves the highlight by calling
 * setSelectedPosition.
 */
package com.evronia.yayagushi.module.video.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.module.video.ui.viewholder.VideoChapterViewHolder;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoChapterAdapter extends BaseRecyclerAdapter<ChapterItem> {

    public OnItemClickListener listener;
    /**
     * Starts at 0, so the first row shows as selected before any setSelectedPosition call, and
     * taps on that row are ignored by onClickBody.
     */
    public int selectedPosition = 0;

    public VideoChapterAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessors that let the nested click listener read adapter state through the adapter
     * reference it holds.
     */
    public static OnItemClickListener getOnItemClickListener(VideoChapterAdapter adapter) {
        return adapter.listener;
    }

    public static int getSelectedPosition(VideoChapterAdapter adapter) {
        return adapter.selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the old and the new highlighted rows both refresh in one call.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VideoChapterViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VideoChapterViewHolder viewHolder = (VideoChapterViewHolder) holder;
        final ChapterItem data = items.get(position);
        viewHolder.image.setImageURI(Utils.parseUriOrEmpty(data.cover));
        viewHolder.chapterName.setText(data.name);

        // Badge priority is limited-free, then VIP-free, then pay chapter, so an item that is both
        // VIP-free and paid shows the VIP badge. With none of these the badge is INVISIBLE rather
        // than GONE, so it keeps its space in the row layout.
        if (ResStrategyHelper.isLimitFree(data.strategy)) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_limit_free_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_limit_free));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else if (ResStrategyHelper.isVipFree(data.strategy)) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_vip_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_vip_english));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else if (data.isPayChapter()) {
            viewHolder.resType.setBackgroundResource(R.drawable.video_resource_buy_type);
            viewHolder.resType.setText(holder.itemView.getContext().getString(R.string.video_buy));
            viewHolder.resType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resType.setVisibility(View.INVISIBLE);
        }

        // Set on every bind because holders are recycled; without it a reused row could keep
        // another row's highlight.
        viewHolder.itemView.setSelected(selectedPosition == position);
        // A new listener is made on each bind and captures this position and item, so a recycled
        // view reports the row it currently shows.
        viewHolder.itemView.setOnClickListener(new ChapterItemClickListener(this, position, data));
    }

    public interface OnItemClickListener {
        void onItemClick(ChapterItem chapterItem, int position);
    }

    public static class ChapterItemClickListener implements View.OnClickListener {
        /**
         * Filled on the first onClick by a reflective lookup and reused on later clicks.
         */
        public static Annotation onClickAnnotation;
        public static JoinPoint.StaticPart onClickStaticPart;

        public ChapterItemClickListener(VideoChapterAdapter adapter, int position, ChapterItem item) {
            this.adapter = adapter;
            this.position = position;
            this.item = item;
        }

        /**
         * Called once from the static initializer to build the join-point description that every
         * makeJP call in onClick reuses.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("VideoChapterAdapter.java", ChapterItemClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.adapter.VideoChapterAdapter$ChapterItemClickListener", "android.view.View", "v", "", "void"), 63);
        }

        /**
         * All three checks must pass. For example, tapping row 2 while row 0 is selected calls
         * onItemClick(item, 2) unless Utils.checkRapidClick(1000L) reports a rapid click.
         */
        public static final void onClickBody(ChapterItemClickListener clickListener, View view, JoinPoint joinPoint) {
            if (VideoChapterAdapter.getOnItemClickListener(clickListener.adapter) != null) {
                if (VideoChapterAdapter.getSelectedPosition(clickListener.adapter) != clickListener.position) {
                    if (!Utils.checkRapidClick(1000L)) {
                        VideoChapterAdapter.getOnItemClickListener(clickListener.adapter).onItemClick(clickListener.item, clickListener.position);
                    }
                }
            }
        }

        // The click body runs through MediaPlayAspect, which wraps it with the annotated sound.
        @Override
        @MediaPlayApply(
            value = "btn_default_click_voice.mp3"
        )
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, view, joinPoint};
                // The closure keeps this, view and joinPoint as its state, and its run method
                // calls onClickBody with them.
                ProceedingJoinPoint proceedingJoinPoint = (new ChapterItemClickListener.AjcClosure1(args)).linkClosureAndJoinPoint(69648);
                Annotation cached = onClickAnnotation;
                Annotation annotation = cached;
                // The reflective lookup happens only while the cache is empty; if it runs again,
                // the result just overwrites the field.
                if (cached == null) {
                    annotation = ChapterItemClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked exceptions from the reflective lookup or from the aspect propagate
                // unchanged instead of being wrapped.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the throwable is rethrown as-is and no RuntimeException
            // is ever returned; callers still write throw so the compiler's flow checks pass.
            throw (T) thrown;
        }

        public final VideoChapterAdapter adapter;
        public final ChapterItem item;
        public final int position;

        static {
            initStaticParts();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Reads the array given to the constructor, not the run argument.
                ChapterItemClickListener.onClickBody((ChapterItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
