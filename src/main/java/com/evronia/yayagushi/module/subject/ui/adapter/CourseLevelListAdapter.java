/*
 * Lays out a list of course levels in which each row draws its own part of one shared curve.
 * replaceItems copies the data, then prepareLayout spaces one dot per level across a fixed line
 * width, samples a cubic Bezier into curvePath, and records where each dot meets the curve along
 * with the path drawn up to it. onBindViewHolder reads those shared arrays by position to color
 * the row, show content counts, place the subtitle label and arrow next to the dot, and pass the
 * curve pieces to the row's curve view. Clicks go through LevelClickListener, whose handler runs
 * inside MediaPlayAspect's around advice before the animation and the item callback.
 */
package com.evronia.yayagushi.module.subject.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.module.subject.ui.viewholder.CourseLevelListViewHolder;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 课程级别列表 adapter。
 */

public class CourseLevelListAdapter extends BaseRecyclerAdapter<CourseLevelData.LevelBean> {
    /**
     * Taken from the constructor's context; every dimension lookup in the curve layout and the
     * label placement reads from it.
     */
    public Resources resources;
    /**
     * Inset applied on each side of the curve; prepareLayout sets it before computeCurvePoints
     * reads it, so it stays zero until the first non-empty replaceItems.
     */
    public int padding;
    /**
     * The row whose position equals this index shows the selected icon; it starts at 0, so the
     * first row is marked until changed.
     */
    public int selectedIndex;
    public OnClickListeners listener;

    /**
     * x position of each level's dot, in ascending order; dotPoints and dotPaths use the same
     * indices.
     */
    public int[] dotX;
    /**
     * An entry stays null if the sampling in buildCurve never passes that dot's x, and such rows
     * skip label, arrow and curve placement.
     */
    public PointF[] dotPoints;
    public Path[] dotPaths;
    public Path curvePath;

    public CourseLevelListAdapter(Context context) {
        resources = context.getResources();
    }

