/*
 * Shows a tabbed screen of label categories for one label type. initData reads the type id,
 * selected id and title from the intent and asks a LabelCategoryPresenter to load the navigation
 * items. When the presenter calls showCategoryNav, the activity inflates one of two header styles,
 * inserts an "all" tab at the front, fills the title and indicator, and binds a ViewPager whose
 * adapter picks a fragment for each tab. The indicator and the pager are kept in step by hand, and
 * an index is saved and restored across instance state.
 */
package com.evronia.yayagushi.module.label.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.label.CategoryNavInfo;
import com.evronia.yayagushi.module.label.mvp.contract.LabelCategoryContract;
import com.evronia.yayagushi.module.label.mvp.model.LabelCategoryModel;
import com.evronia.yayagushi.module.label.mvp.presenter.LabelCategoryPresenter;
import com.evronia.yayagushi.module.label.ui.fragment.AllLabelHomeFragment;
import com.evronia.yayagushi.module.label.ui.fragment.LabelHomeFragment;
import com.evronia.yayagushi.module.label.ui.fragment.NewAllLabelHomeFragment;
import com.evronia.yayagushi.module.label.ui.fragment.NewLabelHomeFragment;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.view.IndicatorLayout;
import com.evronia.yayagushi.view.NoScrollViewPager;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 标签分类二级页
 */
public class LabelCategoryActivity extends BaseActivity implements LabelCategoryContract.View, View.OnClickListener {

    public LabelCategoryPresenter presenter;
    private static final String EXTRA_INDEX = "extra_index";
    /**
     * Label type id from the intent: -1 when there are no extras, 0 when extras exist without the
     * key, since Bundle.getInt defaults to 0.
     */
    public int labelTypeId = -1;
    /**
     * Id of the tab to open first, matched against nav item ids in findSelectedIndex; it has the
     * same defaults as labelTypeId.
     */
    public int selectedId = -1;

    public IndicatorLayout indicatorLayout;
    public FontTextView titleView;
    public ImageView backButton;
    public NoScrollViewPager viewPager;
    public String defaultTitle;
    public int currentIndex;
    public ImageView filterButton;
    public LinearLayout parentLayout;

    // Empty on purpose: the sound is played by the aspect bound to @MediaPlayApply
    @MediaPlayApply({"label_category_all_tab_voice.mp3", "true"})
    private void playAllVoice() {
    }

    @Override
    public String getPageName() {
        return "标签类别页";
    }

    /**
     * The list this adapter holds already has the "all" item at index 0, so position 0 is always
     * the all-labels page.
     */
    public class LabelIndicatorAdapter extends FragmentPagerAdapter {
        public List<CategoryNavInfo.CategoryNavItem> navItems;
        public CategoryNavInfo.CategoryNavItem selectedItem;
        public boolean isNewStyle;

        public LabelIndicatorAdapter(FragmentManager fragmentManager,
                                     List<CategoryNavInfo.CategoryNavItem> navItems,
                                     CategoryNavInfo.CategoryNavItem selectedItem,
                                     boolean isNewStyle) {
            super(fragmentManager);
            this.navItems = navItems;
            this.selectedItem = selectedItem;
            this.isNewStyle = isNewStyle;
        }


        @Override
        public int getCount() {
            return navItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem whenever it creates a page, including neighbours
            // kept by the offscreen limit of 2, so this records the last page built, not
            // necessarily the one shown.
            currentIndex = position;
            if (position == 0) {
                if (isNewStyle) {
                    // The type id passed on is the selected item's id when the presenter gave one,
                    // otherwise labelTypeId; every branch below uses the same rule.
                    return NewAllLabelHomeFragment.newInstance(selectedItem == null ? labelTypeId : selectedItem.id);
                }
                return AllLabelHomeFragment.newInstance(selectedItem == null ? labelTypeId : selectedItem.id);
            } else {
                if (isNewStyle) {
                    // Other tabs also get their own nav item id: with items [all, A(id 7), B(id
                    // 9)], position 2 passes id 9 plus the type id.
                    return NewLabelHomeFragment.newInstance(navItems.get(position).id, selectedItem == null ? labelTypeId : selectedItem.id);
                }
                return LabelHomeFragment.newInstance(navItems.get(position).id, selectedItem == null ? labelTypeId : selectedItem.id);
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_label_category);
        // initView must run before showCategoryNav, because initHeader adds the header into the
        // parentLayout found there.
        initView();
        initData();
        trackEvent("b1", labelTypeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }


    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(2);
        parentLayout = findViewById(R.id.ll_parent);
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        labelTypeId = bundle == null ? -1 : bundle.getInt("labelTypeId");
        selectedId = bundle == null ? -1 : bundle.getInt("id");
        // With extras present but no title key, getString returns null, so the title is empty when
        // no selected item arrives.
        defaultTitle = bundle == null ? getResources().getString(R.string.label_category_title) : bundle.getString("title");
        presenter = new LabelCategoryPresenter(new LabelCategoryModel(), this);
        // The result comes back later through showCategoryNav; until then no header, indicator or
        // adapter exists.
        presenter.loadCategoryNav(labelTypeId);
    }

