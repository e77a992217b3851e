/*
 * Creates the auth client for platform 0 through ClientAuthFactory. Its listener records each
 * callback as text, the test calls authorize(), and it then runs the main looper so any posted
 * callback is delivered. Exactly one entry, "failure 0", must result, which rules out both a token
 * and a second callback.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;
import android.os.Looper;

import com.evronia.yayagushi.social.auth.factory.ClientAuthFactory;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12 (third-party login): the QQ sign-in stand-in in stubs/ has no QQ app to hand over to;
 * its "not installed" answer reaches the listener of the app's auth client as a failure, never as
 * a token.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthQQClientTest {

    @Test
    public void qqNotInstalledReachesListenerAsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Text entries let a single assertion check both which callback ran and for which
        // platform.
        final List<String> results = new ArrayList<>();
        BaseAuthClient client = ClientAuthFactory.createClient(activity, 0, new OnClientAuthListener() {
            @Override
            public void onSuccess(int platform, AuthBaseToken token) {
                results.add("success " + platform);
            }

            @Override
            public void onFailure(int platform, String message) {
                results.add("failure " + platform);
            }
        }, null);
        client.authorize();
        // Callbacks posted to the main looper run here, before the results are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("failure 0", results.get(0));
    }
}
