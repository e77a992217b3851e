/*
 * A custom FrameLayout that inflates layout_qrcode_view into itself and switches between the QR
 * image, scan tips, scan status and an error overlay. Every constructor ends in the three-argument
 * one, so initView binds the lateinit views before any other method can run. Callers drive it with
 * one state method per step, such as setPayNotice, updateQrCodeView, loginSuccess or
 * qrCodeOverdue. Each method sets only the views it names, so earlier state stays until it is
 * overwritten. Taps on the error background go to the callback given by setRefreshQrCode.
 */
package com.evronia.yayagushi.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.evronia.lib.common.utils.NetUtil
import com.evronia.yayagushi.MainApplication
import com.evronia.yayagushi.R
import com.evronia.yayagushi.utils.ToastUtil
import com.evronia.yayagushi.view.font.FontTextView

class QrCodeView : FrameLayout, View.OnClickListener {
    private lateinit var mIvQrCode: ImageView
    private lateinit var mIvIcon: ImageView
    private lateinit var mTvScanStatus: FontTextView
    private lateinit var mGroupErrorView: Group
    private lateinit var mTvRefresh: FontTextView
    private lateinit var mErrorViewBg: View
    private lateinit var mTvScanTips: FontTextView
    private lateinit var mGroupTips: Group

    /**
     * Null until setRefreshQrCode is called, so a tap before that does nothing.
     */
    private var mRefreshQrCode: (() ->Unit) ? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated layout to the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_qrcode_view, this)
        mIvQrCode = view.findViewById(R.id.iv_qrcode)
        mIvIcon = view.findViewById(R.id.iv_icon)
        mTvScanStatus = view.findViewById(R.id.tv_scan_status)

        mGroupErrorView = view.findViewById(R.id.group_error)
        mTvRefresh = view.findViewById(R.id.tv_refresh)
        mErrorViewBg = view.findViewById(R.id.view_error_bg)
        mTvScanTips = view.findViewById(R.id.tv_scan_tips)
        mGroupTips = view.findViewById(R.id.group_tips)

        // The error background is the only view wired to onClick here.
        mErrorViewBg.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
       mRefreshQrCode?.invoke()
    }

    fun setRefreshQrCode(refreshQrCode: () ->Unit) {
        mRefreshQrCode = refreshQrCode
    }

    /**
     * @desc 显示二维码
     */
    fun updateQrCodeView(qrCodeBitmap: Bitmap) {
        // Hides any error overlay, so a new code shows even after a failure or expiry.
        mGroupErrorView.visibility = View.GONE
        mIvQrCode.setImageBitmap(qrCodeBitmap)
    }

    /**
     * @desc 获取二维码信息失败
     */
    fun getQrCodeUrlFailed() {
        mGroupErrorView.visibility = View.VISIBLE
        mTvRefresh.text = "码获取失败，点击重试"
        // The retry text is shown either way, but the toast appears only when no network is
        // available.
        if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
            ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_remark))
        }
    }

    /**
     * @desc 二维码已过期
     */
    fun qrCodeOverdue() {
        mGroupErrorView.visibility = View.VISIBLE
        mTvRefresh.text = "码已过期，点击刷新"
    }

    /**
     * @desc 扫描登录二维码成功
     */
    fun scanLoginQrCodeSuccess() {
        mGroupTips.visibility = View.GONE
        mTvScanStatus.visibility = View.VISIBLE
        mIvIcon.setImageResource(R.drawable.icon_scan_success_pay)
        mTvScanStatus.text = "扫码成功"
    }

    /**
     * @desc 扫描支付二维码成功
     */
    fun scanPayQrCodeSuccess(isPayAutoRenew: Boolean) {
        // When auto-renew is true, nothing changes and the tips stay shown.
        if (!isPayAutoRenew) {
            mGroupTips.visibility = View.GONE
            mTvScanStatus.visibility = View.VISIBLE
            mIvIcon.setImageResource(R.drawable.icon_scan_success_pay)
            mTvScanStatus.text = "扫码成功"
        }
    }

    /**
     * @desc 登录成功
     */
    fun loginSuccess() {
        // Hides the tips group and shows the status text, the same way as the two scan-success
        // states.
        mGroupTips.visibility = View.GONE
        mTvScanStatus.visibility = View.VISIBLE
        mIvIcon.setImageResource(R.drawable.icon_scan_success_pay)
        mTvScanStatus.text = "登录成功"
    }

    /**
     * @desc 切换扫码登录
     */
    fun setLoginNotice(){
        mGroupTips.visibility = View.VISIBLE
        mTvScanStatus.visibility = View.GONE
        mIvIcon.setImageResource(R. drawable.icon_scan_pay)
        mTvScanTips.text = "扫一扫登录"
    }

    /**
     * @desc 切换扫码支付
     */
    fun setPayNotice(){
        mGroupTips.visibility = View.VISIBLE
        mTvScanStatus.visibility = View.GONE
        mIvIcon.setImageResource(R. drawable.icon_scan_pay)
        mTvScanTips.text = "扫一扫支付"

    }

    /**
     * @desc 开车时二维码不可用提示
     */
    fun setCarAlert(carAlert : Boolean) {
        if (carAlert) {
            mGroupErrorView.visibility = View.VISIBLE
            mTvRefresh.text = "开车时二维码不可用"
            // Dropping the listener and clearing clickable keeps taps while driving from reaching
            // the refresh callback.
            mErrorViewBg.setOnClickListener(null)
            mErrorViewBg.setClickable(false)
        } else {
            mGroupErrorView.visibility = View.GONE
            // setOnClickListener makes the view clickable again, which undoes setClickable(false).
            mErrorViewBg.setOnClickListener(this)
        }
    }
}
