/*
 * Shows a horizontal row of recommendation cards, one inflated layout_module_normal_item per
 * entity, each with its name, tag label and cover image. setUnBannerData rebuilds the row and
 * gives each card a CardClickListener that holds the row, the card and its entity. A click goes
 * through MediaPlayAspect together with the method's @MediaPlayApply annotation. When the aspect
 * runs the body, the card plays a click animation, and when the animation ends JumpManager opens
 * the entity's detail by id.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UnBannerItemView extends LinearLayout {

    public UnBannerItemView(Context context) {
        this(context, null);
    }

    public UnBannerItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnBannerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Only the card at index 1 gets a left margin of dimen_13, and the others keep their inflated
     * margins. For a list A, B, C only B is shifted, which separates the first two cards. The cast
     * holds because the view was inflated with this LinearLayout as its parent.
     */
    private void getLayoutParams(int position, View view) {
        if (position == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_13);
            view.setLayoutParams(lp);
        }
    }

    public void setUnBannerData(List<HomeItemInfo.RecommendEntityListInfo> entityList) {
        // An empty list returns before removeAllViews, so the cards already shown stay in place.
        if (CollectionsUtil.isEmpty(entityList)) return;
        removeAllViews();
        for (HomeItemInfo.RecommendEntityListInfo entity : entityList) {
            // indexOf returns the first equal element, so an entity equal to an earlier one gets
            // that earlier index; a repeat of the second item would also get position 1 and its
            // margin.
            int position = entityList.indexOf(entity);
            // Inflating against this without attaching gives the card LinearLayout params that
            // getLayoutParams can edit; addView below attaches it.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_module_normal_item, this, false);
            RoundDraweeView ivRes = view.findViewById(R.id.iv_normal);
            ImageView ivResTypes = view.findViewById(R.id.iv_restype);
            TextView tvTitle = (FontTextView) view.findViewById(R.id.tv_normal_title);
            getLayoutParams(position, view);
            tvTitle.setText(entity.name);
            LabelUtils.applyTagLabel(entity.tags, ivResTypes);
            FrescoUtils.loadImageUrlSimple(ivRes, CoverUtils.getCoverUrl(entity.cover));
            addView(view);
            // Each card gets its own listener carrying this row, the card and its entity.
            view.setOnClickListener(new CardClickListener(this, view, entity));
        }
    }

    public static class CardClickListener implements View.OnClickListener {
        /**
         * Set by the static block through initJoinPoints, so it exists before any onClick builds a
         * join point from it.
         */
        public static JoinPoint.StaticPart onClickJoinPoint = null;
        public static Annotation onClickAnnotation;
        public final UnBannerItemView parent;
        public final View view;
        public final HomeItemInfo.RecommendEntityListInfo info;

        static {
            initJoinPoints();
        }

        public CardClickListener(UnBannerItemView parent, View view, HomeItemInfo.RecommendEntityListInfo info) {
            super();
            this.parent = parent;
            this.view = view;
            this.info = info;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("UnBannerItemView.java", CardClickListener.class);
            onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.UnBannerItemView$CardClickListener", "android.view.View", "v", "", "void"), 67);
        }

        /**
         * Runs when the aspect proceeds. It animates the stored card, which is the view the
         * listener was set on, and leaves v and the join point unused. The detail opens only in
         * the animation's end callback.
         */
        public static final void animateThenJump(final CardClickListener $this, final View v, JoinPoint joinPoint) {
            AnimUtils.playClickAnim($this.view, $this.parent.getContext(), new OpenDetailOnAnimationEnd($this));
        }

        // Runs the click through MediaPlayAspect together with this method's @MediaPlayApply annotation
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                // The state order {listener, view, join point} is the order AjcClosure1.run casts
                // back by index.
                AjcClosure1 onClickMethod = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint pjp = onClickMethod.linkClosureAndJoinPoint(69648);

                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = CardClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // The card animates and opens only if playApplySound proceeds the join point.
                aspect.playApplySound(pjp, (MediaPlayApply) annotation);
            } catch (Throwable t) {
                // Any Throwable, including checked ones from the reflection lookup, propagates
                // unwrapped.
                throw rethrow(t);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the erased T lets a checked throwable leave without a throws clause; the
            // return type exists only so callers can write throw.
            throw (T) thrown;
        }

        public static class OpenDetailOnAnimationEnd implements OnAnimationEndListener {
            public final CardClickListener clickListener;

            public OpenDetailOnAnimationEnd(CardClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onAnimationEnd() {
                // Uses the entity captured when the card was built, so a later setUnBannerData
                // call does not change where an earlier listener jumps.
                JumpManager.jumpToResourceDetail(clickListener.parent.getContext(), clickListener.info.id);
            }
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Ignores the arguments passed to run and works from the state given to the
                // constructor.
                CardClickListener.animateThenJump((CardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
