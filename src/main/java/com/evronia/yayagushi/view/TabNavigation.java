package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 * Horizontal row of text tabs driving a ViewPager, where tab i selects page i.
 */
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

    /**
     * Appends tabs to the existing ones. Indices restart at 0 on each call, so tabs from a second
     * call select the same pages as the first set. Every tab except the last gets a dimen_18 right
     * margin. The margin can only be set after addView, because inflating with a null parent
     * leaves the layout params unset until the parent assigns defaults.
     */
    public void addTab(List<Tab> tags) {
        for (int i = 0; i < tags.size(); i++) {
            final Tab tag = tags.get(i);
            TextView textView = (FontTextView) LayoutInflater.from(getContext()).inflate(R.layout.lat_tab_item_view, null);
            addView(textView);
            textView.setText(tag.name);
            if (i < tags.size() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.rightMargin = ConvertUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_18);
                textView.setLayoutParams(layoutParams);
            }
            textView.setOnClickListener(new TabNavigation$1(this, i));
        }
    }

    /**
     * setViewPager must be called first or this throws. Every child is assumed to be a TextView.
     * An out-of-range index highlights no tab but is still passed to the pager. The page switch is
     * not animated.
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

}
