/*
 * Hosts a web page in a WebView with a title bar, share and play-state icons, loading and error
 * states, and a two-way JavaScript bridge; several paths cast the host activity to
 * WebViewActivity. Page scripts reach native code through the "_YayaJSBridge" interface object.
 * Native code answers by evaluating "YayaJSBridge.callbacks[id](json)" against a callback table
 * that an injected script keeps in the page. Bridge work is passed to WebViewHandler as numbered
 * messages that drive the title bar, dialogs, login, sharing, payment and VIP results. The
 * callbackId field links a pending JS request to the answer later built in onActivityResult, a
 * permission callback or a share EventBus event.
 */
package com.evronia.yayagushi.module.webview.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor;

import com.google.gson.Gson;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.ShareEventReceive;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.event.VipSwapSuccessEvent;
import com.evronia.yayagushi.event.WapPayResultEvent;
import com.evronia.yayagushi.model.JsCallback;
import com.evronia.yayagushi.model.JsDataResult;
import com.evronia.yayagushi.model.JsShareCallback;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.module.account.ui.activity.BaseEditActivity;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.module.webview.DefaultWebViewClient;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.AddShareService;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.social.event.ShareState;
import com.evronia.yayagushi.social.share.client.BaseShareClient;
import com.evronia.yayagushi.social.share.factory.ClientShareFactory;
import com.evronia.yayagushi.social.share.helper.ClientShareHelper;
import com.evronia.yayagushi.social.share.listener.OnClientShareListener;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.evronia.yayagushi.social.share.model.ClientExtra;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.EulaUtil;
import com.evronia.yayagushi.utils.ImageUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.YaYaJsInterface;
import com.evronia.yayagushi.view.PlayStateView;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseFragment implements YaYaJsInterface.YaYaJsInterfaceRealize, OnClientShareListener, PermissionCallback {

    /**
     * Static join point descriptors and cached MediaPlayApply annotations used by jumpToSearch and
     * finish; the descriptors are built once in the static initializer, and each annotation is
     * looked up on the first call that needs it.
     */
    private static JoinPoint.StaticPart jumpToSearchStaticPart;
    private static Annotation jumpToSearchAnnotation;
    private static JoinPoint.StaticPart finishStaticPart;
    private static Annotation finishAnnotation;

    private UiStateService uiStateService;
    private Group titleBarGroup;
    private View titleBarBackground;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private LinearLayout rightLayout;
    private WebView webView;
    private ImageView backgroundImage;

    private PlayStateView playStateView;

    /**
     * Read from the "publish_type" argument (0 when absent) and passed on to AddShareService.
     */
    private int publishType;
    private boolean needShareButton;
    /**
     * Set when a main-frame load error is reported, cleared when a page starts or the error view
     * retries; while set, progress 100 and page finish show the error state instead of content,
     * and received titles are ignored.
     */
    private boolean loadError = false;

    private String title;
    private String url = "";
    private String shareContent;
    /**
     * Last state name passed to updateLoadState ("content", "error", or null before the first
     * update); the delayed network check reads it so it never replaces content that is already
     * shown.
     */
    private String loadState;
    private String iconUrl;
    /**
     * JS callback id for the most recent camera, login or share request; a newer request
     * overwrites it, so this field only ever holds the id of the latest one.
     */
    private String callbackId;
    /**
     * Page URL recorded at each page finish; retry, copy and share content still use url, the
     * address the fragment was opened with.
     */
    private String currentUrl;

    /**
     * Created with the fragment and handed to YaYaJsInterface; its queue is emptied in
     * onDestroyView.
     */
    private WebViewHandler handler = new WebViewHandler(this);

    /**
     * Kept after share() so onQQCallbackEvent can forward activity results to the client that
     * started the share.
     */
    private BaseShareClient shareClient;

    /**
     * Set by handler message 9 and passed to the share dialog builder in showShareDialog.
     */
    private JsCallback.JsData jsData;
    private JsShareCallback.JsShareData jsShareData;

    /**
     * Rebuilt whenever a title is received or JS share data arrives; stays null until one of those
     * happens, and shareWithBitmap does nothing while it is null.
     */
    private ClientContent clientContent;

    /**
     * Set from the dialog type in showShareDialog; startAddShareService only reports shares whose
     * type is 1.
     */
    private int shareType;
    /**
     * Channel chosen in the share dialog, recorded in shareWithBitmap and sent to AddShareService
     * after a successful share.
     */
    private int shareChannel;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // Each descriptor names a no-argument void method of this class, jumpToSearch and finish
        // respectively, so MediaPlayAspect receives them as method executions.
        Factory factory = new Factory("WebViewFragment.java", WebViewFragment.class);
        jumpToSearchStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToSearch", "com.evronia.yayagushi.module.webview.ui.fragment.WebViewFragment", "",
                        "", "", "void"), 507);
        finishStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finish", "com.evronia.yayagushi.module.webview.ui.fragment.WebViewFragment", "", "",
                        "", "void"), 797);
    }

    /**
     * 初始化
     *
     * @param bundle bundle
     * @return WebViewFragment
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        // Arguments are read in onCreate under the keys need_share_btn, url, title and
        // publish_type.
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fragment still starts: the share button is shown, url and title
        // are empty, and publishType stays 0.
        if (arguments != null) {
            // The share button defaults to shown when the key is missing; url and title default to
            // empty strings, never null.
            needShareButton = arguments.getBoolean("need_share_btn", true);
            url = arguments.getString("url", "");
            title = arguments.getString("title", "");
            publishType = arguments.getInt("publish_type");
        } else {
            needShareButton = true;
            url = "";
            title = "";
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before initStateView wraps the WebView and before
        // initWebView configures it, and the clients and bridge are installed before loadUrl so
        // the first page's callbacks are seen. The loading state stays until a progress or
        // page-finish callback replaces it.
        View view = inflater.inflate(R.layout.webview_frg_layout, container, false);
        initView(view);
        bindButtonListeners();
        initStateView();
        initWebView();
        uiStateService.showStateOnMainThread("loading");
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending 5-second network checks and queued bridge messages so none of them run
        // against views being torn down.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is detached from its parent and emptied before destroy(), then nulled;
            // later paths that check webView for null skip it.
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (uiStateService != null) {
            uiStateService.release();
        }
    }

    private void initView(View view) {
        bindViews(view);
        titleView.setText(title);
        // The share icon is added while rightLayout is still empty, so createShareIcon gives it no
        // left margin; the play state view is added after it.
        if (needShareButton) {
            rightLayout.addView(createShareIcon());
            if (getContext() != null) {
                playStateView = new PlayStateView(getContext());
                playStateView.setImageStyle(1);
                rightLayout.addView(playStateView);
            }
        }
        // A "navbar=0" query parameter hides the title bar and close button from the start;
        // handler messages 0 and 1 can show or hide the bar again later.
        if (isNavbarHidden()) {
            titleBarGroup.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    public boolean isNavbarHidden() {
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split("\\?");
            if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                String[] params = array[1].split("&");
                for (String temp : params) {
                    if (!TextUtils.isEmpty(temp) && temp.startsWith("navbar")) {
                        array = temp.split("=");
                        if (array.length > 1) {
                            return TextUtils.equals("0", array[1]);
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void bindViews(View view) {
        titleBarGroup = view.findViewById(R.id.group_web_view_title_bar);
        titleBarBackground = view.findViewById(R.id.view_title_bar_bg);
        backButton = view.findViewById(R.id.iv_back);
        closeButton = view.findViewById(R.id.iv_close);
        rightLayout = view.findViewById(R.id.right_layout);
        titleView = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.webview);

        backgroundImage = view.findViewById(R.id.iv_bg);
        // Whenever the host is still alive it is cast to WebViewActivity, so the fragment must be
        // hosted by one; isVerticalFromUrl selects the vertical or common artwork for both the
        // page background and the title bar.
        if (!Utils.isActivityGone(getActivity())) {
            boolean isVertical = ((WebViewActivity) getActivity()).isVerticalFromUrl();
            backgroundImage.setImageResource(isVertical ? R.drawable.vertical_bg : R.drawable.common_bg);
            titleBarBackground.setBackgroundResource(isVertical ? R.drawable.pic_nvebar_vertical : R.drawable.img_nevbar);
        }
    }

    private void bindButtonListeners() {
        // Back steps through WebView history before closing the activity; the close button closes
        // it straight away.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化错误页和加载页
     */
    private void initStateView() {
        // The error view's orientation comes from isVertical() of a WebViewActivity host and is
        // false for any other host.
        boolean isVertical = getActivity() instanceof WebViewActivity ? ((WebViewActivity) getActivity()).isVertical() : false;
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("error", new ErrorView(isVertical, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the error flag first so the new load's progress and finish
                // callbacks can show content again; it reloads the original url rather than
                // currentUrl.
                if (webView != null) {
                    loadError = false;
                    webView.loadUrl(url);
                }
            }
        }));
        builder.addState("loading", new LoadingView());
        uiStateService = builder.build();
        // Wrapping lets the service show a registered state view in place of the WebView; "error"
        // and "loading" are the names later passed to showStateOnMainThread.
        uiStateService.wrap(webView);
    }

    private View createShareIcon() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.button_share_nevbar);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(0, null);
            }
        });
        // A freshly created ImageView has no layout params, so new wrap-content params are made;
        // the 24 dimen left margin applies only when rightLayout already has children, and the
        // icon is sized square from dimen_42.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if(rightLayout.getChildCount()==0){
            layoutParams.leftMargin = 0;
        }else{
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        }
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_42);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_42);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * 根据加载状态更新页面状态
     *
     * @param loadState 加载状态
     */
    private void updateLoadState(String loadState) {
        // The state is stored even when the service is missing, so the delayed network check still
        // sees the latest value.
        this.loadState = loadState;
        if (uiStateService == null) {
            return;
        }
        // "content" restores the wrapped WebView; any other name is shown as the registered state
        // view.
        if ("content".equals(loadState)) {
            uiStateService.restoreContentOnMainThread();
        } else {
            uiStateService.showStateOnMainThread(loadState);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        initWebSettings();
        initWebViewClient();
        initChromeClient();
        // Settings and both clients are installed before the bridge object is added.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Below API 17 the three named JavaScript interfaces are removed; a failure while removing
        // them is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The name "_YayaJSBridge" must match what the injected script calls as
        // _YayaJSBridge.call(method, type, params); the handler is passed in so the bridge can
        // post messages back to this fragment.
        webView.addJavascriptInterface(new YaYaJsInterface(getActivity(), this, handler), "_YayaJSBridge");
    }

    /**
     * 设置webview的配置项
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on; text zoom is fixed at 100 so the system font scale
        // does not resize page text, and wide viewport with overview mode fits the page to the
        // screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setNeedInitialFocus(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // From API 21 the WebView uses compatibility mode for mixed secure and insecure
            // content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置UA
        if(getActivity()!=null && EulaUtil.isEulaAccepted(getActivity())){
            // The user agent suffix is appended only after the EULA is accepted; otherwise the
            // default user agent is kept.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + WebViewJSUtil.getUserAgentSuffix(getActivity()));
        }
    }

    private void initWebViewClient() {
        webView.setWebViewClient(new DefaultWebViewClient(getActivity()) {
            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for every resource, so the injection runs many times per
                // page.
                super.onLoadResource(view, url);
                // The script returns early when window.YayaJSBridge.invoke already exists, so each
                // page keeps one bridge and one callback table. getData, setData, openWebview,
                // openNative and invoke all go through _callNative, which stores the callback
                // under ids such as "__yycb__1", "__yycb__2", and sends JSON {data, callbackId}
                // with a method and type to native code. It then dispatches a "YayaJSBridgeReady"
                // event carrying the bridge.
                if (null != webView) {
                    // 注入 YayaJSBridge 桥接脚本
                    webView.loadUrl("javascript:!(function () {\n    if(window.YayaJSBridge && window.YayaJSBridge.invoke) return;\n    var _callbackId = 1;\n    var _callbacks = {};\n    function _objToJson (obj) {\n        var str = '';\n        try {\n            str = JSON.stringify(obj);\n        } catch (e) {}\n        return str;\n    }\n    function _jsonToObj (str) {\n        var obj = {};\n        try {\n            obj = JSON.parse(str);\n        } catch (e) {}\n        return obj;\n    }\n    function _callNative (method, type, params, callback) {\n        var _callback = callback || function (data) {};\n        var id = _setCallback(_callback);\n        var _params = {};\n        _params.data = params;\n        _params.callbackId = id;\n        var params = _objToJson(_params);\n        try {\n            _YayaJSBridge.call(method, type, params);\n        } catch (e) {}\n    }\n    function _setCallback (callback) {\n        var id = '__yycb__' + (_callbackId++);\n        _callbacks[id] = callback;\n        return id;\n    }\n    function _getData (type, extraParams, callback) {\n        _callNative('getData', type, extraParams, callback);\n    }\n    function _setData (type, data, callback) {\n        _callNative('setData', type, data, callback);\n    }\n    function _openWebview (mInitialUrl, params) {\n        _callNative('openWebview', mInitialUrl, params);\n    }\n    function _openNative (type, params) {\n        _callNative('openNative', type, params);\n    }\n    function _invoke (action, data, callback) {\n        _callNative('invoke', action, data, callback);\n    }\n    var YayaJSBridge = window.YayaJSBridge = {\n        getData: _getData,\n        setData: _setData,\n        openWebview: _openWebview,\n        openNative: _openNative,\n        invoke: _invoke,\n        callbacks: _callbacks\n    };\n    var doc = document;\n    var readyEvent = doc.createEvent('Events');\n    readyEvent.initEvent('YayaJSBridgeReady');\n    readyEvent.bridge = YayaJSBridge;\n    doc.dispatchEvent(readyEvent);\n})();");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The URL is recorded and close-button visibility refreshed, since the history may
                // have grown with this page.
                currentUrl = url;
                updateBackVisibility();
                // Content is shown only when no main-frame error occurred and the network is
                // connected; otherwise the error state is shown.
                if (!loadError && NetUtil.isNetConnected(WebViewFragment.this.getActivity())) {
                    updateLoadState("content");
                } else {
                    updateLoadState("error");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The error flag is reset for each new page, and each page start posts its own
                // check: after 5 s, if content is still not shown and there is no network, the
                // error state is shown.
                loadError = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!"content".equals(loadState)
                                && WebViewFragment.this.getActivity() != null
                                && !NetUtil.isNetConnected(WebViewFragment.this.getActivity())) {
                            updateLoadState("error");
                        }
                    }
                }, 5000L);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for subresources are ignored; only a main-frame failure marks the page as
                // failed.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }
        });
    }


    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (uiStateService != null) {
                    // At progress 100 the same content-or-error decision as in onPageFinished is
                    // made, so whichever callback arrives first switches the state.
                    if (newProgress == 100) {
                        if (!loadError && NetUtil.isNetConnected(getActivity())) {
                            updateLoadState("content");
                            loadError = false;
                        } else {
                            updateLoadState("error");
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title, or any title received after an error, keeps the previous one;
                // the view is still refreshed and the share content rebuilt with whatever title is
                // current.
                if (!TextUtils.isEmpty(title) && !loadError) {
                    WebViewFragment.this.title = title;
                }
                titleView.setText(WebViewFragment.this.title);
                clientContent = buildShareContent();
            }
        });
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the fragment. The weak reference keeps queued messages from holding the fragment,
     * and messages are dropped once it is collected or its activity is gone.
     */
    private static class WebViewHandler extends Handler {
        WeakReference<WebViewFragment> ref;

        WebViewHandler(WebViewFragment frg) {
            ref = new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewFragment frg = ref.get();
            if (frg == null || Utils.isActivityGone(frg.getActivity())) {
                return;
            }
            // Read when each message is handled, so it can be null after onDestroyView;
            // handleCallJs checks for that.
            WebView webView = frg.webView;
            switch (msg.what) {
                // 显示标题栏
                case 0:
                    frg.titleBarGroup.setVisibility(View.VISIBLE);
                    frg.updateBackVisibility();
                    break;
                // 隐藏标题栏
                case 1:
                    frg.titleBarGroup.setVisibility(View.GONE);
                    frg.closeButton.setVisibility(View.GONE);
                    break;
                // 关闭页面
                case 2:
                    frg.finish();
                    break;
                // 确认对话框
                case 3:
                    handleShowDialog(msg, frg);
                    break;
                // 回调js
                case 4:
                    handleCallJs(msg, webView);
                    break;
                // 设置标题
                case 5:
                    String title = (String) msg.obj;
                    frg.titleView.setText(title);
                    break;
                // 提示
                case 6:
                    ToastUtil.showCustomToast((String) msg.obj);
                    break;
                // 登录
                case 7:
                    handleLogin(msg, frg);
                    break;
                // 分享
                case 8:
                    handleShare(msg, frg);
                    break;
                // 分享弹窗数据
                case 9:
                    frg.jsData = (JsCallback.JsData) msg.obj;
                    break;
                // 支付结果
                case 10:
                    handlePayResult(msg.obj, frg);
                    break;
                // 会员兑换结果
                case 11:
                    onVipSwapResult(msg.obj, frg);
                default:
                    break;
            }
        }
    }

    /**
     * Posts VipSwapSuccessEvent only when the result flag is true; no reply goes back to the page.
     */
    private static void onVipSwapResult(Object obj, WebViewFragment frg) {
        JsCallback.JsData data = (JsCallback.JsData) obj;
        if (data.result)
            EventBus.getDefault().post(new VipSwapSuccessEvent());
    }

    /**
     * The data string is inserted as a JavaScript expression, so it must already be a JSON or JS
     * literal. Example: callbackId "__yycb__3" and data {"status":0} give
     * javascript:YayaJSBridge.callbacks['__yycb__3']({"status":0}). Nothing happens when the
     * WebView is null.
     */
    private static void handleCallJs(Message msg, WebView webView) {
        if (webView != null) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            String callbackId = bundle.getString("callbackId");
            webView.loadUrl("javascript:YayaJSBridge.callbacks['" + callbackId + "'](" + data + ")");
        }
    }

    /**
     * Broadcasts the order status and tips as WapPayResultEvent, then closes the host activity, so
     * a payment result always ends this page.
     */
    private static void handlePayResult(Object obj, WebViewFragment frg) {
        JsCallback.JsData data = (JsCallback.JsData) obj;
        EventBus.getDefault().post(new WapPayResultEvent(data.orderStatus, data.tips));
        if (frg.getActivity() != null) {
            frg.getActivity().finish();
        }
    }

    private static void handleShare(final Message msg, WebViewFragment frg) {
        processShareMessage(msg, frg);
    }

    private static void handleShowDialog(Message msg, WebViewFragment frg) {
        showConfirmDialog(msg, frg);
    }

    private static void handleLogin(Message msg, WebViewFragment frg) {
        startLogin(msg, frg);
    }

    /**
     * 判断是否需要关闭当前页，以及回退操作
     *
     * @return true:结束当前页；false：不做操作
     */
    private boolean goBackOrFinish() {
        // A null history list returns false. A current index below 1 means there is no earlier
        // entry, so the activity is closed and true is returned; otherwise the caller steps back
        // itself.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null) {
            if (webBackForwardList.getCurrentIndex() < 1) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * 更新是否显示关闭按钮
     */
    private void updateBackVisibility() {
        // The close button appears only when the WebView has history to go back to and the title
        // bar background is visible, so a hidden navbar keeps it hidden.
        if (webView != null && webView.canGoBack() && titleBarBackground.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The share target is the original url, not currentUrl; the extra data is of type UNKNOW with
     * empty entity and owner names, and jsShareData may still be null.
     */
    private ClientContent buildShareContent() {
        String content = shareContent;
        return ClientShareHelper.getInstance().createContent().targetUrl(url)
                .iconUrl(iconUrl)
                .title(title)
                .content(content)
                .jsShareInfo(jsShareData)
                .fromWeb(true)
                .extraData(new ClientExtra(ClientExtra.Type.UNKNOW).entityName("").ownerName(""));
    }

    @Override
    public void updateShareData(JsShareCallback.JsShareData shareData) {
        this.jsShareData = shareData;
        this.clientContent = buildShareContent();
    }

    @Override
    public void onShareResult(int code, String msg) {
        ((WebViewActivity) getActivity()).onFragmentResume();
    }

    private void startAddShareService() {
        // Only shares of type 1 are reported; the service also gets the publish type, the chosen
        // channel, fixed zero values and the current time in milliseconds as a string.
        if (getActivity() != null && shareType == 1) {
            Intent intent = AddShareService.createIntent(getActivity(), shareType, publishType, 0L, 0, 0L, shareChannel, String.valueOf(System.currentTimeMillis()));
            getActivity().startService(intent);
        }
    }

    /**
     * Does not navigate itself: it builds a join point, wraps this fragment and the join point in
     * a closure, and hands both to MediaPlayAspect.playApplySound with this method's
     * MediaPlayApply annotation. The annotation is looked up by reflection on the first call and
     * cached. openSearchPage is reached only through that closure, and any throwable is rethrown
     * unchanged through sneakyThrow.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpToSearch() {
        try {
            JoinPoint joinPoint = Factory.makeJP(jumpToSearchStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new OpenSearchPageClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = jumpToSearchAnnotation;
            if (annotation == null) {
                annotation = WebViewFragment.class.getDeclaredMethod("jumpToSearch").getAnnotation(MediaPlayApply.class);
                jumpToSearchAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * jumpToSearch 的方法体，由切面回调执行
     */
    public static final void openSearchPage(WebViewFragment frg, JoinPoint joinPoint) {
        // Starts the JumpUtils target built for parameter value 3 with the fragment's context.
        JumpUtils.getInstance().newParameterValueForType(3).start(frg.getContext());
    }

    /**
     * Follows the same pattern as jumpToSearch, with finishActivity as the body reached through
     * the closure; it closes the host activity, not just this fragment.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finish() {
        try {
            JoinPoint joinPoint = Factory.makeJP(finishStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new FinishActivityClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishAnnotation;
            if (annotation == null) {
                annotation = WebViewFragment.class.getDeclaredMethod("finish").getAnnotation(MediaPlayApply.class);
                finishAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * finish 的方法体，由切面回调执行
     */
    public static final void finishActivity(WebViewFragment frg, JoinPoint joinPoint) {
        // Does nothing once the fragment is detached and has no activity.
        Activity activity = frg.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQCallbackEvent(QQCallbackEvent callbackEvent) {
        // The QQ SDK result is forwarded to the client that started the current share; it is
        // ignored when no share has started.
        if (null != shareClient) {
            shareClient.onActivityResult(callbackEvent.getRequestCode(), callbackEvent.getResultCode(), callbackEvent.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareState shareState) {
        if (getContext() != null) {
            // A non-empty tip is shown as a toast. The page gets a failure answer when there is no
            // callback id or the status is non-zero, with an empty tip replaced by the
            // tips_share_error string; status 0 with an id gets a success answer.
            String errMsg = ShareEventReceive.getShareResultTip(getContext().getApplicationContext(), shareState);
            if (!StringUtil.isEmptyOrNull(errMsg)) {
                ToastUtil.showCustomToast(errMsg);
            }

            if (TextUtils.isEmpty(callbackId) || shareState.status != 0) {
                sendShareResult(false, 1, TextUtils.equals(errMsg, "") ? getResources().getString(R.string.tips_share_error) : errMsg);
            } else {
                sendShareResult(true, 0, "");
            }

            // Any successful share also triggers the AddShareService report, which itself only
            // proceeds for share type 1.
            if(shareState.status==0){
                startAddShareService();
            }
        }
    }

    @Override
    public void takePicture(String callbackId) {
        // Flow: camera permission, then capture (request 2000), then crop (3000), then
        // sendImageBase64 answers this callback id.
        this.callbackId = callbackId;
        PermissionsUtil.getInstance().requestPermissions(getActivity(), WebViewFragment.this, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionResult(Permission permission) {
        if (permission.granted) {
            if (Manifest.permission.CAMERA.equals(permission.name)) {
                //判断SD卡是否可用
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // The camera writes the full image to the albumPath file URI. When permission
                    // is denied or storage is not mounted, nothing is launched and the page gets
                    // no answer.
                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getFileUri(getActivity(), BaseEditActivity.albumPath));
                    startActivityForResult(mIntent, 2000);
                }
            } else if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2000 is capture, 3000 crop and 10003 login. A failed capture or crop
        // answers with status 1 and the message "拍照失败"; a successful login answers with status 0
        // and the user's profile.
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    launchCrop();
                } else {
                    sendLoginResult(data, 1, "拍照失败");
                }
                break;
            case 3000:
                if (resultCode == Activity.RESULT_OK) {
                    sendImageBase64();
                } else {
                    sendLoginResult(null, 1, "拍照失败");
                }
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    sendLoginResult(data, 0, "");
                } else {
                    sendLoginResult(data, 1, getResources().getString(R.string.error_tips_login_faild));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 组装当前用户信息
     */
    @NonNull
    private JsDataResult.JsResult buildUserInfoResult() {
        // Fields are copied one by one from AccountHelper.getUserInfo(), which is dereferenced
        // directly and so must return a user.
        JsDataResult.JsResult result = new JsDataResult.JsResult();
        UserInfo userInfo = AccountHelper.getUserInfo();
        result.account = userInfo.account;
        result.areaIds = userInfo.areaIds;
        result.areaName = userInfo.areaName;
        result.birthday = userInfo.birthday;
        result.countryName = userInfo.countryName;
        result.cover = userInfo.cover;
        result.description = userInfo.description;
        result.familyRole = userInfo.familyRole;
        result.nickName = userInfo.nickName;
        result.phone = userInfo.phone;
        result.proName = userInfo.proName;
        result.sex = userInfo.sex;
        result.userFlag = userInfo.userFlag;
        result.userId = userInfo.userId;
        result.wxName = userInfo.wxName;
        result.encryptUserId = userInfo.encryptUserId;
        return result;
    }

    /**
     * When an intent is given, callbackId is replaced by its "callbackId" extra (the one
     * startLogin stored) and the user profile is attached; otherwise the existing id is answered
     * with an empty result. Example: a successful login sends status 0, msg "" and the profile,
     * serialized by Gson into callbacks[id](json).
     */
    private void sendLoginResult(Intent intent, int status, String msg) {
        JsDataResult data = new JsDataResult();
        if (intent != null) {
            callbackId = intent.getStringExtra("callbackId");
            data.data = buildUserInfoResult();
        } else {
            data.data = new JsDataResult.JsResult();
        }
        data.status = status;
        data.msg = msg;
        data.callbackId = callbackId;

        String resultStr = new Gson().toJson(data);
        String jsStr = "javascript:YayaJSBridge.callbacks['" +
                callbackId + "'](" + resultStr + ")";
        webView.loadUrl(jsStr);
    }

    private void launchCrop() {
        // Uses the system crop action on the captured albumPath image at a 1:1 ratio and 720x720
        // output, written as JPEG to cropPath. return-data is false, so the result is read back
        // from that file. From API 24 the intent also grants read permission on the URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri filePath = Utils.getFileUri(getActivity(), BaseEditActivity.albumPath);
        intent.setDataAndType(filePath, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BaseEditActivity.cropPath)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3000);
    }

    private void sendImageBase64() {
        if (!Utils.isActivityGone(getActivity())) {
            // The result is skipped when the decoded bitmap is null or has zero height, in which
            // case the page gets no answer.
            Bitmap bitmap = Utils.decodeBitmapFromUri(getActivity(), Utils.getFileUri(getActivity(), BaseEditActivity.cropPath));
            if (bitmap != null && bitmap.getHeight() != 0) {
                String base64Data = Utils.bitmapToBase64(bitmap);
                // Newlines are stripped so the base64 text stays on one line inside the
                // javascript: URL; the page receives it as a "data:image/jpeg;base64," data URI.
                base64Data = base64Data.replace("\n", "");
                JsDataResult.JsResult result = new JsDataResult.JsResult();
                result.data = "data:image/jpeg;base64," + base64Data;
                JsDataResult data = new JsDataResult();
                data.data = result;
                data.status = 0;
                data.msg = "";
                data.callbackId = callbackId;

                String resultStr = new Gson().toJson(data);
                String jsStr = "javascript:YayaJSBridge.callbacks['" +
                        this.callbackId + "'](" + resultStr + ")";
                webView.loadUrl(jsStr);
            }
        }
    }

    private static void processShareMessage(Message msg, WebViewFragment frg) {
        // Only JsShareCallback payloads are handled. Share type and image URL are read only when
        // defaults are present; otherwise type 0 and no image URL are used.
        if (msg.obj instanceof JsShareCallback) {
            JsShareCallback share = (JsShareCallback) msg.obj;
            frg.callbackId = share.callbackId;
            JsShareCallback.JsShareData data = share.data;
            int shareType = 0;
            String imagePicUrl = null;
            if (data != null) {
                JsShareCallback.Common defaults = data.defaults;
                if (defaults != null) {
                    imagePicUrl = defaults.imageUrl;
                    shareType = data.shareType;
                }
            }
            frg.showShareDialog(shareType, imagePicUrl);
        }
    }

    private void sendShareResult(boolean shareStatus, int status, String msg) {
        // The answer is sent to the current callbackId field with a shareStatus flag, a status
        // code and a message, in the same callbacks[id](json) form as the other replies.
        JsDataResult.JsResult result = new JsDataResult.JsResult();
        result.shareStatus = shareStatus;
        JsDataResult data = new JsDataResult();
        data.data = result;
        data.status = status;
        data.msg = msg;
        data.callbackId = callbackId;

        String resultStr = new Gson().toJson(data);
        String jsStr = "javascript:YayaJSBridge.callbacks['" +
                callbackId + "'](" + resultStr + ")";
        webView.loadUrl(jsStr);
    }

    private static void showConfirmDialog(Message msg, final WebViewFragment frg) {
        if (frg == null || frg.getActivity() == null) {
            return;
        }
        Bundle bundle = msg.getData();
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        // The callback id is taken from the message and captured by both listeners, not from the
        // shared field, so this dialog answers the request that opened it.
        final String callbackId = bundle.getString("callbackId");

        new CustomDialogFragment.Builder()
                .setDlgTitle(title)
                .setDlgContent(content)
                .setLeftBtnClick(frg.getActivity().getResources().getString(R.string.confirm), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialog) {
                        dialog.dismiss();
                        sendConfirmResult(1, 0, "", callbackId, frg);
                    }
                })
                .setRightBtnClick(frg.getActivity().getResources().getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialog) {
                        dialog.dismiss();
                        sendConfirmResult(0, 1, frg.getActivity().getResources().getString(R.string.cancel), callbackId, frg);
                    }
                }).build()
                .show(frg.getActivity().getSupportFragmentManager(), "dialog_custom");
    }

    private static void sendConfirmResult(int isConfirm, int status, String msg, String callbackId, WebViewFragment frg) {
        JsDataResult.JsResult result = new JsDataResult.JsResult();
        result.isConfirm = isConfirm;
        JsDataResult data = new JsDataResult();
        data.data = result;
        data.status = status;
        data.msg = msg;
        data.callbackId = callbackId;

        String resultStr = new Gson().toJson(data);
        String jsStr = "javascript:YayaJSBridge.callbacks['" +
                callbackId + "'](" + resultStr + ")";
        // Uses the fragment's current WebView directly when the user taps a dialog button.
        frg.webView.loadUrl(jsStr);
    }

    private static void startLogin(Message msg, WebViewFragment frg) {
        // The message object is the JS callback id; it travels in the login intent so
        // sendLoginResult can read it back from the result intent.
        frg.callbackId = (String) msg.obj;
        Intent intent = new Intent(frg.getActivity(), LoginActivity.class);
        intent.putExtra("callbackId", frg.callbackId);
        frg.startActivityForResult(intent, 10003);
    }

    /**
     * 返回
     */
    public void goBack() {
        // With history, goBackOrFinish first checks whether there is an earlier entry; without
        // history, the host activity is closed.
        if (webView != null && webView.canGoBack()) {
            if (!goBackOrFinish()) {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    private void shareWithBitmap(boolean isImageUrl, int channel, Bitmap bitmap) {
        // Nothing happens before share content exists. An image share (type 1) needs both the
        // dialog's image flag and a bitmap; the bitmap is also saved to the app directory as
        // "yaya_web_share", and its local path is set only when the file exists. All other shares
        // use type 0.
        if (getActivity() != null && clientContent != null) {

            if (isImageUrl && bitmap != null) {
                File file = ImageUtils.saveBitmapToAppDir(getActivity(), "yaya_web_share", bitmap);
                clientContent.setShareType(1);
                clientContent.setShareBitmap(bitmap);
                if (file != null && file.exists()) {
                    clientContent.setLocalImgPath(file.getAbsolutePath());
                }
            } else {
                clientContent.setShareType(0);
            }
            shareChannel = channel;
            // Channels other than 0 and 1 show the downloading toast, and only inside a
            // WebViewActivity.
            if (channel != 0 && channel != 1 && getActivity() != null && getActivity() instanceof WebViewActivity) {
                ToastUtil.showCustomToast(getString(R.string.downloading_start_text));
            }
            // A new client is created for each share and kept in shareClient; this fragment
            // listens for its result.
            shareClient = ClientShareFactory.createShareClient(getActivity(), channel, clientContent);
            shareClient.setShareListener(WebViewFragment.this);
            shareClient.share();
        }
    }

    private void showShareDialog(int type, final String imagePicUrl) {
        if (null == getActivity())
            return;
        // The type is recorded for startAddShareService before the dialog is built; jsData and the
        // image URL are passed to the dialog.
        shareType = type;
        ShareWebDialogFragment.Builder builder = new ShareWebDialogFragment.Builder();
        builder.setCopyListener(new ShareWebDialogFragment.OnCopyClickListener() {
            @Override
            public void onCopy(ShareWebDialogFragment dialog) {
                if (getActivity() != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        // Copy places the original url on the clipboard through ClipboardMonitor,
                        // then confirms with a toast and closes the dialog.
                        ClipData clipData = ClipData.newPlainText("text", url);
                        ClipboardMonitor.setPrimaryClip(clipboardManager, clipData);
                        ToastUtil.showCustomToast(getResources().getString(R.string.tips_content_had_copyed));
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.setRefreshListener(new ShareWebDialogFragment.OnRefreshClickListener() {
            @Override
            public void onRefresh(ShareWebDialogFragment dialog) {
                if (webView != null) {
                    // Refresh reloads whatever page the WebView currently shows, not the original
                    // url.
                    webView.reload();
                    dialog.dismiss();
                }
            }
        });
        builder.setShareListener(new ShareWebDialogFragment.OnShareClickListener() {
            @Override
            public void onShare(boolean isImageUrl, int which, Bitmap bitmap, ShareWebDialogFragment dialog) {
                // The share listener passes the dialog's choice to shareWithBitmap, then closes
                // the dialog.
                shareWithBitmap(isImageUrl, which, bitmap);
                dialog.dismiss();
            }
        });
        builder.build(jsData, imagePicUrl).show(getActivity().getSupportFragmentManager(), "web_share_dialog");
    }
}
