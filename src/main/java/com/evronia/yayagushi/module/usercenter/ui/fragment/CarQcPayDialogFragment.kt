/*
 * Shows a payment QR code in a dialog and turns the base class's payment callbacks into QrCodeView
 * states. initContentView binds the views and sets the pay prompt, and onViewCreated wires the
 * view's refresh tap to start the flow again through showPaymentDialog. showQrCode draws the code
 * and then starts payment or login polling. startOrderStatusPoll moves on to fetchUserDetail, and
 * onPaySucceeded runs the caller's callback and closes the dialog. The QR code is hidden whenever
 * Cfg.traceEnabled is true; this is checked at setup and again on each CarDrivingStateChangEvent.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evronia.lib.pay.data.YaYaPayParams
import com.evronia.yayagushi.R
import com.evronia.yayagushi.cfglib.Cfg
import com.evronia.yayagushi.event.CarDrivingStateChangEvent
import com.evronia.yayagushi.utils.AccountHelper
import com.evronia.yayagushi.utils.share.LoadBitmap
import com.evronia.yayagushi.view.QrCodeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarQcPayDialogFragment : BaseCarQcPayDialogFragment() {

    private lateinit var mQrCodeView: QrCodeView
    private lateinit var mDrivingTv: TextView
    /**
     * Only newInstance sets this; when it is null, onPaySucceeded just clears subscriptions and
     * dismisses.
     */
    private var paySuccessCallback: (() -> Unit)? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_car_qr_code
    }

    override fun initContentView(rootView: View) {
        mQrCodeView = rootView.findViewById(R.id.qr_code_view)
        mDrivingTv = rootView.findViewById(R.id.tv_driving_prompt)
        mQrCodeView.setPayNotice()
        updateDrivingVisibility()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarDrivingStateChange(event: CarDrivingStateChangEvent) {
        // Runs on the main thread, so it can touch views directly; it reads no field of the event,
        // only Cfg.traceEnabled.
        updateDrivingVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mQrCodeView must already be assigned by initContentView here, or the lateinit read
        // throws. Each refresh clears earlier subscriptions and resets the prompt to pay before
        // asking again.
        mQrCodeView.setRefreshQrCode {
            clearDisposables()
            mQrCodeView.setPayNotice()
            showPaymentDialog()
        }
    }

    /**
     * 二维码获取失败
     */
    override fun onQrCodeUrlFailed() {
        mQrCodeView.getQrCodeUrlFailed()
    }

    /**
     * 轮询登录状态失败
     */
    override fun onLoginStatusFailed() {
        clearDisposables()
    }

    /**
     * 轮询支付状态失败
     */
    override fun onPayFailed() {
        clearDisposables()
    }

    /**
     * 显示二维码
     */
    override fun showQrCode(url: String, isLogin: Boolean) {
        // Encodes a 300x300 bitmap with no margin; if encoding returns null, nothing is drawn and
        // no polling starts. The branch follows AccountHelper.isLogin(), and the isLogin argument
        // is only passed on to pollPayStatus.
        LoadBitmap.encodeQrCodeWithMargin(url, 300, 300, 0)?.let {
            mQrCodeView.updateQrCodeView(it)
            if (AccountHelper.isLogin()) { //登陆的话轮询支付状态
                pollPayStatus(orderNo?.toLong()!!, isLogin)
            } else {
                pollLoginStatus()
            }
        }
    }

    /**
     * 开始轮询状态
     */
    override fun startOrderStatusPoll(orderNo: Long, durationDay: Int) {
        clearDisposables()
        mQrCodeView.loginSuccess()
        fetchUserDetail(orderNo, durationDay)
    }

    /**
     * 展示支付成功
     */
    override fun onPaySucceeded() {
        clearDisposables()
        paySuccessCallback?.invoke()
        dismiss()
    }

    override fun onPayProcessing() {
        mQrCodeView.qrCodeOverdue()
    }

    override fun onQrCodeExpired() {
        mQrCodeView.scanLoginQrCodeSuccess()
    }

    override fun onPayAutoRenewNotice(isPayAutoRenew: Boolean) {
        mQrCodeView.scanPayQrCodeSuccess(isPayAutoRenew)
    }

    private fun updateDrivingVisibility() {
        // When true, the code is hidden and the driving prompt shown; INVISIBLE keeps each view's
        // layout space, so the dialog does not resize.
        if (Cfg.traceEnabled) {
            mQrCodeView.visibility = View.INVISIBLE
            mDrivingTv.visibility = View.VISIBLE
        }else{
            mQrCodeView.visibility = View.VISIBLE
            mDrivingTv.visibility = View.INVISIBLE
        }

    }

    companion object {
        fun newInstance(yaYaPayParams: YaYaPayParams, paySuccess: () -> Unit): CarQcPayDialogFragment {
            val fragment = CarQcPayDialogFragment()
            // The callback is kept in a field rather than in the arguments Bundle, so only this
            // instance holds it.
            fragment.paySuccessCallback = paySuccess
            val args = Bundle()
            args.putSerializable("yaya_pay_params", yaYaPayParams)
            fragment.arguments = args
            return fragment
        }
    }
}
