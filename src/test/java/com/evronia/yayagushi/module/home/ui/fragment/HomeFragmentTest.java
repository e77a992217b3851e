/*
 * Builds HomeActivity against the stub server and inspects its HomeFragment. One test flattens
 * each laid-out row of the module list into its holder class and texts and checks their order. The
 * other looks up the navigation labels on screen and taps 分类 to check which screen it starts.
 * collect gathers every non-empty text under a view, depth-first, whether shown or not, and feeds
 * the row strings.
 */
package com.evronia.yayagushi.module.home.ui.fragment;

import com.evronia.yayagushi.AppSession;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeAutoBannerViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeNormalViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeRecommendViewHolder;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopViewHolder;
import com.evronia.yayagushi.module.filter.ui.activity.FilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's module list: HomeFragment, inside HomeActivity, loads the home page from the
 * stub API server and binds its modules into the home view holders.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void bindsHomeModulesIntoViewHolders() {
        // The page is not idled here; the loop below waits on the list instead.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = fragment.recyclerView;
        // Idles 200 ms at a time, up to 100 times (20 s), until nine rows are laid out; the count
        // is asserted after, so a shortfall fails with the rows listed.
        for (int i = 0; i < 100 && list.getChildCount() < 9; i++) {
            Screens.idle(200);
        }
        assertTrue(list.getAdapter() instanceof HomeAdapter);

        // The page's banners come first as the auto banner row; then every module of the catalogue
        // in its holder, as HomePresenter's rules keep it: the editor's pick by its pictures, the
        // ranking, and the label and topic modules with their first four entries.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children actually laid out are read, through their view holders, so the row
            // order is the list's display order.
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            // Each row becomes the holder's simple name followed by its texts' list form, such as
            // HomeRecommendViewHolder[今日推荐, ...]. A startsWith on the name plus "[" and a title
            // therefore checks that the title is the holder's first text.
            rows.add(holder.getClass().getSimpleName() + texts);
        }
        assertEquals(rows.toString(), 9, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(HomeAutoBannerViewHolder.class.getSimpleName()));
        assertTrue(rows.get(1), rows.get(1).startsWith(HomeRecommendViewHolder.class.getSimpleName() + "[今日推荐"));
        assertTrue(rows.get(2), rows.get(2).startsWith(HomeNormalViewHolder.class.getSimpleName() + "[睡前故事"));
        assertTrue(rows.get(2), rows.get(2).contains("小兔子乖乖"));
        assertTrue(rows.get(3), rows.get(3).startsWith(HomeTopViewHolder.class.getSimpleName()));
        assertTrue(rows.get(3), rows.get(3).contains("热播榜"));
        assertTrue(rows.get(4), rows.get(4).startsWith(HomeNormalViewHolder.class.getSimpleName() + "[晚安故事会"));
        // Rows 5 to 7 are checked only through the count; row 8 is the last of the nine.
        assertTrue(rows.get(8), rows.get(8).startsWith(HomeNormalViewHolder.class.getSimpleName() + "[国学经典"));
    }

    @Test
    public void showsTheNavigationAndATapOpensItsScreen() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The 2000 ms lets the home page load so the navigation labels are filled in.
        Screens.idle(2000);
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Header, parent center, the top navigation, its second row and the bottom bar, each on
        // screen over the module list.
        View category = null;
        // Each label must be on screen inside navigationLayout; the view for 分类 is kept for the
        // tap below.
        for (String label : new String[]{"我的", "未登录", "家长中心", "推荐", "分类", "排行", "睡前故事", "英语", "会员"}) {
            View view = Screens.shown(fragment.navigationHelper.navigationLayout, label);
            assertTrue(label + " on screen", view != null);
            if (label.equals("分类")) {
                category = view;
            }
        }

        ((View) category.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Unlike the filter test's helper, it keeps texts whether shown or not, so a row's off-screen
     * labels still count.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
