/*
 * Calls TextPaintUtil.parseText on a worker thread and gives it ten seconds to finish. It then
 * joins every line of every returned page and compares the result with the input, with spaces
 * removed from both. A page is a list of lines, and the holder list wraps the whole result once
 * more.
 */
package com.evronia.yayagushi.view.flip.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The picture book's English text, split into the text pages that FlipPageTextView shows: a word
 * wider than a line (here a web address) is broken inside the word, and no text is lost. Native
 * graphics give the text its real widths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPaintUtilTest {

    @Test
    public void englishTextWithAWordWiderThanALineIsSplitIntoPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String text = "Read more brown bear stories at https://www.storyhost.example/picture-books/brown-bear-brown-bear-what-do-you-see";
        List<List<List<String>>> result = new ArrayList<>();
        // The call runs off the test thread so that a call that never returns makes join give up
        // after 10 s and fails the assertFalse below, instead of hanging the run. The list carries
        // the returned pages out of the lambda.
        Thread parse = new Thread(() -> result.add(TextPaintUtil.parseText(context, true, 2, text)));
        // A daemon thread still stuck in parseText does not keep the JVM from exiting once the
        // tests end.
        parse.setDaemon(true);
        parse.start();
        parse.join(10000);
        assertFalse("parseText does not return", parse.isAlive());

        StringBuilder shown = new StringBuilder();
        for (List<String> page : result.get(0)) {
            for (String line : page) {
                shown.append(line);
            }
        }
        // Removing spaces on both sides makes the check indifferent to where spaces fall or vanish
        // at line breaks, while every other character must still appear once and in order.
        assertEquals(text.replace(" ", ""), shown.toString().replace(" ", ""));
    }
}
