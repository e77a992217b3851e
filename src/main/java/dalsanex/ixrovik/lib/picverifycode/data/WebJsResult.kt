/*
 * Holder of the data, status, message and callback id sent back to JavaScript.
 */
package dalsanex.ixrovik.lib.picverifycode.data

/**
 * 回传给 JS 回调的结果
 */
class WebJsResult {
    var data: Any? = null

    /** 0 表示成功 */
    var status: Int = 0
    var msg: String? = null
    var callbackId: String? = null
}
