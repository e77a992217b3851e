/*
 * Lists VIP price plans and tracks one selected plan by position, marking it through the row's
 * selected state and its content view. The first row is narrower (124dp against 153dp) and hides
 * its link icon. Taps go through PriceItemClickListener, which hands a closure and the
 * MediaPlayApply annotation to MediaPlayAspect. When that closure runs, the plan and its bound
 * position are forwarded to the OnItemClickListener. The adapter never changes the selection by
 * itself; a caller must call setSelectedPosition to move the highlight.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.VipPriceViewHolder;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VipPriceAdapter extends BaseRecyclerAdapter<VipSuitsInfo.SuitItemInfo> {

    /**
     * Starts at the first plan and is never range-checked, so it must point to an existing item
     * before getSelectedItem is called.
     */
    public int selectedPosition = 0;
    /**
     * Only stored; rows pick up a new value at their next bind, because setSelectedTab does not
     * notify.
     */
    public boolean selectedTab;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(VipSuitsInfo.SuitItemInfo info, int position);
    }

    public VipPriceAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static OnItemClickListener getListener(VipPriceAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Precondition: the list holds an item at selectedPosition; with the default 0 and no items
     * loaded, items.get fails.
     */
    public VipSuitsInfo.SuitItemInfo getSelectedItem() {
        return items.get(selectedPosition);
    }

    @NonNull
    @Override
    public VipPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VipPriceViewHolder.create(parent);
    }

    public void setSelectedTab(boolean selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Rebinds every row so that both the old and the new selection redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VipPriceViewHolder priceViewHolder = (VipPriceViewHolder) holder;
        final VipSuitsInfo.SuitItemInfo itemInfo = items.get(position);
        // Both the selected state and the content view compare against selectedPosition, so only
        // the row at that position shows as chosen.
        priceViewHolder.itemView.setSelected(selectedPosition == position);
        priceViewHolder.vipContentView.setVipPriceInfo(itemInfo, selectedPosition == position);
        priceViewHolder.vipTabView.setVipTabInfo(itemInfo, selectedTab);
        priceViewHolder.ivLink.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        priceViewHolder.itemView.setOnClickListener(new PriceItemClickListener(this, itemInfo, position));
        // The width is set on every bind, not just for row 0, because recycled holders keep their
        // last width: a holder first bound at position 0 would otherwise stay 124dp when reused
        // for position 3.
        if (position == 0) {
            ViewGroup.LayoutParams params = priceViewHolder.rlItem.getLayoutParams();
            params.width = ConvertUtils.dp2px(holder.itemView.getContext(), 124.0F);
            priceViewHolder.rlItem.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = priceViewHolder.rlItem.getLayoutParams();
            params.width = ConvertUtils.dp2px(holder.itemView.getContext(), 153.0F);
            priceViewHolder.rlItem.setLayoutParams(params);
        }
    }

    public static class PriceItemClickListener implements View.OnClickListener {
        /**
         * Built by the static initializer before any onClick can run.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Cached after the first reflective lookup, so getDeclaredMethod runs once per class.
         */
        public static Annotation onClickAnnotation;
        public final VipPriceAdapter adapter;
        public final VipSuitsInfo.SuitItemInfo itemInfo;
        public final int position;

        public PriceItemClickListener(VipPriceAdapter adapter, VipSuitsInfo.SuitItemInfo itemInfo, int position) {
            this.adapter = adapter;
            this.itemInfo = itemInfo;
            this.position = position;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("VipPriceAdapter.java", PriceItemClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.VipPriceAdapter$PriceItemClickListener", "android.view.View", "v", "", "void"), 46);
        }

        static {
            initJoinPoints();
        }

        /**
         * Forwards the plan and the position captured at bind time; nothing here updates
         * selectedPosition.
         */
        public static final void onClickBody(PriceItemClickListener listener, View v, JoinPoint joinPoint) {
            if (VipPriceAdapter.getListener(listener.adapter) != null) {
                VipPriceAdapter.getListener(listener.adapter).onItemClick(listener.itemInfo, listener.position);
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = PriceItemClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(new PriceItemClickListener.AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648), (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Lets checked reflection exceptions escape onClick, whose signature cannot
                // declare them.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The casts rely on onClick packing this listener, the view and the join point in
                // that order.
                Object[] state = this.state;
                PriceItemClickListener.onClickBody((PriceItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
