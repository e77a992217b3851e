/*
 * Follows the path from the home module list to RankActivity. The test waits for the home adapter
 * to fill and drains the start-up jumps. It then scrolls to the ranking module, taps its more
 * button, and builds RankActivity from the recorded intent. It reads the RankDetailFragment's
 * indicator and the screen's texts, first for the default ranking, then after a click on the
 * second indicator entry. Before each read it polls isItemEmpty until that page's items have
 * arrived.
 */
package com.evronia.yayagushi.module.rank.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.home.ui.fragment.HomeFragment;
import com.evronia.yayagushi.module.home.ui.viewholder.HomeTopViewHolder;
import com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4, rankings: the rank page as the home's ranking module opens it (its "more", publish type
 * 23 with the ranking's id) shows the ranking names and that ranking's items (the rank list), and
 * another ranking's items once its name is clicked (the rank detail pages).
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void switchingRankingShowsItsItems() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView modules = ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).recyclerView;
        // Waits up to 30 × 100 ms for the home adapter to have items, so the ranking module can be
        // searched for.
        for (int i = 0; i < 30 && (modules.getAdapter() == null || modules.getAdapter().getItemCount() == 0); i++) {
            Screens.idle(100);
        }
        // getNextStartedActivity removes one intent per call; emptying the queue makes the next
        // read return the more button's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps
        }
        // The user clicks the home's ranking module's "more": the rank page opens on 热播榜.
        RecyclerView.ViewHolder top = null;
        // RecyclerView creates holders only for rows it has laid out, so each position is scrolled
        // to before findViewHolderForAdapterPosition; the loop stops at the first
        // HomeTopViewHolder.
        for (int i = 0; i < modules.getAdapter().getItemCount() && !(top instanceof HomeTopViewHolder); i++) {
            modules.scrollToPosition(i);
            Screens.idle(100);
            top = modules.findViewHolderForAdapterPosition(i);
        }
        top.itemView.findViewById(R.id.iv_more).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        RankDetailFragment fragment = null;
        // Polls until the fragment is in fl_container and its selected page, selectPos, has items;
        // fragment stays null on the early rounds.
        for (int i = 0; i < 30 && (fragment == null || fragment.isItemEmpty(fragment.selectPos)); i++) {
            Screens.idle(100);
            fragment = (RankDetailFragment) rank.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        // The ranking names, then 热播榜's items: every resource, the most played first.
        List<String> texts = Screens.texts(rank);
        // Only the first four texts are compared: the three ranking names, then the first item of
        // 热播榜.
        assertEquals(texts.toString(), Arrays.asList("热播榜", "新书榜", "会员榜", "西游记儿童版"), texts.subList(0, 4));
        assertEquals(0, fragment.indicatorLayout.getSelectedPos());

        // The user clicks 新书榜: its page loads and shows the catalogue's hand-picked list.
        RecyclerView indicator = fragment.indicatorLayout.findViewById(R.id.indicator_recycler);
        // Position 1 of the indicator is 新书榜, as the name order above shows.
        indicator.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits on page 1's items, then allows one more 100 ms so the screen is rebound before all
        // texts are read.
        for (int i = 0; i < 30 && fragment.isItemEmpty(1); i++) {
            Screens.idle(100);
        }
        Screens.idle(100);
        // The whole text list is compared, so the 热播榜 item must be gone from the screen and 新书榜's
        // five items must follow the names in exactly this order.
        assertEquals(Arrays.asList("热播榜", "新书榜", "会员榜", "小熊过桥", "英语儿歌 ABC", "恐龙世界", "十万个为什么", "猜猜我有多爱你"),
                Screens.texts(rank));
        assertEquals(1, fragment.indicatorLayout.getSelectedPos());
    }
}
