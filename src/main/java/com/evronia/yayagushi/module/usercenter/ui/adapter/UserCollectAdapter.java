/*
 * Shows a user's collected items in a RecyclerView and picks an audio, HuiBen or video row layout
 * from each item's resourceType. An edit mode shows a delete icon on every row. All interactions
 * go to one OnAdapterClickListener. Long presses outside edit mode and taps on the delete icon go
 * straight through. A tap on the row goes through CollectItemClickListener, which hands a closure
 * and the MediaPlayApply annotation to MediaPlayAspect, and onItemClick fires only after AnimUtils
 * reports the click animation finished. editMode and listener are shared by binding and the
 * listeners, which read them when an event happens, not when the row was bound.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.CollectItem;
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
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UserCollectAdapter extends BaseVtChildRecyclerAdapter<CollectItem> {

    /**
     * The long-press listener reads this live, but the delete icon only picks it up at bind time,
     * so changes should go through setEditMode to rebind the rows.
     */
    public boolean editMode;
    public OnAdapterClickListener listener;

    /**
     * These static accessors let the nested static listener classes reach the adapter's fields;
     * getListener returns null if setListener was never called.
     */
    public static OnAdapterClickListener getListener(UserCollectAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isEditMode(UserCollectAdapter adapter) {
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
     * notifyDataSetChanged is needed because delete-icon visibility is only applied in
     * onBindViewHolder; without it, visible rows keep the old icon state until they are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * May be null; every forwarding path checks for null first and then does nothing.
     */
    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps resourceType to a view type whose number matches one of the createViewHolderType
     * overrides: 1 gives 1002 (HuiBen), 2 gives 1004 (video), 0 gives 1003 (audio); any other
     * value, for example 7, gives 1005.
     */
    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).resourceType;
        switch (type) {
            case 1:
                return 1002;
            case 2:
                return 1004;
            case 0:
                return 1003;
            default:
                return 1005;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder this adapter creates extends BaseUserCenterViewHolder.
        BaseUserCenterViewHolder viewHolder = (BaseUserCenterViewHolder) holder;
        CollectItem collectItem = getItems().get(position);
        viewHolder.tvName.setText(collectItem.entityName);
        FrescoUtils.loadImageUrlSimple(viewHolder.imageView, CoverUtils.getCoverUrl(collectItem.entityCover));
        // ivPayType can be absent on some holder layouts, so the tag label is applied only when
        // that view exists.
        if (viewHolder.ivPayType != null) LabelUtils.applyTagLabel(collectItem.tags, viewHolder.ivPayType);
        // Only the HuiBen holder has the extra dynamic label view.
        if (viewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder huiBenViewHolder = (UserCenterHuiBenViewHolder) viewHolder;
            LabelUtils.updateDynamicLabel(collectItem.tags, huiBenViewHolder.tvDynamic);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep their layout when edit
        // mode toggles.
        viewHolder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // Listeners are replaced on every bind, so each one holds the item and position from the
        // latest bind.
        bindClickListeners(viewHolder.itemView, viewHolder.ivDelete, position, collectItem);
    }

    public final void bindClickListeners(View itemView, View ivSelect, int position, final CollectItem collectItem) {
        itemView.setOnClickListener(new CollectItemClickListener(this, collectItem));
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press does nothing while already editing. Returning false then leaves it
                // unconsumed, so the normal click can still fire on release.
                if (!editMode && listener != null) {
                    listener.onItemLongClick(collectItem.entityId, collectItem.resourceType);
                    return true;
                }
                return false;
            }
        });
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The delete icon passes entityType, not resourceType as the long press does,
                    // plus the position captured at bind time.
                    listener.onSelectClick(collectItem.entityId, collectItem.entityType, position);
                }
            }
        });
    }

    public interface OnAdapterClickListener {
        void onItemClick(long resId, String name, int type);

        void onItemLongClick(long resId, int type);

        void onSelectClick(long id, int type, int position);
    }

    /**
     * Handles a tap on the row. onClick builds a join point and passes MediaPlayAspect a closure
     * over this listener, the view and that join point, together with the MediaPlayApply
     * annotation. The row's own work in onClickBody is reached only through the closure's run
     * method.
     */
    public static class CollectItemClickListener implements View.OnClickListener {
        /**
         * Filled by the static initializer before any instance exists, so makeJP gets a non-null
         * static part.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Cached after the first reflective lookup in onClick, so getDeclaredMethod runs once per
         * class rather than once per tap.
         */
        public static Annotation onClickAnnotation;
        public final UserCollectAdapter adapter;
        public final CollectItem collectItem;

        public CollectItemClickListener(UserCollectAdapter adapter, CollectItem collectItem) {
            this.adapter = adapter;
            this.collectItem = collectItem;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("UserCollectAdapter.java", CollectItemClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.UserCollectAdapter$CollectItemClickListener", "android.view.View", "v", "", "void"), 92);
        }

        static {
            initJoinPoints();
        }

        public static final void onClickBody(CollectItemClickListener listener, View v, JoinPoint joinPoint) {
            // The item-click callback is deferred to NotifyOnAnimationEnd, so it fires after the
            // click animation and not at tap time.
            AnimUtils.playClickAnim(v, v.getContext(), new CollectItemClickListener.NotifyOnAnimationEnd(listener));
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = CollectItemClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(new CollectItemClickListener.AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648), (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Lets checked exceptions, such as NoSuchMethodException from the reflective
                // lookup, leave onClick, whose signature cannot declare them.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class NotifyOnAnimationEnd implements OnAnimationEndListener {
            public final CollectItemClickListener outerListener;

            public NotifyOnAnimationEnd(CollectItemClickListener outerListener) {
                this.outerListener = outerListener;
            }

            @Override
            public void onAnimationEnd() {
                // The listener is read again when the animation ends, so clearing it during the
                // animation suppresses the callback.
                if (UserCollectAdapter.getListener(this.outerListener.adapter) != null) {
                    UserCollectAdapter.getListener(this.outerListener.adapter).onItemClick(this.outerListener.collectItem.entityId, this.outerListener.collectItem.entityName, this.outerListener.collectItem.resourceType);
                }
            }
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The state holds this listener, the view and the join point in the order onClick
                // packed them; the casts depend on that order.
                Object[] state = this.state;
                CollectItemClickListener.onClickBody((CollectItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
