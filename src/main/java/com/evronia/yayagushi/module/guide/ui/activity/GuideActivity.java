/*
 * Shows a three-page swipe guide with a terms dialog the user must accept shown over it at start.
 * onCreate inflates every page into pageViews, hands that list to the pager adapter, then shows
 * the dialog. Refusing the terms swaps in a second dialog with no cancel button, and confirming
 * that one brings the terms back, so only accepting ends the loop. The guide ends through
 * finishGuide, reached by tapping the enter image on the last page or by starting a drag while the
 * last page is selected.
 */
package com.evronia.yayagushi.module.guide.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.module.guide.ui.adapter.GuideAdapter;
import com.evronia.yayagushi.module.guide.ui.fragment.StateTermsDialogFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 引导页id资源
    private int[] guideLayouts = {
            R.layout.guide_view_first,
            R.layout.guide_view_second,
            R.layout.guide_view_third,
    };
    // 引导页集合
    private List<View> pageViews;
    /**
     * Index of the selected page, set by onPageSelected; it is 0, the first page, until a
     * selection event arrives.
     */
    private int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_act_home);
        initPageViews();
        initViewPager();
        showStateTermsDialog(true,
                getString(R.string.guide_state_terms_title),
                getString(R.string.guide_state_terms_content),
                getString(R.string.guide_state_terms_agree),
                getString(R.string.guide_state_terms_exixt));
    }

    /**
     * showCancel picks the variant: true gives the full terms with agree and exit buttons, false
     * gives the notice shown after exit, whose cancel button the fragment hides. Each button
     * dismisses its own dialog before a new one is shown.
     */
    private void showStateTermsDialog(final boolean showCancel, String title, String content, String confirm, String cancel) {
        new StateTermsDialogFragment.Builder()
                .setTitle(title)
                .setContent(content)
                .setShowCancel(showCancel)
                .setConfirm(confirm, new StateTermsDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(StateTermsDialogFragment fragment) {
                        fragment.dismissAllowingStateLoss();
                        // Only the notice variant reopens the full terms; confirming the full
                        // terms just closes the dialog and leaves the guide visible.
                        if (!showCancel) {
                            showStateTermsDialog(true,
                                    getString(R.string.guide_state_terms_title),
                                    getString(R.string.guide_state_terms_content),
                                    getString(R.string.guide_state_terms_agree),
                                    getString(R.string.guide_state_terms_exixt));
                        }
                    }
                })
                .setCancel(cancel, new StateTermsDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(StateTermsDialogFragment fragment) {
                        fragment.dismissAllowingStateLoss();
                        // Exit does not leave the activity; it replaces the terms with the notice,
                        // whose empty cancel text is never seen because that variant hides the
                        // button.
                        showStateTermsDialog(false,
                                getString(R.string.guide_state_terms_title),
                                getString(R.string.guide_privacy_iknow),
                                getString(R.string.guide_privacy_iknow_it),
                                "");
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "dlg_state_terms");
    }

    private void initViewPager() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new GuideAdapter(pageViews));
        pager.addOnPageChangeListener(this);
    }

    private void initPageViews() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < guideLayouts.length; i++) {
            // Inflated without a parent, because the adapter adds each view to the pager later;
            // the last layout must contain iv_enter, or the lookup below finds nothing and setTag
            // throws.
            View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            if (i == guideLayouts.length - 1) {
                ImageView enterView = (ImageView) view.findViewById(R.id.iv_enter);
                enterView.setTag("enter");
                enterView.setOnClickListener(this);
            }
            pageViews.add(view);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // With three pages the last index is 2; any drag that starts while it is selected,
        // including one back toward page 1, ends the guide.
        if (currentPage == pageViews.size() - 1) {
            if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                finishGuide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if ("enter".equals(view.getTag())) {
            finishGuide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the guide screen
    }

    private void finishGuide() {
        // Stores the value 5 under "display_guide_view", opens the next screen through JumpUtils
        // with type 1, then finishes so the guide leaves the back stack.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("display_guide_view", 5L);
        JumpUtils.getInstance().newParameterValueForType(1).start(GuideActivity.this);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter holds this same list, so clearing it also empties the pager's data.
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
    }
}
