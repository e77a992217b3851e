package com.evronia.yayagushi.module.video.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.pt.JumpManager;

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
 * Job 9, video: the video screen, as the app opens a video resource, lists the resource's
 * chapters. (Its media paths are decrypted with the placeholder key material, so playback itself
 * stops there; only the chapter list is asserted.)
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void listsTheChapters() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps
        }
        JumpManager.jumpToVideoPlay(home, 3001, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        List<String> chapters = Arrays.asList("一二三", "四五六", "七八九", "数到十");
        List<String> texts = Screens.texts(video);
        for (int i = 0; i < 30 && !texts.containsAll(chapters); i++) {
            Screens.idle(100);
            texts = Screens.texts(video);
        }
        // The chapter row in the catalogue's order, then the playing chapter's title.
        assertEquals(texts.toString(), Arrays.asList("一二三", "四五六", "七八九", "数到十", "一二三"), texts.subList(0, 5));
    }
}
