/*
 * Runs three splash starts against a StubServer: with the server up, with it stopped, and with a
 * new server on the same port. Two polling helpers observe the effects: kept() reads the offline
 * log that CacheManager holds, and awaitStartEvents reads back the server's recorded uploads. The
 * server field is replaced midway, so tearDown stops whichever server is current.
 */
package com.zenrevik.analytics;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrevik.analytics.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 23 (analytics) through the splash, which reports each start: the start event reaches the
 * stub server's upload endpoint; one reported while the server is down is kept and sent, marked
 * offline, with the next start once the server is back.
 */
@RunWith(RobolectricTestRunner.class)
public class KWAnalyticsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back later so
        // the replacement server listens at the same address this session was started with.
        server = StubServer.start(0);
        AppSession.start(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startEventsReachTheServerAndKeptOnesAreSentLater() throws Exception {
        // Only create() is needed for the splash to report its start; the upload happens later, so
        // the result is polled.
        Robolectric.buildActivity(LogoActivity.class).create();
        assertTrue(awaitStartEvents("|OFFLN:0|").contains("|OFFLN:0|"));

        int port = server.getPort();
        server.stop();
        Robolectric.buildActivity(LogoActivity.class).create();
        // Polls at most 50 times with 100 ms of idling each, about 5 s in all, until anything has
        // been kept.
        for (int i = 0; i < 50 && kept().isEmpty(); i++) {
            Screens.idle(100);
        }
        // With no server listening the upload cannot succeed, so the start line must have been
        // stored in the offline log instead.
        assertTrue(kept().contains("ACT:LR_App_Start"));

        server = StubServer.start(port);
        Robolectric.buildActivity(LogoActivity.class).create();
        // Waits for the kept line as resent with the offline mark; the third start's own event,
        // sent online, must be in the same list.
        String sent = awaitStartEvents("|OFFLN:1|");
        assertTrue(sent, sent.contains("|OFFLN:1|") && sent.contains("|OFFLN:0|"));
        // After delivery nothing may remain kept; an absent cache entry and an empty one both read
        // as the empty string here.
        assertEquals("", kept());
    }

    /**
     * Null from the cache, meaning nothing is kept, becomes an empty string so callers can use
     * isEmpty and contains without a null check.
     */
    private static String kept() {
        String cache = CacheManager.getInstance().get("OFFLINE_LOG", "offlineLog");
        return cache == null ? "" : cache;
    }

    /** The start events the server holds (bodies are Base64 of the log line), once one holds mark. */
    private String awaitStartEvents(String mark) throws Exception {
        StringBuilder events = new StringBuilder();
        // At most 50 rounds of 100 ms idling, about 5 s; if mark never shows up it returns what it
        // last collected, and the caller's assertion then shows that.
        for (int i = 0; i < 50 && events.indexOf(mark) < 0; i++) {
            Screens.idle(100);
            // Each round rebuilds the text from the full upload list instead of adding to it, so
            // lines seen in an earlier round are not counted twice.
            events.setLength(0);
            try (InputStreamReader in = new InputStreamReader(
                    new URL(server.baseUrl() + "/stub/uploads").openStream(), StandardCharsets.UTF_8)) {
                // The stub's reply is JSON whose data.uploads array holds one object per upload,
                // with its request path and its body in Base64.
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("uploads")) {
                    if ("/yystory/upload/lrctEvent".equals(e.getAsJsonObject().get("path").getAsString())) {
                        String line = new String(Base64.getDecoder().decode(e.getAsJsonObject().get("body").getAsString()),
                                StandardCharsets.UTF_8);
                        // Other events sent to the same path are skipped; only start lines are
                        // collected.
                        if (line.contains("ACT:LR_App_Start")) {
                            events.append(line).append('\n');
                        }
                    }
                }
            }
        }
        return events.toString();
    }
}
