/*
 * Hosts three settings pages in a ViewPager, with a row of three tab labels for the eye-time, app
 * and security settings, in that order. The selected tab is held in currentIndex. It comes first
 * from the launching intent's "curr_index" extra, is saved under "extra_index" and is restored
 * from it after recreation. selectTab keeps the labels and the pager in step. The title bar's
 * search action goes through jumpToSearch, whose MediaPlayAspect advice runs navigateToSearch
 * through AjcClosure1.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.module.setting.ui.fragment.AppSettingFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.EyesTimeSettingFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SettingTabActivity extends BaseActivity {
    /**
     * Built once at class load by initJoinPoint. The annotation is found by reflection on the
     * first search click and then cached.
     */
    public static JoinPoint.StaticPart jumpToSearchPart = null;
    public static Annotation jumpToSearchAnnotation;

    /**
     * Filled by initView. Its length, 3, sets the page count and the upper limit restoreIndex
     * enforces on currentIndex.
     */
    public FontTextView[] tabViews = new FontTextView[3];
    public TitleBarView titleBar;
    public ViewPager viewPager;
    /**
     * Selected tab, defaulting to the first. restoreIndex turns any value of 3 or more into 0.
     */
    public int currentIndex = 0;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("SettingTabActivity.java", SettingTabActivity.class);
        jumpToSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToSearch", "com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity",
                "", "", "", "void"), 119);
    }

    @Override
    public String getPageName() {
        return "通用设置页";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act_tab);
        // Read before initView, because initView ends by selecting currentIndex.
        restoreIndex(getIntent().getExtras(), "curr_index");
        initView();
        // Must follow initView, which fills tabViews; before that every slot is null.
        bindTabClicks();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the saved tab replaces the one from the intent and is then
        // applied to the views.
        restoreIndex(savedInstanceState, "extra_index");
        // 重新选中
        selectTab(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_index", currentIndex);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the title bar's play-state view when the activity returns from being stopped.
        if (titleBar != null) {
            titleBar.updatePlayStateView();
        }
    }

    /**
     * Leaves currentIndex untouched when bundle is null. A missing key gives 0, and a value of 3
     * or more falls back to 0; for example, an extra of 5 opens the first tab.
     */
    public final void restoreIndex(Bundle bundle, String key) {
        if (bundle != null) {
            currentIndex = bundle.getInt(key, 0);
            if (currentIndex >= tabViews.length) {
                currentIndex = 0;
            }
        }
    }

    /**
     * Each label's selected state and background follow index. The pager jumps to the page without
     * the smooth-scroll animation.
     */
    public final void selectTab(int index) {
        currentIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            if (index == i) {
                //选中
                tabViews[i].setSelected(true);
                tabViews[i].setSelected(true);
                tabViews[i].setBackgroundResource(R.drawable.tab_install_selected);
            } else {
                //未选中
                tabViews[i].setSelected(false);
                tabViews[i].setSelected(false);
                tabViews[i].setBackgroundResource(R.drawable.tab_install);
            }
        }
        viewPager.setCurrentItem(index, false);
    }

    public final void bindTabClicks() {
        for (int i = 0; i < tabViews.length; i++) {
            // The index is kept under a resource-id key and read back on click; a view whose tag
            // is not an Integer is ignored.
            tabViews[i].setTag(R.id.setting_tab_index, i);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.setting_tab_index);
                    if (tag instanceof Integer) {
                        selectTab((int) tag);
                    }
                }
            });
        }
    }

    public final void initView() {
        tabViews[0] = findViewById(R.id.tv_tab_0);
        tabViews[1] = findViewById(R.id.tv_tab_1);
        tabViews[2] = findViewById(R.id.tv_tab_2);
        titleBar = findViewById(R.id.tv_titlebar);
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps all three pages retained whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), tabViews.length));
        // addActionView returns the title bar, so addPlayStateView is chained onto the same view.
        titleBar.addActionView(getResources().getString(R.string.search_btn_right_txt), R.drawable.button_search_nevbar,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToSearch();
                    }
                })
                .addPlayStateView();
        // Applies the index taken from the intent, or the default 0.
        selectTab(currentIndex);
    }

    // Woven around-advice: the aspect plays the click sound and runs navigateToSearch.
    @MediaPlayApply(value = "btn_default_click_voice.mp3")
    private void jumpToSearch() {
        try {
            JoinPoint joinPoint = Factory.makeJP(jumpToSearchPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The state order must match the indices AjcClosure1.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // First-call reflection lookup, cached in the static field for later clicks.
            Annotation annotation = jumpToSearchAnnotation;
            if (annotation == null) {
                annotation = SettingTabActivity.class.getDeclaredMethod("jumpToSearch").getAnnotation(MediaPlayApply.class);
                jumpToSearchAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached through the closure once the aspect's advice proceeds. It starts a JumpUtils
     * navigation with parameter type 3 from this activity.
     */
    public static final void navigateToSearch(SettingTabActivity activity, JoinPoint joinPoint) {
        JumpUtils.getInstance().newParameterValueForType(3)
                .start(activity);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked, erased cast: the throwable leaves jumpToSearch unchanged and undeclared.
        throw (T) thrown;
    }

    /**
     * The page count comes from the tab count, so pages and labels stay matched.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public TabAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }


        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to the three settings fragments in tab order; any other
            // position returns null.
            switch (position) {
                case 0: {
                    return FragmentUtil.createFragment(EyesTimeSettingFragment.class);
                }
                case 1: {
                    return FragmentUtil.createFragment(AppSettingFragment.class);
                }
                case 2: {
                    return FragmentUtil.createFragment(SecuritySettingFragment.class);
                }
                default: {
                    return null;
                }
            }
        }
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Slot 0 is the activity and slot 1 the join point, matching the state array built in
            // jumpToSearch.
            Object[] methodArgs = this.state;
            SettingTabActivity.navigateToSearch((SettingTabActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
            return null;
        }
    }
}
