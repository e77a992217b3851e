/*
 * Shows each row's current choice as a record with a delete icon, mapping positions as the base
 * count does: the selected type's name, then the chosen label if there are labels, then each
 * filter group's chosen item. The delete icon carries its position and reports
 * onItemSelected(position, 0) before redrawing, and tapping the name calls onRecordClick. A delete
 * click first goes to MediaPlayAspect.playApplySound with onClick's MediaPlayApply annotation,
 * which is handed a closure whose run calls handleClick.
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
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.module.filter.ui.viewholder.FilterRecordViewHolder;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class FilterRecordAdapter extends BaseFilterLabelAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FilterRecordViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterRecordViewHolder viewHolder = (FilterRecordViewHolder) holder;
        FilterLabelData.TypeListBean typeListBean
                = filterLabelData.typeList.get(filterLabelData.selectIndex);

        if (position == 0) {
            bindText(viewHolder, typeListBean.name, filterLabelData.selectIndex);
        } else {
            // This null-or-empty test matches getItemCount, so position 1 is either the label row
            // or the first filter group.
            if (CollectionsUtil.isEmpty(typeListBean.labelList)) {
                bindFilterItem(viewHolder, position - 1, typeListBean);
            } else {
                if (position == 1) {
                    bindText(viewHolder, typeListBean.labelList.get(typeListBean.selectIndex).name,
                            typeListBean.selectIndex);
                } else {
                    bindFilterItem(viewHolder, position - 2, typeListBean);
                }
            }
        }

        // The position is stored on the icon so the click can read it back later; it becomes the
        // typeIndex passed to onItemSelected.
        viewHolder.deleteIcon.setTag(R.id.position, position);
        viewHolder.deleteIcon.setOnClickListener(new DeleteIconClickListener(this));
        viewHolder.recordNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecordClick();
                }
            }
        });
    }

    /**
     * Here position is already an index into filterList, not the adapter position; the name shown
     * is the item at the group's selectIndex.
     */
    public final void bindFilterItem(FilterRecordViewHolder viewHolder, int position, FilterLabelData.TypeListBean typeListBean) {
        FilterLabelData.TypeListBean.FilterListBean filterListBean
                = typeListBean.filterList.get(position);

        bindText(viewHolder, filterListBean.filterItems.get(filterListBean.selectIndex).name,
                filterListBean.selectIndex);
    }

    /**
     * A choice at index 0 shows no delete icon, and deleting reports index 0. INVISIBLE keeps the
     * icon's space in the layout.
     */
    public final void bindText(FilterRecordViewHolder viewHolder, String name, int visibleIndex) {
        viewHolder.recordNameView.setText(name);
        viewHolder.recordNameView.requestLayout();
        viewHolder.deleteIcon.setVisibility(visibleIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressWarnings("ALL")
    public static class DeleteIconClickListener implements View.OnClickListener {

        public final FilterRecordAdapter adapter;

        public DeleteIconClickListener(FilterRecordAdapter adapter) {
            this.adapter = adapter;
        }

        static {
            initJoinPoints();
        }

        public static JoinPoint.StaticPart clickJoinPoint;
        public static Annotation clickAnnotation;


        /**
         * Builds the static method-execution join point for onClick, once, from the static
         * initializer.
         */
        public static void initJoinPoints(){

            Factory factory = new Factory("FilterRecordAdapter.java", DeleteIconClickListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterRecordAdapter$DeleteIconClickListener", "android.view.View", "v", "", "void"), 51);

        }
        /**
         * Reads the position tag and, if it is an Integer, reports that row with item index 0 and
         * redraws all rows. Nothing happens without a listener.
         */
        public static final void handleClick(DeleteIconClickListener clickImpl, View v, JoinPoint joinPoint) {
            if (clickImpl.adapter.clickListener != null) {
                    Object tagObj = v.getTag(R.id.position);
                    if (tagObj instanceof Integer) {
                        clickImpl.adapter.clickListener.onItemSelected((Integer) tagObj, 0);
                        clickImpl.adapter.notifyDataSetChanged();
                    }
                }
            }
        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1
                (new Object[]
                        {
                                this, v, joinPoint
                        }).linkClosureAndJoinPoint(69648);
                // The annotation is looked up by reflection on the first click and cached in the
                // static field for later clicks.
                Annotation clickAnnotation = DeleteIconClickListener.clickAnnotation;
                if (clickAnnotation == null) {
                    clickAnnotation = DeleteIconClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    DeleteIconClickListener.clickAnnotation = clickAnnotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) clickAnnotation);
            } catch (Throwable throwable) {
                // Any throwable from the reflection or the aspect is rethrown unchanged, checked
                // ones included.
                throw sneakyThrow(throwable);
            }

        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Holds the listener, view and join point in its state array in that order; run ignores
         * its args and calls handleClick with them.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                DeleteIconClickListener.handleClick((DeleteIconClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
