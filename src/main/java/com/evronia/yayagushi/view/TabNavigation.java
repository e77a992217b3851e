/*
 * A horizontal row of text tabs that drives a ViewPager. addTab inflates one tab per entry and
 * attaches a TabClickListener that holds its index. setViewPager must be called before any
 * selection, because setCurrItem throws without a pager. A tab click goes through
 * TabClickListener.onClick, which wraps the selection in an AjcClosure1 and hands it, with the
 * click's MediaPlayApply annotation, to MediaPlayAspect.playApplySound. The tab changes only when
 * that closure's run executes.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class TabNavigation extends LinearLayout {

    private ViewPager mViewPager;

    public TabNavigation(Context context) {
        this(context, null);
    }

    public TabNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalGravity(Gravity.NO_GRAVITY);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void addTab(List<Tab> tags) {
        for (int i = 0; i < tags.size(); i++) {
            final Tab tag = tags.get(i);
            // Inflating with a null root drops the item layout's own layout attributes. addView
            // then gives the child LinearLayout default params, which makes the cast below valid.
            TextView textView = (FontTextView) LayoutInflater.from(getContext()).inflate(R.layout.lat_tab_item_view, null);
            addView(textView);
            textView.setText(tag.name);
            // Only gaps between tabs get a margin: with three tabs, the first two get a right
            // margin of dimen_18 and the last gets none.
            if (i < tags.size() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.rightMargin = ConvertUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_18);
                textView.setLayoutParams(layoutParams);
            }
            // Indices count from 0 within each call, so they match child positions only when
            // addTab is called once on an empty bar.
            textView.setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * Every child must be a TextView. The tab at index gets the selected background and state, and
     * every other tab is reset. The pager then jumps without smooth scrolling.
     */
    public void setCurrItem(int index) {
        if (mViewPager == null) {
            throw new IllegalArgumentException("ViewPager不能为null");
        }
        int tabCount = getChildCount();
        for (int itemIndex = 0; itemIndex < tabCount; itemIndex++) {
            TextView textView = (TextView) getChildAt(itemIndex);
            textView.setSelected(index == itemIndex);
            if (index == itemIndex) {
                textView.setBackgroundResource(R.drawable.tab_install_selected);
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
                textView.setBackgroundResource(R.drawable.tab_install);
            }
        }
        mViewPager.setCurrentItem(index, false);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    public static class Tab {

        public String name;

        public Tab(String name) {
            this.name = name;
        }
    }

    public static class TabClickListener implements View.OnClickListener {
        /**
         * Built once in the static block; it describes this class's onClick execution and is
         * reused for every click.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Cached lazily on the first click so the reflective lookup runs only once.
         */
        public static Annotation onClickAnnotation;
        public final TabNavigation tabNavigation;
        public final int index;

        static {
            initJoinPoints();
        }

        public TabClickListener(TabNavigation tabNavigation, int index) {
            this.tabNavigation = tabNavigation;
            this.index = index;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("TabNavigation.java", TabClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.TabNavigation$TabClickListener", "android.view.View", "view", "", "void"), 65);
        }

        /**
         * Carries the real click behaviour: select this listener's tab.
         */
        public static final void selectTab(TabClickListener listener, View view, JoinPoint joinPoint) {
            listener.tabNavigation.setCurrItem(listener.index);
        }

        /**
         * Packs this, the view and a new join point into an AjcClosure1 and passes it to
         * playApplySound with the onClick MediaPlayApply annotation, which is looked up once and
         * then cached.
         */
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = TabClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrowUnchecked(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * run reads state in the order [listener, view, joinPoint], which must match the array
         * built in onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                TabClickListener.selectTab((TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
