/*
 * Generic holder of a JavaScript call's payload and callback id.
 */
package dalsanex.ixrovik.lib.picverifycode.data

/**
 * JS 端调用原生时传来的参数：数据与回调 id
 */
class JsCallData<T> {
    var data: T? = null
    var callbackId: String? = null
}