    public static OnClickListeners getListener(CourseLevelListAdapter adapter) {
        return adapter.listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; rows already on screen keep their old icon until the caller notifies
     * the adapter.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    @Override
    public void replaceItems(List<CourseLevelData.LevelBean> list) {
        // A null list leaves the adapter empty.
        items.clear();
        if (list != null) {
            items.addAll(list);

        }

        // Runs before notifyDataSetChanged so the dot arrays match the new item count when rows
        // bind; with an empty list it returns early and the previous arrays stay.
        prepareLayout();
        notifyDataSetChanged();

    }

    public final void prepareLayout() {
        // With no items there is nothing to place, and computeDotPositions never sees a count of
        // zero.
        if (items.size() < 1) {
            return;
        }
        // Must be set before buildCurve, because computeCurvePoints subtracts it from both edges.
        padding = resources.getDimensionPixelSize(R.dimen.dimen_4);

        // This width fixes the curve's box for every row; the same dimension serves as viewWidth
        // in layoutLabel.
        int lineWidth = resources.getDimensionPixelSize(R.dimen.dimen_182);
        int lineHeight = resources.getDimensionPixelSize(R.dimen.dimen_78);
        int levelCount = getItemCount();

        dotX = new int[levelCount];
        dotPaths = new Path[levelCount];
        dotPoints = new PointF[levelCount];

        computeDotPositions(lineWidth, levelCount);
        buildCurve(lineWidth, lineHeight, resources);
    }

    /**
     * A single level sits at the middle, two sit at one third and two thirds, and three or more
     * start a quarter in and step evenly toward a quarter from the end. For lineWidth 200 and 4
     * levels, pad is 50 and steep is (200 - 100) / 3 truncated to 33, giving 50, 83, 116, 149; for
     * 2 levels the dots are 66 and 132.
     */
    public final void computeDotPositions(int lineWidth, int levelCount) {
        if (levelCount == 1) {
            dotX[0] = lineWidth >> 1;
        } else if (levelCount == 2) {
            dotX[0] = (int) (lineWidth / 3f);
            dotX[1] = dotX[0] * 2;
        } else {
            int pad = lineWidth >> 2;
            int steep = (int) ((lineWidth - pad - pad) / (levelCount - 1f));
            for (int i = 0; i < levelCount; i++) {
                dotX[i] = pad + steep * i;
            }
        }
    }

    /**
     * Samples the Bezier from computeCurvePoints at t = i / lineWidth for i from 1 to lineWidth -
     * 1 and joins the samples with straight segments into curvePath. Each dot is attached at the
     * first sample whose x passes its dotX, taking that sample's y, and dotPaths gets a copy of
     * the path as it stood before the segment to that sample was added.
     */
    public final void buildCurve(int lineWidth, int lineHeight, Resources resources) {
        PointF[] cr = computeCurvePoints(lineWidth, lineHeight, resources);
        curvePath = new Path();
        curvePath.moveTo(cr[0].x, cr[0].y);
        PointF pickPoint;
        int dotIndex = 0;
        int dotMax = dotX.length;
        for (int i = 1; i < lineWidth; i++) {
            float px = bezier(i / (float) lineWidth, cr[0].x, cr[1].x, cr[2].x, cr[3].x);
            float py = bezier(i / (float) lineWidth, cr[0].y, cr[1].y, cr[2].y, cr[3].y);
            // At most one dot is taken per sample, so two dots passed in the same step, or a dot
            // beyond the curve's last x, leave later entries null.
            if (dotIndex < dotMax && dotX[dotIndex] < px) {
                pickPoint = new PointF(dotX[dotIndex], py);
                dotPoints[dotIndex] = pickPoint;
                dotPaths[dotIndex] = new Path(curvePath);
                dotIndex++;

            }
            curvePath.lineTo(px, py);
        }
    }

    // Evaluates a cubic Bezier curve at t for the four control values.
    public final float bezier(float t, float startValue, float endValue, float startPoint, float endPoint) {
        // The arguments are the control values P0, P1, P2, P3 in argument order, whatever their
        // names; t = 0 gives startValue, t = 1 gives endPoint, and t = 0.5 gives (P0 + 3·P1 + 3·P2
        // + P3) / 8.
        return startValue * (1 - t) * (1 - t) * (1 - t) + 3f * endValue * t * (1 - t) * (1 - t) + 3f * startPoint * t * t * (1 - t) + endPoint * t * t * t;
    }

    /**
     * The start point sits near the bottom-left of the w by h box and the end point near the
     * top-right, each inset by padding and fixed dimensions. The inner points are fractions of the
     * inset width and height, measured from the start x and the end y. Since y grows downward,
     * with an end y of 10 and an inner height of 100 the two inner points get y values of 101 and
     * 52.
     */
    public final PointF[] computeCurvePoints(int w, int h, Resources resources) {
        PointF[] result = new PointF[]{new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)};
        int width = w - padding * 2 - resources.getDimensionPixelSize(R.dimen.dimen_28);
        int height = h - padding * 2 - resources.getDimensionPixelSize(R.dimen.dimen_12);
        result[0].x = resources.getDimensionPixelSize(R.dimen.dimen_14) + padding;
        result[0].y = h - resources.getDimensionPixelSize(R.dimen.dimen_9) - padding;

        result[3].x = w - resources.getDimensionPixelSize(R.dimen.dimen_14) - padding;
        result[3].y = resources.getDimensionPixelSize(R.dimen.dimen_3) + padding;

        result[1].x = result[0].x + (width >> 1);
        result[1].y = result[3].y + 0.91f * height;

        result[2].x = result[0].x + 0.85f * width;
        result[2].y = result[3].y + 0.42f * height;
        return result;
    }

