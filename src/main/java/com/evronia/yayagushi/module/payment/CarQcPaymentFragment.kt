/*
 * Shows a QR-code payment dialog inside a sliding dialog base, taking resource type, pay model and
 * resource id from the arguments that newInstance writes. createChildView inflates the layout,
 * binds the two views and reads those arguments, so it must run before any callback that touches
 * mQrCodeView. showQrCode draws the code and then polls login or pay status. The pay-success path
 * ends in onPaymentSucceeded, which shows a toast, posts an event, updates the local price row,
 * sends a broadcast, and then either closes the dialog or lets the Cocos host activity close it. A
 * driving-state subscriber switches which of the two views is visible.
 */
package com.evronia.yayagushi.module.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evronia.lib.pay.data.YaYaPayParams
import com.evronia.yayagushi.MainApplication
import com.evronia.yayagushi.R
import com.evronia.yayagushi.base.dialog.BaseCarQcPaySlideDialogFragment
import com.evronia.yayagushi.cfglib.Cfg
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper
import com.evronia.yayagushi.event.CarDrivingStateChangEvent
import com.evronia.yayagushi.event.PaymentSucceedEvent
import com.evronia.yayagushi.utils.AccountHelper
import com.evronia.yayagushi.utils.PayUtil
import com.evronia.yayagushi.utils.ToastUtil
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper
import com.evronia.yayagushi.utils.share.LoadBitmap
import com.evronia.yayagushi.view.QrCodeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarQcPaymentFragment : BaseCarQcPaySlideDialogFragment() {

    /**
     * Filled from the arguments in createChildView; an absent key leaves the value at 0.
     */
    private var resourceType: Int = 0
    private var resourceId: Long = 0L
    private var payModel: Int = 0
    /**
     * Lateinit, so touching these before createChildView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mQrCodeView: QrCodeView
    private lateinit var mDrivingTv: TextView

    fun onPaymentSucceeded() {
        ToastUtil.showImageToast(getString(R.string.price_pay_succeed), R.drawable.icon_successful_popup)
        // Throws if payParams is null, so pay params must be present whenever this runs.
        EventBus.getDefault().post(PaymentSucceedEvent(payParams?.productId!!))

        markPriceTableBought()
        InteractionSendBroadcastHelper.sendBuySucceedBroadcast(activity, resourceId)

        dismissLoading()
        setLeftLayoutBackgroundRes(R.color.color_transaction)
        // Inside the Cocos host activity the activity closes the page itself
        if (activity is CocosPaymentWholeDialogActivity) {
            (activity as CocosPaymentWholeDialogActivity).startAutoFinishTimer()
        } else {
            dismiss()
        }

    }

    /**
     * Looks up the price row for resourceId and does nothing if none exists; otherwise it sets
     * buys to "all" and passes the row to deletePrice.
     */
    fun markPriceTableBought() {
        val table = EntityPriceDatabaseHelper.getPrice(resourceId)
        table?.let {
            it.buys = "all"
            EntityPriceDatabaseHelper.deletePrice(it)
        }
    }

    fun updateViewVisibility() {
        // While driving, the QR code is hidden and a prompt is shown instead
        if (Cfg.traceEnabled) {
            mQrCodeView.visibility = View.INVISIBLE
            mDrivingTv.visibility = View.VISIBLE
        } else {
            mQrCodeView.visibility = View.VISIBLE
            mDrivingTv.visibility = View.INVISIBLE
        }
    }

    /**
     * Clearing the disposables here cancels any work still pending in the base, so a failed login
     * or payment stops further updates.
     */
    override fun onLoginStatusFailed() {
        clearDisposables()
    }

    override fun onPayFailed() {
        clearDisposables()
    }

    override fun onQrCodeUrlFailed() {
        mQrCodeView.getQrCodeUrlFailed()
    }

    override fun showQrCode(url: String, shouldPoll: Boolean) {
        // The code is encoded at 300 by 300 pixels with zero margin; a null bitmap skips both the
        // redraw and the polling.
        LoadBitmap.encodeQrCodeWithMargin(url, 300, 300, 0)?.run {
            mQrCodeView.updateQrCodeView(this)
            if (AccountHelper.isLogin()) {
                // orderNo must be non-null and numeric, or this throws a NullPointerException or a
                // NumberFormatException.
                pollPayStatus(orderNo?.toLong()!!, shouldPoll)
            } else {
                pollLoginStatus()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarDrivingStateChange(event: CarDrivingStateChangEvent) {
        updateViewVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.payment_dlg_title))
        // A refresh cancels pending polls and resets the notice before asking for a new QR code,
        // so old polls never update the new one.
        mQrCodeView.setRefreshQrCode {
            clearDisposables()
            mQrCodeView.setPayNotice()
            showPaymentDialog()
        }
    }

    /**
     * Pending work is cleared before the order lookup starts, so only one poll runs at a time.
     */
    override fun startOrderStatusPoll(orderNo: Long, payType: Int) {
        clearDisposables()
        mQrCodeView.loginSuccess()
        fetchUserDetail(orderNo, payType)
    }

    override fun onPaySucceeded() {
        PayUtil.saveDefaultPayType(payModel)
        // Pay model 2 lowers the stored coin balance locally; for example, a balance of 500 with a
        // totalFee of 120 is saved as 380.
        if (payModel == 2) {
            AccountHelper.saveCoin(AccountHelper.getCoin() - payParams?.totalFee!!)
        }
        onPaymentSucceeded()
    }

    override fun onPayProcessing() {
        mQrCodeView.qrCodeOverdue()
    }

    override fun onQrCodeExpired() {
        mQrCodeView.scanLoginQrCodeSuccess()
    }

    override fun onPayAutoRenewNotice(isOpenSuccess: Boolean) {
        mQrCodeView.scanPayQrCodeSuccess(isOpenSuccess)
    }


    override fun getTitleType(): Int = resourceType

    override fun createChildView(viewGroup: ViewGroup?): View? {
        // Inflates with the application context rather than the fragment's context.
        val view = LayoutInflater.from(MainApplication.getInstance()).inflate(
            R.layout.dlg_payment_ar_code_whole,
            viewGroup,
            false
        )
        mQrCodeView = view.findViewById(R.id.qr_code_view)
        mDrivingTv = view.findViewById(R.id.tv_driving_prompt)
        mQrCodeView.setPayNotice()
        // The !! throws if the fragment has no arguments bundle at all.
        resourceType = arguments?.getInt("resourceType", 0)!!
        payModel = arguments?.getInt("payModel", 0)!!
        resourceId = arguments?.getLong("resourceId", 0L)!!

        updateViewVisibility()
        return view
    }

    companion object {
        /**
         * The bundle keys written here must match the keys that createChildView reads.
         */
        fun newInstance(yaYaPayParams: YaYaPayParams, resourceType: Int, payModel: Int, resourceId: Long): CarQcPaymentFragment {
            return CarQcPaymentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("yaya_pay_params", yaYaPayParams)
                    putInt("resourceType", resourceType)
                    putInt("payModel", payModel)
                    putLong("resourceId", resourceId)
                }
            }
        }
    }

}
