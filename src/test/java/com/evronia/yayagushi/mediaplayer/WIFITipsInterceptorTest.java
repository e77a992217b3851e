/*
 * Calls WIFITipsInterceptor.intercept directly on one chapter item, with a callback that records
 * which answer it gave. It needs no Robolectric runner. The check expects exactly one answer,
 * given before intercept returns.
 */
package com.evronia.yayagushi.mediaplayer;

import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;

import static org.junit.Assert.assertEquals;

/**
 * The last interceptor of the pre-play chain answers for every item, so the chain goes on: a
 * chapter of a resource type without network checks (here 2) is accepted.
 */
public class WIFITipsInterceptorTest {

    @Test
    public void chapterOfOtherResourceTypeIsAccepted() {
        ChapterItem chapter = new ChapterItem();
        chapter.id = 3001001;
        chapter.name = "一二三";
        // The third constructor argument, 2, is the resource type this test is about.
        MusicItem<ResourceChapterItem> item = new MusicItem<>(1, new ResourceChapterItem(3001, "一二三", 2, "", 1, chapter));
        final List<String> answers = new ArrayList<>();
        // Each callback appends its answer, so the list shows both which answer came and how many
        // times.
        new WIFITipsInterceptor().intercept(item, new InterceptorCallback() {
            @Override
            public void onAccepted(MusicItem musicItem) {
                answers.add("accepted");
            }

            @Override
            public void onRejected(MusicItem musicItem) {
                answers.add("rejected");
            }

            @Override
            public void onError(String errorMessage) {
                answers.add("error");
            }
        });
        // Comparing the whole list fails on a reject, an error, a second answer, or an answer that
        // had not arrived by the time intercept returned.
        assertEquals("[accepted]", answers.toString());
    }
}
