/*
 * Shows expense records and recharge records as two pages of a ViewPager, and keeps the two tab
 * labels in step with the pages. Tapping a label and swiping a page both go through selectTab,
 * which stores the index, restyles both labels and moves the pager only when it is not already on
 * that page. The chosen index survives recreation: it is saved under the key extra_index and
 * reapplied at the end of initView.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.ExpenseListFragment;
import com.evronia.yayagushi.module.usercenter.ui.fragment.RechargeListFragment;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 消费记录：two tabs, the expense orders and the recharge orders. It uses the tab layout of the
 * setting tabs, with its third tab hidden.
 */
public class UserConsumerTabActivity extends BaseActivity {

    /**
     * The array length of 2 sets both how many labels selectTab styles and the page count the
     * adapter reports.
     */
    public FontTextView[] tabViews = new FontTextView[2];
    public TitleBarView titleBar;
    public ViewPager viewPager;
    public int currentIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act_tab);
        // Only a recreated activity restores a saved tab; a fresh start keeps index 0.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("extra_index", 0);
        }
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_index", currentIndex);
    }

    public final void initView() {
        tabViews[0] = findViewById(R.id.tv_tab_0);
        tabViews[1] = findViewById(R.id.tv_tab_1);
        findViewById(R.id.tv_tab_2).setVisibility(View.GONE);
        tabViews[0].setText("消费记录");
        tabViews[1].setText("充值记录");
        titleBar = findViewById(R.id.tv_titlebar);
        titleBar.setTitle("消费记录");
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // This runs after the adapter is set, so setCurrentItem has pages to move to; for example,
        // a saved index 1 opens straight on the recharge list without animation.
        selectTab(currentIndex);
    }

    public final void selectTab(int index) {
        currentIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(index == i);
            tabViews[i].setBackgroundResource(index == i ? R.drawable.tab_install_selected : R.drawable.tab_install);
        }
        // The guard ends the round trip: setCurrentItem fires onPageSelected, which calls
        // selectTab again, but by then the current item already equals index, so it stops there.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Creates each page only when the pager first asks for it; any position other than 0 gives the
     * recharge list.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabViews.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the expense list, 1 the recharge list.
            if (position == 0) {
                return FragmentUtil.createFragment(ExpenseListFragment.class);
            }
            return FragmentUtil.createFragment(RechargeListFragment.class);
        }
    }
}