    @Override
    public void showCategoryNav(List<CategoryNavInfo.CategoryNavItem> navItems, CategoryNavInfo.CategoryNavItem selectedItem) {
        boolean isNewStyle = isNewStyle(selectedItem);
        // Order matters: initHeader assigns titleView and indicatorLayout, which setTitle and
        // setupIndicator use, and addAllItem must insert the all tab before names, indices and
        // pages are derived from navItems.
        initHeader(isNewStyle);
        addAllItem(navItems);
        setTitle(selectedItem);
        findSelectedIndex(navItems);
        setupIndicator(navItems);
        viewPager.setAdapter(new LabelIndicatorAdapter(getSupportFragmentManager(), navItems, selectedItem, isNewStyle));
        // Opens the tab whose id equals selectedId, without animation; for example selectedId -1
        // matches the inserted all item and opens tab 0.
        viewPager.setCurrentItem(findSelectedIndex(navItems), false);
    }

    // Prepends the "all" tab to the navigation items
    public final void addAllItem(List<CategoryNavInfo.CategoryNavItem> navItems) {
        // A list that CollectionsUtil.isEmpty treats as non-empty is changed in place, shifting
        // each received item up one position; it must be mutable, or add throws
        // UnsupportedOperationException.
        List<CategoryNavInfo.CategoryNavItem> finalItems = CollectionsUtil.isEmpty(navItems) ? new ArrayList<>() : navItems;
        finalItems.add(0, new CategoryNavInfo.CategoryNavItem(-1, getString(R.string.label_all)));
    }

    public final void initHeader(boolean isNewStyle) {
        // Inflated without a parent, then added as the first child of parentLayout.
        View headerView = LayoutInflater.from(this).inflate(isNewStyle ? R.layout.header_new_label_category : R.layout.header_label_category, null);
        parentLayout.addView(headerView, 0);
        indicatorLayout = headerView.findViewById(R.id.indicator);
        titleView = headerView.findViewById(R.id.tv_title);
        backButton = headerView.findViewById(R.id.iv_back);
        // Only the new style header has a filter button, so filterButton stays null otherwise and
        // onClick never matches it.
        if (isNewStyle) {
            filterButton = headerView.findViewById(R.id.iv_filter);
            filterButton.setOnClickListener(this);
            indicatorLayout.setConstraintPercentWidth(1.0f);
        }
        backButton.setOnClickListener(this);
    }

    public final int findSelectedIndex(List<CategoryNavInfo.CategoryNavItem> navItems) {
        try {
            // Returns the first position whose id equals selectedId; with no match, or if the list
            // is null and the loop throws, the first tab (0) is used.
            for (int i = 0; i < navItems.size(); i++) {
                if (navItems.get(i).id == selectedId) return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final void restoreIndex(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.currentIndex = savedInstanceState.getInt(EXTRA_INDEX, 0);
            // Resets a saved index that no longer fits the indicator to 0; before the nav data has
            // loaded, indicatorLayout is null and the saved value is kept unchecked.
            if (indicatorLayout != null && this.currentIndex >= indicatorLayout.getIndicatorSize()) {
                this.currentIndex = 0;
            }
        }
    }


    public final boolean isNewStyle(CategoryNavInfo.CategoryNavItem selectedItem) {
        // Only showLine 2 selects the new header and New* fragments; a null selected item gives
        // the old style.
        return selectedItem != null && selectedItem.showLine == 2;
    }

    public final void setTitle(CategoryNavInfo.CategoryNavItem categoryNavItem) {
        String title = categoryNavItem == null ? defaultTitle : categoryNavItem.name;
        titleView.setText(title);
    }


    public final void setupIndicator(List<CategoryNavInfo.CategoryNavItem> navItems) {
        indicatorLayout.setIndicatorData(extractNames(navItems), findSelectedIndex(navItems), new IndicatorAdapter.OnIndicatorListener() {
            @Override
            public void onClickIndicator(int pos) {
                // Tab 0 is the all item, whose voice plays through the annotated empty method;
                // other tabs play a tone keyed by their nav item id.
                if (pos == 0) {
                    playAllVoice();
                } else {
                    CategoryNavInfo.CategoryNavItem navItem = navItems.get(pos);
                    SoundPoolManager.getInstance().playPromptTone(navItem.id, 5);
                }
                viewPager.setCurrentItem(pos, false);
                indicatorLayout.setSelectPos(pos, false);
            }
        });
    }

    public final ArrayList<String> extractNames(List<CategoryNavInfo.CategoryNavItem> items) {
        // Names keep the nav order, so indicator position i matches pager position i; empty input
        // gives an empty list.
        ArrayList<String> names = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(items)) {
            for (CategoryNavInfo.CategoryNavItem navItem : items) {
                names.add(navItem.name);
            }
        }
        return names;
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == filterButton) {
            // Opens a type-2 jump target carrying the label type id, the current pager position
            // and a flag to open the filter board at once.
            ParameterValue parameterValue = JumpUtils.getInstance()
                    .newParameterValueForType(2);
            parameterValue.putInt2("alltype_selected_pos", labelTypeId);
            parameterValue.putInt2("alltheme_select_pos", viewPager.getCurrentItem());
            parameterValue.putBoolean("open_filter_board", true);
            parameterValue.start(this);
        }
    }

    @Override
    public View getStateView() {
        return findViewById(R.id.fl_container);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves currentIndex, which follows the last page the adapter built rather than
        // ViewPager.getCurrentItem.
        outState.putInt(EXTRA_INDEX, currentIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores and range-checks currentIndex, then moves the pager there without animation.
        restoreIndex(savedInstanceState);
        viewPager.setCurrentItem(currentIndex, false);
    }
}
