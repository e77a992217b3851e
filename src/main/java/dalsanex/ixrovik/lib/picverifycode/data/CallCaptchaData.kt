/*
 * Plain holder for the captcha result passed from JavaScript, with a toString that prints all
 * three fields for logs.
 */
package dalsanex.ixrovik.lib.picverifycode.data

/**
 * 图形验证码通过后 JS 回传的数据
 */
class CallCaptchaData {
    /** 验证票据 */
    var ticket: String? = null

    /** 随机串，与票据一起交给服务端校验 */
    var randstr: String? = null

    /** 发起验证的请求码，由 PicVerifyCodeFragment 填入 */
    var requestCode: Int = 0

    override fun toString(): String {
        return "CallCaptchaData(ticket=$ticket, randstr=$randstr, requestCode=$requestCode)"
    }
}