    /**
     * The number and its group show only for a positive count; zero or a negative count hides the
     * whole group.
     */
    public final void updateCountView(int count, FontTextView view, Group group) {
        if (count >
                0) {
            group.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(count));
        } else {
            group.setVisibility(View.GONE);
        }
    }

    /**
     * The listener keeps this position and bean as they were at bind time.
     */
    public final void bindClickListener(final int position, final CourseLevelListViewHolder holder, final CourseLevelData.LevelBean bean) {
        holder.itemView.setOnClickListener(new LevelClickListener(this, bean, position));
    }

    public void setListener(OnClickListeners listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return CourseLevelListViewHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final CourseLevelListViewHolder holder = (CourseLevelListViewHolder) viewHolder;
        CourseLevelData.LevelBean bean = items.get(i);

        Resources resources = holder.ageRangeView.getResources();
        String ageRange = resources.getString(R.string.course_level_list_item_age_range, bean.age);
        // A positive total selects the level's own colors and counts; zero selects fixed fallback
        // colors and the default prompt.
        final int total = bean.interactionCount + bean.audioCount + bean.videoCount;
        int foreColor;
        int bgColor;
        if (total > 0) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // both color fields must be valid whenever the level has content.
            foreColor = Color.parseColor(bean.foreColor);
            bgColor = Color.parseColor(bean.bgColor);

            // Both branches set visibility because recycled rows may come from a level of the
            // other kind.
            holder.defaultPromptView.setVisibility(View.INVISIBLE);
            if (holder.countLayout.getVisibility() != View.VISIBLE) {
                holder.countLayout.setVisibility(View.VISIBLE);
            }
            updateCountView(bean.interactionCount, holder.pictureCountView, holder.pictureCountGroup);
            updateCountView(bean.audioCount, holder.audioCountView, holder.audioCountGroup);
            updateCountView(bean.videoCount, holder.videoCountView, holder.videoCountGroup);
        } else {
            foreColor = Color.parseColor("#959595");
            bgColor = Color.parseColor("#AFAFAF");

            holder.defaultPromptView.setVisibility(View.VISIBLE);
            if (holder.countLayout.getVisibility() == View.VISIBLE) {
                holder.countLayout.setVisibility(View.INVISIBLE);
            }
        }
        String name = bean.name;
        if (!TextUtils.isEmpty(name)) {
            // Cuts the title to the characters that fit this width when measured from the start,
            // without adding an ellipsis.
            int size = holder.titleView.getResources().getDimensionPixelSize(R.dimen.dimen_162);
            int c = holder.titleView.getPaint().breakText(name, 0, name.length(), true, size, null);
            if (c < name.length()) {
                name = name.substring(0, c);
            }
        }
        holder.titleView.setText(name);
        holder.ageRangeView.setText(ageRange);

        holder.selectedIcon.setVisibility(selectedIndex == i ? View.VISIBLE : View.INVISIBLE);

        holder.subtitleView.setText(bean.subTitle);
        holder.subtitleView.setTextColor(foreColor);
        holder.cardBg.setCardBackgroundColor(bgColor);
        holder.promptView.setText(bean.feature);

        // When this is null the row keeps the margins and curve left over from its previous
        // binding.
        final PointF pickPoint = dotPoints[i];
        if (pickPoint != null) {
            int dotX = (int) pickPoint.x;
            int dotY = (int) pickPoint.y;

            setViewMargins(dotX, dotY, holder.subtitleArrowView);

            // The age label's width, measured with its own paint, is used only in layoutLabel's
            // near-top case.
            layoutLabel(dotX, dotY, holder.ageRangeView.getPaint().measureText(ageRange), bean.subTitle, holder.subtitleView);

            postBackgroundColor(dotX, foreColor, holder);
            holder.curveView.updateLevel(i, getItemCount(), foreColor, dotPaths[i], curvePath, pickPoint, this.dotX);
        }

        bindClickListener(i, holder, bean);
    }

    /**
     * Posting defers the color and dot x to a later run on the UI thread instead of applying them
     * during binding.
     */
    public final void postBackgroundColor(final int dotX, @ColorInt final int foreColor, final CourseLevelListViewHolder holder) {
        holder.promptBgView.post(new Runnable() {
            @Override
            public void run() {
                holder.promptBgView.setBgColorAndDotX(foreColor, dotX);
            }
        });
    }

    /**
     * Offsets the arrow from the dot by fixed dimensions, to the left and below, by editing the
     * view's existing FrameLayout params in place.
     */
    public final void setViewMargins(int dotX, int dotY, View view) {
        FrameLayout.LayoutParams subtitleArrowViewLp = (FrameLayout.LayoutParams) view.getLayoutParams();
        subtitleArrowViewLp.leftMargin = dotX - resources.getDimensionPixelSize(R.dimen.dimen_7_5);
        subtitleArrowViewLp.topMargin = dotY + resources.getDimensionPixelSize(R.dimen.dimen_5);
    }

    /**
     * Places the subtitle above the dot. The width is the measured text plus a fixed allowance, at
     * least minWidth, and is centered on dotX with the left margin clamped at 0; text as wide as
     * the view instead takes the full width at margin 0.
     */
    public final void layoutLabel(int dotX, int dotY, float ageLabelWidth, String subtitle, FontTextView author) {
        int minWidth = resources.getDimensionPixelSize(R.dimen.dimen_54);
        int viewWidth = resources.getDimensionPixelSize(R.dimen.dimen_182);
        String text = subtitle;

        int width;
        int leftMargin = 0;

        int textWidth = (int) (author.getPaint().measureText(text) +
                resources.getDimensionPixelSize(R.dimen.dimen_15));
        textWidth = Math.max(textWidth, minWidth);
        if (textWidth < viewWidth) {
            width = textWidth;
            leftMargin = dotX - (width >> 1);
        } else {
            width = viewWidth;
        }
        leftMargin = leftMargin >= 0 ? leftMargin : 0;
        int topMargin = dotY - resources.getDimensionPixelSize(R.dimen.dimen_19);

        // Close to the top, the label moves right to start at half of viewWidth plus the age label
        // width and takes the space left to the right edge. Text that fits there is centered on
        // the dot but kept between that start and viewWidth. Example: viewWidth 200, age label 40,
        // text 60, dot at 170 gives a start of 120 and a centered left of 140, and since 140 + 60
        // = 200 fits, leftMargin becomes 140 and the width is left unchanged.
        if (topMargin < resources.getDimensionPixelSize(R.dimen.dimen_16)) {
            leftMargin = (int) ((viewWidth + ageLabelWidth) / 2f);
            width = viewWidth - leftMargin;
            if (textWidth < width) {
                int centeredLeft = dotX - (textWidth >> 1);
                leftMargin = centeredLeft >= leftMargin ? centeredLeft : leftMargin;
                leftMargin = leftMargin + textWidth <= viewWidth ? leftMargin : viewWidth - textWidth;
                width = -1;
            }
        } else {
            // Outside the near-top case only the margins change, and the width computed above is
            // not applied.
            width = -1;
        }
        FrameLayout.LayoutParams subtitleLp = (FrameLayout.LayoutParams) author.getLayoutParams();
        subtitleLp.topMargin = topMargin;
        subtitleLp.leftMargin = leftMargin;
        // -1 keeps the current width
        if (width != -1) {
            subtitleLp.width = width;
        }
    }

    /**
     * Called with the position, level id and level name once the click animation ends.
     */
    public interface OnClickListeners {
        void onItemClick(int position, long id, String title);
    }



    /**
     * One instance per bound row, holding the adapter, bean and position from that binding.
     */
    public static class LevelClickListener implements View.OnClickListener {
        public final CourseLevelListAdapter adapter;
        public final CourseLevelData.LevelBean bean;
        public final int position;

        /**
         * Built once by the static initializer and reused for every click.
         */
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        /**
         * Holds the MediaPlayApply annotation of onClick, filled in on the first click.
         */
        public static Annotation onClickAnnotation;

        static {
            initJoinPoints();
        }

        public LevelClickListener(CourseLevelListAdapter adapter, CourseLevelData.LevelBean bean, int i) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = i;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("CourseLevelListAdapter.java", LevelClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.adapter.CourseLevelListAdapter$LevelClickListener", "android.view.View", "v", "", "void"), 303);
        }

        // Body of onClick, run through the aspect's around advice.
        public static final void animateAndNotify(final LevelClickListener listener, View view, JoinPoint joinPoint) {
            // Levels with no content ignore the click, with neither animation nor callback.
            int total = listener.bean.interactionCount + listener.bean.audioCount + listener.bean.videoCount;

            if (total > 0) {
                AnimUtils.playClickAnim(view, view.getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The listener is read when the animation ends, so a listener set or
                        // cleared during the animation is the one that counts.
                        if (CourseLevelListAdapter.getListener(listener.adapter) != null) {
                            CourseLevelListAdapter.getListener(listener.adapter)
                                    .onItemClick(listener.position, listener.bean.id, listener.bean.name);
                        }
                    }
                });
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            // The click body is wrapped in AjcClosure1 and passed with the annotation to
            // MediaPlayAspect.playApplySound; animateAndNotify runs only if that advice proceeds
            // the closure.
            try {
                final JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this,
                        this, view);
                final MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                final Object[] obj = {this, view, joinPoint};
                final ProceedingJoinPoint proceedingJoinPoint = new

                        AjcClosure1(obj).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                // The reflective lookup runs only until the cache is filled; a repeat lookup would
                // store the same annotation.
                if (annotation == null) {
                    annotation = LevelClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable th) {
                // Passes any throwable on with its original type, checked ones included, such as a
                // NoSuchMethodException from the lookup.
                throw rethrow(th);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable is thrown unchanged and no
            // RuntimeException value is ever returned.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] objArr) {
                super(objArr);
            }

            @Override
            public Object run(Object[] state) {
                // Ignores the argument to run and unpacks the listener, view and join point from
                // the constructor's array, in the order onClick stored them.
                LevelClickListener.animateAndNotify((LevelClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }
}
