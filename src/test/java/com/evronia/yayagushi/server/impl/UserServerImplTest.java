/*
 * Sends a verify code to one fixed phone through UserServerImpl and reads the code the stub server
 * recorded from its /stub/sms endpoint. It then submits a code sure to differ and expects an
 * RxThrowableException with status 10203. Reading the real code first is what lets the wrong one
 * be picked, whatever code the server generated.
 */
package com.evronia.yayagushi.server.impl;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 12 (verify codes) through UserServerImpl as the app reaches it (ServerFactory.getUserServer()),
 * against the stub API server: a wrong code comes back as the status the app's error handling
 * reads (code login itself: LoginActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UserServerImplTest {
    /**
     * Shared by the send, the read and the check, so all three refer to the same number on the
     * stub server.
     */
    private static final String PHONE = "13800000001";
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void wrongVerifyCodeComesBackAsItsStatus() throws Exception {
        // Picks whichever of two fixed strings differs from the sent code. If "000000" was sent,
        // "111111" is submitted; for any other code, "000000" is submitted.
        String wrong = "000000".equals(sendCode()) ? "111111" : "000000";
        // A wrong code produces no DataResult value; the status is carried by the error.
        TestObserver<DataResult> check = ServerFactory.getUserServer().reportUser(1, PHONE, wrong).test();
        AppSession.await(check);
        check.assertNoValues();
        check.assertError(RxThrowableException.class);
        assertEquals(10203, ((RxThrowableException) check.errors().get(0)).getStatus());
    }

    /** Sends a verify code through the app's server class and reads it as the phone would. */
    private String sendCode() throws Exception {
        TestObserver<DataResult> sent = ServerFactory.getUserServer().submitFeedback(2, PHONE, "", "").test();
        AppSession.await(sent);
        sent.assertNoErrors();
        // Exactly one value is expected: the send completes with a single result before the code
        // is read.
        assertTrue(sent.valueCount() == 1);
        // try-with-resources closes the reader, and with it the URL's stream, even if parsing
        // throws.
        try (InputStreamReader in = new InputStreamReader(
                new URL(appSession.server().baseUrl() + "/stub/sms?phone=" + PHONE).openStream(), StandardCharsets.UTF_8)) {
            JsonArray codes = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("codes");
            // Reads data.codes[0].code; when several codes were recorded, only the first entry is
            // used.
            return codes.get(0).getAsJsonObject().get("code").getAsString();
        }
    }
}
