/*
 * Receives the bridge script's native calls from page JavaScript and routes them by type. An
 * invoke of callCaptcha parses the JSON payload, hands it to the IJsCallback, then echoes the data
 * back to the page's callback through WebJsUtil. An invoke of closeWebview only notifies the
 * callback.
 */
package dalsanex.ixrovik.lib.picverifycode.webview

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData
import dalsanex.ixrovik.lib.picverifycode.data.JsCallData
import dalsanex.ixrovik.lib.picverifycode.data.WebJsResult
import dalsanex.ixrovik.lib.picverifycode.util.WebJsUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JS 桥接类
 * 负责接收 JS 端调用并将结果回传
 */
class JsInterface(
    private val webView: WebView,
    private val bridgeName: String?,
    private val callback: IJsCallback?
) {

    companion object {
        private const val JS_INTERFACE_DATATYPE_GET = "getData"
        private const val JS_INTERFACE_DATATYPE_SET = "setData"
        private const val JS_INTERFACE_DATATYPE_INVOKE = "invoke"

        private const val JS_INTERFACE_CALL_CAPTCHA = "callCaptcha"
        private const val JS_INTERFACE_CLOSE_WEBVIEW = "closeWebview"
    }

    interface IJsCallback {
        fun onCaptchaCalled(jsCallData: JsCallData<CallCaptchaData>?)
        fun onCloseWebview()
    }

    @JavascriptInterface
    fun call(datatype: String?, methodname: String?, callbackData: String?) {
        Log.i("tingshujs===", "datatype=$datatype methodname=$methodname callbackdata=$callbackData")
        // datatype holds the bridge method name and methodname holds the action. getData and
        // setData go to empty handlers, while openWebview, openNative and unknown values match no
        // branch and are ignored.
        when (datatype) {
            JS_INTERFACE_DATATYPE_GET -> onGetData(methodname, callbackData)
            JS_INTERFACE_DATATYPE_SET -> onSetData(methodname, callbackData)
            JS_INTERFACE_DATATYPE_INVOKE -> handleInvoke(methodname, callbackData)
        }
    }

    fun onGetData(methodname: String?, callbackData: String?) {
        // 预留，暂未实现
    }

    fun onSetData(methodname: String?, callbackData: String?) {
        // 预留，暂未实现
    }

    private fun handleInvoke(methodname: String?, callbackData: String?) {
        when (methodname) {
            JS_INTERFACE_CALL_CAPTCHA -> {
                // The TypeToken keeps the generic type, so Gson fills data as CallCaptchaData. A
                // null callbackData gives a null jsCallData and so a null callbackId, which makes
                // evaluateCallback return without loading anything.
                val jsCallData = Gson().fromJson<JsCallData<CallCaptchaData>>(callbackData,
                    object : TypeToken<JsCallData<CallCaptchaData>>() {}.type)

                callback?.onCaptchaCalled(jsCallData)

                // 将调用数据回传给 JS 回调
                sendResult(jsCallData?.data, 0, "", jsCallData?.callbackId)
            }
            JS_INTERFACE_CLOSE_WEBVIEW -> {
                callback?.onCloseWebview()
            }
        }
    }

    /**
     * Status 0 with an empty msg is the only result ever sent. callbackId is written into the JSON
     * and also picks the JS callback to run.
     */
    private fun sendResult(data: Any?, status: Int, error: String?, callbackId: String?) {
        val webJsResult = WebJsResult().apply {
            this.data = data
            this.status = status
            this.msg = error
            this.callbackId = callbackId
        }
        val json = Gson().toJson(webJsResult)
        WebJsUtil.evaluateCallback(webView, bridgeName, callbackId, json)
    }
}
