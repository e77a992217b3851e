/*
 * Builds the JavaScript that lets a page talk to native code: one script installs a bridge object
 * on window, and another runs one of that bridge's stored callbacks. Page code calls a bridge
 * method, which stores its callback under a generated id. It then forwards the method, the type
 * and a JSON {data, callbackId} string to the native interface's call method. Native code answers
 * later by loading a javascript: URL that looks that id up in the bridge's callbacks map, and
 * evaluateCallback is the native entry point for that answer.
 */
package dalsanex.ixrovik.lib.picverifycode.util

import android.webkit.WebView

import com.google.gson.Gson

class WebJsUtil {

    companion object {

        /**
         * 生成 javascript:注入代码
         * @param interfaceName Android 端通过 addJavascriptInterface 暴露的名称
         * @param bridgeName JS 端桥名称
         */
        fun buildBridgeScript(interfaceName: String?, bridgeName: String?): String {
            // The early return makes the script safe to inject again: a second run leaves the
            // existing bridge and its pending callbacks in place. Callback ids run __tscb__1,
            // __tscb__2 and so on. The native side gets the bridge method name first and the type
            // or action second, so invoke('callCaptcha', d, cb) arrives as call('invoke',
            // 'callCaptcha', '{"data":d,"callbackId":"__tscb__1"}'). Once installed, the script
            // fires an IxrovikJSBridgeReady event on document with the bridge attached to it.
            return "!(function () {\n" +
                    "    if(window.$bridgeName && window.$bridgeName.invoke) return;\n" +
                    "    var _callbackId = 1;\n" +
                    "    var _callbacks = {};\n" +
                    "    function _objToJson (obj) {\n" +
                    "        var str = '';\n" +
                    "        try {\n" +
                    "            str = JSON.stringify(obj);\n" +
                    "        } catch (e) {}\n" +
                    "        return str;\n" +
                    "    }\n" +
                    "    function _jsonToObj (str) {\n" +
                    "        var obj = {};\n" +
                    "        try {\n" +
                    "            obj = JSON.parse(str);\n" +
                    "        } catch (e) {}\n" +
                    "        return obj;\n" +
                    "    }\n" +
                    "    function _callNative (method, type, params, callback) {\n" +
                    "        var _callback = callback || function (data) {};\n" +
                    "        var id = _setCallback(_callback);\n" +
                    "        var _params = {};\n" +
                    "        _params.data = params;\n" +
                    "        _params.callbackId = id;\n" +
                    "        var params = _objToJson(_params);\n" +
                    "        try {\n" +
                    "$interfaceName" +
                    "            .call(method, type, params);\n" +
                    "        } catch (e) {}\n" +
                    "    }\n" +
                    "    function _setCallback (callback) {\n" +
                    "        var id = '__tscb__' + (_callbackId++);\n" +
                    "        _callbacks[id] = callback;\n" +
                    "        return id;\n" +
                    "    }\n" +
                    "    function _getData (type, extraParams, callback) {\n" +
                    "        _callNative('getData', type, extraParams, callback);\n" +
                    "    }\n" +
                    "    function _setData (type, data, callback) {\n" +
                    "        _callNative('setData', type, data, callback);\n" +
                    "    }\n" +
                    "    function _openWebview (mInitialUrl, params) {\n" +
                    "        _callNative('openWebview', mInitialUrl, params);\n" +
                    "    }\n" +
                    "    function _openNative (type, params) {\n" +
                    "        _callNative('openNative', type, params);\n" +
                    "    }\n" +
                    "    function _invoke (action, data, callback) {\n" +
                    "        _callNative('invoke', action, data, callback);\n" +
                    "    }\n" +
                    "    var IxrovikBridge = window.$bridgeName = {\n" +
                    "        getData: _getData,\n" +
                    "        setData: _setData,\n" +
                    "        openWebview: _openWebview,\n" +
                    "        openNative: _openNative,\n" +
                    "        invoke: _invoke,\n" +
                    "        callbacks: _callbacks\n" +
                    "    };\n" +
                    "    var doc = document;\n" +
                    "    var readyEvent = doc.createEvent('Events');\n" +
                    "    readyEvent.initEvent('IxrovikJSBridgeReady');\n" +
                    "    readyEvent.bridge = IxrovikBridge;\n" +
                    "    doc.dispatchEvent(readyEvent);\n" +
                    "})();"
        }

        /**
         * 生成通过 javascript: URL 调用已注入回调函数的脚本
         */
        fun buildCallbackScript(bridgeName: String, callbackId: String, data: String?): String {
            // Gson quotes the id into a JS string literal, so __tscb__3 becomes "__tscb__3". Data
            // goes in as raw script text, and a null data prints as null, giving
            // javascript:B.callbacks["__tscb__3"](null).
            val idLiteral = escapePercent(Gson().toJson(callbackId))
            val dataLiteral = data?.let { escapePercent(it) }
            return "javascript:$bridgeName.callbacks[$idLiteral]($dataLiteral)"
        }

        private fun escapePercent(json: String): String {
            return json.replace("%", "\\u0025")
        }

        /**
         * 安全调用回调（通过主线程 loadUrl 执行）
         */
        fun evaluateCallback(webView: WebView?, bridgeName: String?, callbackId: String?, data: String?) {
            if (webView == null || bridgeName == null || callbackId == null) return
            val script = buildCallbackScript(bridgeName, callbackId, data) ?: return
            // JavascriptInterface calls arrive off the UI thread, so the load is posted to the
            // WebView's thread instead of running here.
            webView.post { webView.loadUrl(script) }
        }
    }
}
