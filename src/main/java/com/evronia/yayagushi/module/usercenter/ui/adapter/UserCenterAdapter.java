/*
 * Adapter for listen-history rows, with an optional header view. Each row shows the cover, the
 * name, the time since it was last listened to, and the chapter reached. A delete icon appears
 * only in edit mode and reports the row to a listener. Tapping a row checks the resource id first.
 * Type 0 opens the resource with autoplay. Other types open a picture book through
 * `openHuiBenLoad`, which the `MediaPlayApply` aspect wraps through a join point and closure. Both
 * jumps then post `UsercenterEditModelEvent(false)`.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerHeadAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.event.UsercenterEditModelEvent;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class UserCenterAdapter extends BaseRecyclerHeadAdapter<ListenRecord> {
    /**
     * Static description of the `openHuiBenLoad` execution, built once in the static initializer
     * and reused for every join point.
     */
    private static JoinPoint.StaticPart openHuiBenLoadPart = null;
    /**
     * Filled on the first `openHuiBenLoad` call by reflection, then reused.
     */
    private static Annotation openHuiBenLoadAnnotation;
    /**
     * Read on every bind to show or hide the delete icon; change it only through `setEditMode` so
     * rows rebind.
     */
    private boolean editMode;
    private UserCenterAdapter.OnDeleteClickListener deleteListener;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UserCenterAdapter.java", UserCenterAdapter.class);
        openHuiBenLoadPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openHuiBenLoad",
                        "com.evronia.yayagushi.module.usercenter.ui.adapter.UserCenterAdapter",
                        "android.support.v4.app.FragmentActivity:long:int", "activity:resourceId:chapterSection", "", "void"),
                94);
    }

    public UserCenterAdapter() {
        // No header view.
        this(null);
    }

    public UserCenterAdapter(View headView) {
        super(headView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return UserCenterViewHolder.create(parent);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserCenterViewHolder vh = (UserCenterViewHolder) holder;
        final ListenRecord record = items.get(position);
        vh.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        FrescoUtils.loadDraweeImage(vh.image, Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(record.cover)), record.cover);
        vh.name.setText(record.name);
        // Only `resourceType` 1 shows the type icon; the click handler treats 0 as a plain
        // resource and any other value as a picture book.
        vh.resTypeIcon.setVisibility(record.resourceType == 1 ? View.VISIBLE : View.INVISIBLE);
        vh.resNotice.setVisibility(record.updateState == 1 ? View.VISIBLE : View.INVISIBLE);
        // Elapsed milliseconds since the last listen, measured against the current clock at bind
        // time, so the text changes only when the row rebinds.
        String listenTime = Utils.formatDuration(System.currentTimeMillis() - record.lastListenTime);
        vh.before.setText(holder.itemView.getContext().getResources()
                .getString(R.string.time_before_listent_to, listenTime));
        String listenTo = record.chapterName;
        // With no chapter name, the text falls back to the chapter section number.
        if (!TextUtils.isEmpty(listenTo)) {
            vh.listenTo.setText(listenTo);
        } else {
            vh.listenTo.setText(holder.itemView.getContext().getResources()
                    .getString(R.string.usercenter_listener_bookname, record.chapterSection));
        }
        vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Passes the position captured at bind time together with the record's section
                    // and chapter id; taps are ignored while no listener is set.
                    deleteListener.onDeleteClick(record.chapterSection, record.chapterId, position);
                }
            }
        });
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = record.resourceId;
                // Both jumps parse the id as a `long`, so empty or non-numeric ids do nothing and
                // post no event.
                if (!TextUtils.isEmpty(id) && Utils.isNumeric(id)) {
                    if (record.resourceType == 0) {
                        JumpUtils.getInstance().newParameterValueForType(24).putLong("id", Long.parseLong(id)).putBoolean("autoPlayer", true)
                                .start(holder.itemView.getContext());
                    } else {
                        // 绘本
                        openHuiBenLoad((FragmentActivity) holder.itemView.getContext()
                                , Long.parseLong(id), record.chapterSection);
                    }
                    // Posted after either jump.
                    EventBus.getDefault().post(new UsercenterEditModelEvent(false));
                }
            }
        });
    }

    // Body of openHuiBenLoad, run by MediaPlayAspect through UserCenterAdapter$AjcClosure1.
    static final void startHuiBenLoad(UserCenterAdapter adapter, FragmentActivity context, long id, int chapter, JoinPoint joinPoint) {
        HbJumpHelper.openBook(context, id, chapter);
    }

    /**
     * The method never calls `HbJumpHelper` itself. It builds a join point and a closure over its
     * arguments, then hands both to `playApplySound` with the annotation. The book opens only when
     * the aspect proceeds through the closure.
     */
    @MediaPlayApply(sound = "click3.mp3")
    private void openHuiBenLoad(FragmentActivity context, long id, int chapter) {
        try {
            JoinPoint joinPoint = Factory.makeJP(openHuiBenLoadPart, this, this,
                    new Object[]{context, Conversions.longObject(id), Conversions.intObject(chapter)});
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, context, Conversions.longObject(id), Conversions.intObject(chapter), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new UserCenterAdapter$AjcClosure1(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = openHuiBenLoadAnnotation;
            // Looks the annotation up once by exact parameter types and caches it in the static
            // field.
            if (annotation == null) {
                annotation = UserCenterAdapter.class
                        .getDeclaredMethod("openHuiBenLoad", FragmentActivity.class, long.class, int.class)
                        .getAnnotation(MediaPlayApply.class);
                openHuiBenLoadAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Anything thrown, including checked reflection exceptions, leaves unchecked.
            throw rethrow(throwable);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so each delete icon picks up the new mode.
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(UserCenterAdapter.OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so checked throwables pass without being
        // declared; the return type only lets callers write `throw rethrow(...)`.
        throw (T) thrown;
    }

    public interface OnDeleteClickListener {
        /**
         * Receives the record's chapter section and chapter id plus the adapter position from bind
         * time.
         */
        void onDeleteClick(int chapterSection, long chapterId, int position);
    }
}
