/*
 * Opens AnchorMoreActivity with a keyword extra, waits for its list to fill from the server and
 * checks the shown texts in order. It then clicks the first row and builds AnchorHomeActivity from
 * the intent that click started, waiting again until her works appear. Both pages load
 * asynchronously, so each wait is a bounded poll of Screens.idle.
 */
package com.evronia.yayagushi.module.anthor.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;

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
 * Job 11, anchors: the more list, opened with a keyword as the search results' anchor header
 * opens it, lists the matching anchors, writers and painters; a row opens that anchor's home,
 * which shows the anchor and their works.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorMoreActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void moreListOpensAnchorHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AnchorMoreActivity.class).putExtra("keyword", "小");
        AnchorMoreActivity more = Robolectric.buildActivity(AnchorMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recycler_list);
        // The list is looked up again inside the loop because it can still be null before the
        // layout holding it exists; at most 30 polls of 100 ms.
        for (int i = 0; i < 30 && (list == null || list.getChildCount() == 0); i++) {
            Screens.idle(100);
            list = more.findViewById(R.id.recycler_list);
        }
        // 兔妈妈 (小朋友 in her description) and 王小文, each with the badge of their role.
        assertEquals(Arrays.asList("兔妈妈", "每晚给小朋友讲一个睡前故事。", "主播", "王小文", "儿童文学作者。", "作者", "更多主播"),
                Screens.texts(more));

        // Row 0 is the first anchor in the asserted order above, so it opens that anchor's home.
        list.getChildAt(0).performClick();
        // The row's click starts the next page through the application, so the intent is read from
        // the application's shadow, not the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        AnchorHomeActivity home = Robolectric.buildActivity(AnchorHomeActivity.class, next).setup().get();
        List<String> texts = Screens.texts(home);
        // Waits for the first work title, since name and description can show before the works
        // list has loaded.
        for (int i = 0; i < 30 && !texts.contains("小兔子乖乖"); i++) {
            Screens.idle(100);
            texts = Screens.texts(home);
        }
        // Her page: name and description, then her works.
        assertEquals(Arrays.asList("主播主页", "兔妈妈", "每晚给小朋友讲一个睡前故事。", "小兔子乖乖", "三只小猪", "睡前故事精选"), texts);
    }
}
