package com.evronia.yayagushi.module.webview.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.YaYaJsInterface;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18 (web pages with the JS bridge): a page opened as the app opens web pages calls the app's
 * JS interface as its script would (Robolectric's WebView runs no script), and the call does its
 * job: the page's title is shown and answered; a login request opens the login page, whose OK
 * result answers the page's callback. A failed image keeps the page shown; a cancelled crop answers
 * the page's picture request with a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void pageCallsSetTitleAndAskForLogin() {
        WebViewActivity page = openPage();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        YaYaJsInterface bridge = (YaYaJsInterface) shadow.getJavascriptInterface("_YayaJSBridge");

        bridge.call("setData", "TITLE", "{\"data\":{\"title\":\"亲子活动\"},\"callbackId\":\"__cb_1\"}");
        Screens.idle(100);
        assertTrue(Screens.texts(page).contains("亲子活动"));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:YayaJSBridge.callbacks['__cb_1']("));

        bridge.call("invoke", "login", "{\"callbackId\":\"__cb_2\"}");
        Screens.idle(100);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("__cb_2", login.getStringExtra("callbackId"));
        // The login page hands its own intent back on success.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, login);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:YayaJSBridge.callbacks['__cb_2']("));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("\"status\":0"));
    }

    @Test
    public void failedImageKeepsPageAndLaterPageLoadsAfterFailedPage() {
        String url = appSession.server().baseUrl() + "/stub";
        WebViewActivity page = openPage();
        WebView webView = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An image of the page fails, then the page finishes: the page is shown.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, request(url + "/a.png", false), error());
        client.onPageFinished(webView, url);
        Screens.idle(100);
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The page itself fails: the error view shows; the next page that loads is shown again.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, request(url, true), error());
        client.onPageFinished(webView, url);
        Screens.idle(100);
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageStarted(webView, url + "/next", null);
        client.onPageFinished(webView, url + "/next");
        Screens.idle(100);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void cancelledCropAnswersThePageWithFailure() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's file paths were fixed at its first start in this run: shared storage is there.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Cfg.sdRoot));
        WebViewActivity page = openPage();
        ShadowWebView shadow = shadowOf((WebView) page.findViewById(R.id.webview));
        YaYaJsInterface bridge = (YaYaJsInterface) shadow.getJavascriptInterface("_YayaJSBridge");

        bridge.call("invoke", "takePicture", "{\"callbackId\":\"__cb_3\"}");
        Screens.idle(100);
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(page).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:YayaJSBridge.callbacks['__cb_3']("));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("\"status\":1"));
    }

    /** Opens the stub server's page as the app opens a web page (jump type 26). */
    private WebViewActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        JumpManager.jumpToWebViewWithShare(app, 26, appSession.server().baseUrl() + "/stub", "活动", false);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
