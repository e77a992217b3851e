/*
 * Lists listen-history records in three row layouts chosen from each record's resourceType and
 * lets the user play, act on or long-press an entry. A plain tap first runs a click animation.
 * When the animation ends, PlayOnAnimationEnd.onAnimationEnd gives MediaPlayAspect an AspectJ
 * proceeding join point and its MediaPlayApply annotation. Only when that join point proceeds does
 * AjcClosure1 reach handleAnimationEnd, which calls onItemPlay. editMode is shared by binding and
 * by the long-click handlers: it decides whether the delete icon shows and whether long presses
 * are reported.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.BaseUserCenterViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterAudioViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterHuiBenViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterVideoViewHolder;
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
 * 历史记录适配器
 */
public class HistoryAdapter extends BaseVtChildRecyclerAdapter<ListenRecord> {
    /**
     * Read during binding and inside each long-click handler. Change it through setEditMode so the
     * rows are rebound.
     */
    public boolean editMode;
    /**
     * May be null; the long-click, delete-icon and playback paths each check it before calling it.
     */
    public OnAdapterClickListener listener;

    /**
     * Static accessor that lets the nested PlayOnAnimationEnd reach the current listener through
     * its adapter.
     */
    public static OnAdapterClickListener getListener(HistoryAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isEditMode(HistoryAdapter adapter) {
        return adapter.editMode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return UserCenterAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return UserCenterHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return UserCenterVideoViewHolder.create(parent);
    }

    /**
     * Wires one row: a tap on clickView leads to playback, a long press to onItemLongClick, and a
     * tap on view (the delete icon) to onItemAction. The position is captured as it was when the
     * row was bound.
     */
    public final void bindClickListeners(View clickView, View view, final int position, final ListenRecord listenRecord) {
        clickView.setOnClickListener(new RecordClickListener(this, listenRecord));
        clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are reported only outside edit mode and only with a listener set.
                // Returning true marks the press as handled, while false leaves it unhandled.
                if (!editMode && listener != null) {
                    listener.onItemLongClick(listenRecord.chapterSection, listenRecord.chapterId, position);
                    return true;
                }
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap is not gated by editMode; binding controls only the icon's visibility.
                if (listener != null) {
                    listener.onItemAction(listenRecord.chapterSection, listenRecord.chapterId, position);
                }
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row so each ivDelete matches the new mode. The long-click
     * handlers read the field directly when pressed.
     */
    public void setEditMode(boolean isEdit){
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting screen. onItemPlay carries the record's playback details, and the
     * other two carry the chapter and the bound position.
     */
    public interface OnAdapterClickListener {
        void onItemPlay(long resourceId, String name, int chapterSection,
                        int resourceType,
                        long chapterPosition,
                        int isReadFinish,
                        int isInteraction);

        void onItemAction(int chapterSection, long chapterId, int position);

        void onItemLongClick(int chapterSection, long chapterId, int position);
    }

    /**
     * Maps resourceType to a view type: 0 to 1003 (audio holder), 1 to 1002 (HuiBen holder), 2 to
     * 1004 (video holder), and any other value to 1005.
     */
    @Override
    public int getItemViewType(int position) {
        ListenRecord item = items.get(position);
        switch (item.resourceType) {
            case 0:
                return 1003;
            case 1:
                return 1002;
            case 2:
                return 1004;
            default:
                return 1005;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserCenterViewHolder userCenterViewHolder = (BaseUserCenterViewHolder) holder;
        ListenRecord listenRecord = getItems().get(position);

        userCenterViewHolder.tvName.setText(listenRecord.name);
        FrescoUtils.loadImageUrlSimple(userCenterViewHolder.imageView, CoverUtils.getCoverUrl(listenRecord.cover));

        // ivPayType can be null in some holder layouts, so tag labels are applied only when it is
        // present.
        if (userCenterViewHolder.ivPayType != null) {
            LabelUtils.applyTagLabel(listenRecord.tags, userCenterViewHolder.ivPayType);
        }

        // Only HuiBen holders carry tvDynamic, and its label is driven by the record's tags.
        if (userCenterViewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder userCenterHuiBenViewHolder = (UserCenterHuiBenViewHolder) userCenterViewHolder;
            LabelUtils.updateDynamicLabel(listenRecord.tags, userCenterHuiBenViewHolder.tvDynamic);
        }

        // INVISIBLE keeps the icon's space, so the row layout stays the same in and out of edit
        // mode.
        userCenterViewHolder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // Listeners are rebuilt on every bind, so a recycled holder never keeps handlers for an
        // earlier record.
        bindClickListeners(userCenterViewHolder.itemView, userCenterViewHolder.ivDelete, position, listenRecord);
    }

    /**
     * Holds the adapter and the record for a row tap. The tap only starts the click animation, and
     * playback waits until it ends.
     */
    public static class RecordClickListener implements View.OnClickListener {
        public final HistoryAdapter adapter;
        public final ListenRecord listenRecord;

        public RecordClickListener(HistoryAdapter adapter, ListenRecord listenRecord) {
            this.adapter = adapter;
            this.listenRecord = listenRecord;
        }

        @Override
        public void onClick(View v) {
            AnimUtils.playClickAnim(v, v.getContext(), new RecordClickListener.PlayOnAnimationEnd(this));
        }

        /**
         * Runs when the click animation finishes. Its static fields hold the join point
         * description and the MediaPlayApply annotation, shared by all instances.
         */
        public static class PlayOnAnimationEnd implements OnAnimationEndListener {
            public static JoinPoint.StaticPart onAnimationEndStaticPart = null;
            /**
             * Looked up by reflection on the first onAnimationEnd and reused after that.
             */
            public static Annotation onAnimationEndAnnotation;
            public final RecordClickListener clickListener;

            public PlayOnAnimationEnd(RecordClickListener clickListener) {
                this.clickListener = clickListener;
            }

            /**
             * Reached only through the closure. It reads the listener again and, when one is set,
             * passes the record's fields to onItemPlay. resourceId is a String parsed to long, so
             * non-numeric text throws NumberFormatException before the listener is called.
             */
            public static final void handleAnimationEnd(RecordClickListener.PlayOnAnimationEnd endListener, JoinPoint joinPoint) {
                if (HistoryAdapter.getListener(endListener.clickListener.adapter) != null) {
                    HistoryAdapter.OnAdapterClickListener listener = HistoryAdapter.getListener(endListener.clickListener.adapter);
                    long resourceId = Long.parseLong(endListener.clickListener.listenRecord.resourceId);
                    ListenRecord record = endListener.clickListener.listenRecord;
                    listener.onItemPlay(resourceId, record.name, record.chapterSection, record.resourceType,
                            record.chapterPosition, record.isReadFinish, record.isInteraction);
                }
            }

            // The body runs through MediaPlayAspect, which receives the closure and the cached annotation
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onAnimationEnd() {
                try {
                    // Describes this execution of onAnimationEnd, with this as both the executing
                    // and the target object and no arguments.
                    JoinPoint joinPoint = Factory.makeJP(onAnimationEndStaticPart, this, this);
                    MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                    Object[] state = {this, joinPoint};
                    // The state array order must match what RecordClickListener.PlayOnAnimationEnd.AjcClosure1 unpacks.
                    ProceedingJoinPoint proceedingJoinPoint = new RecordClickListener.PlayOnAnimationEnd.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                    // The first call finds the annotation through getDeclaredMethod and stores it,
                    // so later calls skip the reflection.
                    Annotation annotation = RecordClickListener.PlayOnAnimationEnd.onAnimationEndAnnotation;
                    if (annotation == null) {
                        annotation = RecordClickListener.PlayOnAnimationEnd.class.getDeclaredMethod("onAnimationEnd").getAnnotation(MediaPlayApply.class);
                        RecordClickListener.PlayOnAnimationEnd.onAnimationEndAnnotation = annotation;
                    }
                    aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
                } catch (Throwable throwable) {
                    // Any Throwable, including checked ones from getDeclaredMethod, leaves
                    // unwrapped. Because rethrow returns a RuntimeException type, this line can be
                    // written as a throw, so the catch block needs no return.
                    throw rethrow(throwable);
                }
            }

            public static void initStaticParts() {
                Factory factory = new Factory("HistoryAdapter.java", RecordClickListener.PlayOnAnimationEnd.class);
                // Records the method-execution signature of onAnimationEnd in this class, with no
                // parameter types or names and a void return.
                onAnimationEndStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAnimationEnd", "com.evronia.yayagushi.module.usercenter.ui.adapter.HistoryAdapter$RecordClickListener$PlayOnAnimationEnd", "", "", "", "void"), 95);
            }

            // Rethrows any throwable without declaring it
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is unchecked and does nothing at run time, so the original
                // throwable is thrown unchanged.
                throw (T) thrown;
            }

            static {
                // Runs at class initialisation, so onAnimationEndStaticPart is set before any onAnimationEnd call.
                initStaticParts();
            }

            /* AspectJ around-closure that runs the woven onAnimationEnd body */
            public static class AjcClosure1 extends AroundClosure {

                public AjcClosure1(Object[] args) {
                    super(args);
                }

                @Override
                public Object run(Object[] args) {
                    // state is the array given to the constructor, holding this PlayOnAnimationEnd
                    // and its join point; the args parameter is not read.
                    Object[] state = this.state;
                    RecordClickListener.PlayOnAnimationEnd.handleAnimationEnd(
                            (RecordClickListener.PlayOnAnimationEnd) state[0],
                            (JoinPoint) state[1]

                    );
                    // onAnimationEnd is void, so the closure returns null as its result.
                    return null;
                }
            }
        }
    }

}
