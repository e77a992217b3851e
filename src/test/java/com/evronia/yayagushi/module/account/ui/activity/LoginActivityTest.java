/*
 * Drives LoginActivity end to end with Robolectric against the server reached through
 * appSession.server(), and reads that server's own logs over HTTP to learn what the app sent. The
 * code-login test presses the countdown to open the picture verify dialog, feeds its script bridge
 * a passed-captcha message, polls the SMS log for the code, then logs in and checks the stored
 * session and token. The password test first registers the phone through the server so an account
 * exists, then tries another password on the page LoginActivity starts. Both wait in bounded loops
 * of Screens.idle, because replies arrive on the looper later.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dalsanex.ixrovik.lib.picverifycode.webview.JsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12 (account) through LoginActivity as the app opens it, against the stub API server: code
 * login through the picture verify code and the SMS code the server sent; a wrong password on the
 * password page that LoginActivity opens shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Both tests use this number: smsCode and the registration requests query the server with it,
     * and the code-login test expects it back as the signed-in account.
     */
    private static final String PHONE = "13800000002";
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void codeLoginThroughPictureAndSmsCodeSignsIn() throws Exception {
        // Captured before any login so the end of the test can compare it with the token the
        // signed-in user gets.
        String deviceToken = AccountHelper.getToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        // With a phone entered, the countdown opens the picture verify dialog; the idle lets the
        // fragment transaction commit before the dialog is looked up by its tag.
        login.findViewById(R.id.countdown_tv).performClick();
        Screens.idle(200);

        // The captcha page passes: it calls the dialog's JS interface as the page's script would.
        DialogFragment captcha = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("PicVerifyCodeFragment");
        // The WebView's shadow returns the object registered under that bridge name, so the test
        // can call it directly without the page ever running.
        JsInterface bridge = (JsInterface) shadowOf((android.webkit.WebView) captcha.getView().findViewById(
                dalsanex.ixrovik.lib.picverifycode.R.id.webview)).getJavascriptInterface("_YayaJSBridge");
        // The message carries ticket, randstr and callbackId in the shape the page's callback
        // uses; after this the test expects the server's SMS log to fill.
        bridge.call("invoke", "callCaptcha", "{\"data\":{\"ticket\":\"t-1\",\"randstr\":\"r-1\"},\"callbackId\":\"__tscb__1\"}");
        String code = null;
        // Polls at most 30 times at 100 ms each, about 3 s of looper time; smsCode returns null
        // while the log is still empty, which keeps the loop going.
        for (int i = 0; i < 30 && code == null; i++) {
            Screens.idle(100);
            code = smsCode();
        }
        assertTrue("no SMS code sent", code != null);

        ((EditText) login.findViewById(R.id.code_et)).setText(code);
        // protocol_iv is clicked before login_bt, in the order a user would tap them.
        login.findViewById(R.id.protocol_iv).performClick();
        login.findViewById(R.id.login_bt).performClick();
        // Success finishes the activity, so isFinishing ends the wait; at most 50 × 100 ms.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            Screens.idle(100);
        }
        assertTrue(login.isFinishing());
        // toastText reads the text_tv inside the app's own toast layout, not a plain toast's
        // message.
        assertEquals(login.getString(R.string.tips_login_success), toastText());
        assertTrue(AccountHelper.isLogin());
        assertEquals(PHONE, AccountHelper.getUserInfo().account);
        // The signed-in user's token replaces the auto-registered device's.
        assertFalse(AccountHelper.getToken().isEmpty());
        assertNotEquals(deviceToken, AccountHelper.getToken());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The order counts: smsCode() is evaluated after the first request, so registration uses
        // the code just sent, and the account exists with password right123 before wrong123 is
        // tried.
        stub("/story/common/sendVerifyCode?bizId=" + PHONE);
        stub("/story/user/phoneReg?phone=" + PHONE + "&pwd=right123&verifyCode=" + smsCode());
        // The splash loads the server's error list, from which the app takes its messages.
        ErrorCodeHelper.instance = null;
        ErrorCodeHelper.getInstance().loadErrorCodes();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tap starts AccountLoginActivity; Robolectric records that intent instead of
        // launching it, so the page is built from it here.
        login.findViewById(R.id.ll_pwd_bg).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        page.phoneEdit.setText(PHONE);
        page.pwdEdit.setText("wrong123");
        page.findViewById(R.id.protocol_iv).performClick();
        page.findViewById(R.id.login_bt).performClick();
        // Stops once the toast text equals the server's message; at most 50 × 100 ms.
        for (int i = 0; i < 50 && !"密码错误".equals(toastText()); i++) {
            Screens.idle(100);
        }
        assertEquals("密码错误", toastText());
        assertFalse(page.isFinishing());
        assertFalse(AccountHelper.isLogin());
    }

    /**
     * Returns null when no toast has been shown or it has no custom view, so polling loops can
     * call it before any toast exists.
     */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_tv)).getText().toString();
    }

    /** The last code the server's SMS log shows for the phone, as the phone would receive it. */
    private String smsCode() throws Exception {
        // Reads data.codes from the server's reply; element 0 is taken as the latest code and an
        // empty array yields null.
        JsonArray codes = JsonParser.parseString(stub("/stub/sms?phone=" + PHONE))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("codes");
        return codes.size() == 0 ? null : codes.get(0).getAsJsonObject().get("code").getAsString();
    }

    /**
     * GETs a path on the test server and returns the reply parsed as JSON and written back to a
     * string; try-with-resources closes the stream even when parsing throws.
     */
    private String stub(String path) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(appSession.server().baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).toString();
        }
    }
}
