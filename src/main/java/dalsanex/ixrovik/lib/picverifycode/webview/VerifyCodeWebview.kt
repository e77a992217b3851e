/*
 * A WebView subclass that hosts the captcha page: it stays transparent and hidden until a page
 * finishes loading, then injects the bridge script so the page can reach the JsInterface
 * registered by setJsBridge. Load failures are reported through the same onCaptchaCalled as
 * captcha calls, with an error text in callbackId and no data. setJsBridge, and setUa if used,
 * must be called before a URL is loaded so that page gets the interface, names and agent.
 */
package dalsanex.ixrovik.lib.picverifycode.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData
import dalsanex.ixrovik.lib.picverifycode.data.JsCallData
import dalsanex.ixrovik.lib.picverifycode.util.WebJsUtil

/**
 * WebView 封装
 * 负责 WebView 初始化、JS Bridge 注入、并处理页面加载回调
 */
class VerifyCodeWebview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Kept from setJsBridge to build the bridge script on each page finish and to report load
     * errors.
     */
    private var interfaceName: String? = null
    private var bridgeName: String? = null
    private var callback: JsInterface.IJsCallback? = null

    /**
     * Starts fully transparent and GONE; onPageFinished makes it visible, so nothing shows before
     * a page has finished loading.
     */
    init {
        setBackgroundColor(Color.parseColor("#00000000"))
        background.alpha = 0
        initWebSettings()
        visibility = View.GONE
    }

    private fun initWebSettings() {
        settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            textZoom = 100
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setNeedInitialFocus(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // HTTPS pages are never allowed to load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        initWebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {}
            override fun onProgressChanged(view: WebView, newProgress: Int) {}
            // Alerts are confirmed at once with no dialog, so a page calling alert() is never
            // blocked.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm()
                return true
            }
        }
        // Remote debugging of page content is turned on only when this shared preference is true,
        // and only on KitKat and later.
        val debugEnable = PreferenceManager.getDefaultSharedPreferences(getContext())
            .getBoolean("web_debug_switch_preference", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debugEnable) {
            setWebContentsDebuggingEnabled(true)
        }
    }

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@VerifyCodeWebview.visibility = View.VISIBLE
                Log.d("loadJsInterface===", "onPageFinished loadJsInterface ua=${settings.userAgentString}")
                // Injected after every finished page; the script's own guard skips reinstalling
                // when the bridge already exists.
                loadUrl("javascript:${WebJsUtil.buildBridgeScript(interfaceName, bridgeName)}")
            }

            // This overload also fires for failed subresources, so one broken image is reported
            // like a failed page. code:1 is the fallback text when error is null.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // 加载失败时通过 onCaptchaCalled 回调错误信息
                callback?.onCaptchaCalled(JsCallData<CallCaptchaData>().apply {
                    callbackId = "onReceivedError ${error?.toString() ?: "code:1"}"
                })
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP error statuses from any resource land here; code:3 is the fallback when the
                // response is null.
                callback?.onCaptchaCalled(JsCallData<CallCaptchaData>().apply {
                    callbackId = "onReceivedHttpError ${errorResponse?.toString() ?: "code:3"}"
                })
            }

            // The base implementation cancels the load, so an SSL error stops the page. The
            // callback gets code:2 when error is null.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                Log.d("jscall===", "onReceivedSslError error=$error")
                callback?.onCaptchaCalled(JsCallData<CallCaptchaData>().apply {
                    callbackId = "SslError ${error?.toString() ?: "code:2"}"
                })
            }
        }
    }

    /**
     * 对外暴露接口设置入口
     */
    @SuppressLint("AddJavascriptInterface")
    fun setJsBridge(interfaceName: String?, bridgeName: String?, callback: JsInterface.IJsCallback?) {
        // The same callback serves both JsInterface calls and this view's load-error reports.
        this.interfaceName = interfaceName
        this.bridgeName = bridgeName
        this.callback = callback
        interfaceName?.let {
            addJavascriptInterface(JsInterface(this, bridgeName, callback), it)
        }
    }

    /**
     * 如果客户端传入了自定义 UA，追加到 WebSetting
     */
    fun setUa(ua: String?) {
        // The text is appended with no separator, so "Mozilla/5.0 ..." plus "App/1" gives
        // "Mozilla/5.0 ...App/1", and each call appends again.
        ua?.let {
            val old = settings.userAgentString
            settings.userAgentString = "$old$it"
        }
    }
}
