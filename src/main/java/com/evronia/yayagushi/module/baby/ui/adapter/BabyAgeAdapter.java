/*
 * Shows baby age choices in a RecyclerView, one row per BabyInterestInfo, with a picture chosen by
 * row index, the item's ageLabelName and a check icon on the selected row. Each bind attaches a
 * new AgeItemClickListener that remembers its row position. Its onClick hands
 * MediaPlayAspect.playApplySound a closure plus the MediaPlayApply sound annotation. Running that
 * closure is the only path to performClick and from there to the adapter's OnItemClickListener.
 */
package com.evronia.yayagushi.module.baby.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.module.baby.ui.viewholder.BabyAgeViewHolder;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class BabyAgeAdapter extends BaseRecyclerAdapter<BabyAgeInterInfo.BabyInterestInfo> {
    /**
     * Starts at 0, so the first row shows the check icon before anything is chosen; change it
     * through setSelectedPosition so the rows redraw.
     */
    public int selectedPosition = 0;
    public OnItemClickListener onItemClickListener;

    public BabyAgeAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static accessor used by performClick to read the callback through the listener's adapter
     * reference.
     */
    public static OnItemClickListener getOnItemClickListener(BabyAgeAdapter adapter) {
        return adapter.onItemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds every row, so the old row hides its icon and the new one shows
        // it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BabyAgeViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BabyAgeViewHolder holder = (BabyAgeViewHolder) viewHolder;
        // Indexes 0, 1 and 2 each get their own image and every index from 3 up gets the four-age
        // image, e.g. position 5 shows img_yaya_four_age.
        holder.childImage.setBackgroundResource(position == 0
                ? R.drawable.img_yaya_one_age :
                position == 1
                        ? R.drawable.img_yaya_two_age
                        : position == 2
                        ? R.drawable.img_yaya_three_age :
                        R.drawable.img_yaya_four_age
        );
        holder.ageText.setText(getItems().get(position).ageLabelName);
        // INVISIBLE rather than GONE keeps the icon's space, so row contents do not shift when the
        // selection moves.
        holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        // The listener keeps the position from this bind, so the callback reports the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(new AgeItemClickListener(this, position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class AgeItemClickListener implements View.OnClickListener {
        public final BabyAgeAdapter adapter;
        public final int position;
        /**
         * Cached MediaPlayApply annotation of onClick, looked up by reflection on the first click
         * and reused on later clicks.
         */
        public static Annotation clickAnnotation;
        public static JoinPoint.StaticPart joinPointStaticPart = null;

        static {
            // Runs once when the class loads, so joinPointStaticPart is set before any onClick
            // builds a join point from it.
            initJoinPoints();
        }

        public AgeItemClickListener(BabyAgeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        @MediaPlayApply(
            value = "btn_default_click_voice.mp3"
        )
        public void onClick(View v) {
            try {
                // Builds the join point for this call and wraps this listener, the view and the
                // join point in a closure; the aspect receives the closure and the annotation, and
                // the item callback runs only when the closure's run is reached.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, v, joinPoint})
                          .linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = AgeItemClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("BabyAgeAdapter.java", AgeItemClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.adapter.BabyAgeAdapter$AgeItemClickListener", "android.view.View", "v", "", "void"), 48);
        }

        public static final void performClick(AgeItemClickListener clickListener, View v, JoinPoint joinPoint) {
            // The callback is optional; with a null listener the click does nothing beyond what
            // the aspect does.
            if (BabyAgeAdapter.getOnItemClickListener(clickListener.adapter) != null) {
                BabyAgeAdapter.getOnItemClickListener(clickListener.adapter).onItemClick(clickListener.position);
            }

        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                AgeItemClickListener.performClick((AgeItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}
