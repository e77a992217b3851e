/*
 * Base dialog for QR-code payment that picks its flow once its view exists: a logged-in user gets
 * an order created and a pay QR code, anyone else gets an order QR code shown as a login QR.
 * Subclasses draw every outcome through the abstract callbacks, and the public poll and fetch
 * methods are left for them or other callers to start, e.g. pollPayStatus with an order number or
 * startOrderStatusPoll after a login. The requests that keep their Disposable share one
 * CompositeDisposable, created in onCreateView and disposed in onDestroy, so they must start after
 * onCreateView. Both polls query again two seconds after each response until an error,
 * clearDisposables or onDestroy ends them.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.evronia.lib.common.utils.LogUtil
import com.evronia.lib.pay.OrderResult
import com.evronia.lib.pay.data.PayNoticeResult
import com.evronia.lib.pay.data.YaYaPayParams
import com.evronia.lib.pay.server.PayServer
import com.evronia.smallestwidth.ConvertUtils
import com.evronia.yayagushi.R
import com.evronia.yayagushi.base.dialog.BaseDialogFragment
import com.evronia.yayagushi.event.LoginSuccessEvent
import com.evronia.yayagushi.model.DataResult
import com.evronia.yayagushi.model.account.QrCodeLoginStatusInfo
import com.evronia.yayagushi.model.account.QrCodeLoginUrlInfo
import com.evronia.yayagushi.model.account.UserDetail
import com.evronia.yayagushi.module.payment.CocosPaymentWholeDialogActivity
import com.evronia.yayagushi.server.ServerFactory
import com.evronia.yayagushi.server.ServerManager
import com.evronia.yayagushi.utils.AccountHelper
import com.evronia.yayagushi.utils.DialogFragmentManager
import com.evronia.yayagushi.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

abstract class BaseCarQcPayDialogFragment : BaseDialogFragment() {

    companion object

    /** 支付参数 */
    var payParams: YaYaPayParams? = null

    /** 订单号 */
    var orderNo: String? = null

    /** 回调队列 */
    private lateinit var mCompositeDisposable: CompositeDisposable

    // ==================== Abstract UI methods ====================

    /** 展示二维码 */
    abstract fun showQrCode(url: String, isLoginQr: Boolean)

    /** 支付成功 */
    abstract fun onPaySucceeded()

    /** 支付失败 */
    abstract fun onPayFailed()

    /** 支付中 */
    abstract fun onPayProcessing()

    /** 登录失败 */
    abstract fun onLoginStatusFailed()

    /** 二维码过期 */
    abstract fun onQrCodeExpired()

    /** 二维码获取失败 */
    abstract fun onQrCodeUrlFailed()

    /** 开始轮询订单状态 */
    abstract fun startOrderStatusPoll(orderNo: Long, addOrderStatus: Int)

    /** 触发自动续费通知 */
    abstract fun onPayAutoRenewNotice(isLoginFlow: Boolean)

    // ==================== Lifecycle ====================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created here and not at construction, so addDisposable before onCreateView fails on the
        // uninitialized lateinit.
        mCompositeDisposable = CompositeDisposable()
        // When the "yaya_pay_params" argument is missing, payParams stays null, and both
        // requestOrderUrl and requestPayOrder then return without a request or any callback.
        payParams = arguments?.getSerializable("yaya_pay_params") as YaYaPayParams?
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike clear, dispose leaves the container unusable: any Disposable added later is
        // disposed at once, so a late callback that starts a poll does not keep it running.
        mCompositeDisposable.dispose()
    }

    override fun cancelTouchOutSide(): Boolean = true
    override fun getStyle(): Int = R.style.dialog
    override fun userEventBus(): Boolean = true

    /**
     * Both sizes need an attached activity, because the !! throws otherwise. They convert 220dp
     * tall by 180dp wide to pixels.
     */
    override fun getHeight(): Int = ConvertUtils.dp2px(activity!!, 220f)
    override fun getWidth(): Int = ConvertUtils.dp2px(activity!!, 180f)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPaymentDialog()
        // Finishes the host only when it is a CocosPaymentWholeDialogActivity; any other host
        // stays open after the dismiss.
        setOnDismissCallback {
            finishPaymentActivity()
        }
    }

    // ==================== Disposable ====================

    open fun addDisposable(disposable: Disposable) {
        // Every tracked request shares this container, so clearDisposables stops both polls and
        // any pending order request together.
        mCompositeDisposable.add(disposable)
    }

    open fun clearDisposables() {
        // clear disposes the current subscriptions but keeps the container usable for new ones,
        // unlike the dispose in onDestroy.
        mCompositeDisposable.clear()
    }

    // ==================== Dialog helpers ====================

    fun showPaymentDialog() {
        // When logged in, creates an order and shows its pay QR code with isLoginQr false.
        // Otherwise, requests an order QR code that is shown with isLoginQr true.
        if (AccountHelper.isLogin()) {
            requestPayOrder()
        } else {
            requestOrderUrl()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Calls with a tag that DialogFragmentManager already reports as visible do nothing.
        if (!DialogFragmentManager.isDialogVisible(manager, tag)) {
            super.show(manager, tag)
        }
    }

    private fun finishPaymentActivity() {
        val act = activity
        if (act is CocosPaymentWholeDialogActivity) {
            act.finish()
        }
    }

    // ==================== Common API methods ====================

    /**
     * 根据订单号请求二维码
     */
    @SuppressLint("CheckResult")
    fun fetchLoginUrl(userId: String) {
        // No schedulers are set here, so both consumers run on whatever thread fetchPayQrUrl emits
        // on.
        ServerManager.fetchPayQrUrl(userId)
            .subscribe({ resp ->
                handleLoginUrlResult(resp)
            }, { throwable ->
                onLoginUrlError(throwable)
            })
    }

    private fun handleLoginUrlResult(resp: QrCodeLoginUrlInfo?) {
        // A null response calls neither showQrCode nor onQrCodeUrlFailed, so the subclass gets no
        // callback. A null or blank url counts as a failure.
        resp?.let {
            if (!it.url.isNullOrBlank()) {
                showQrCode(it.url, true)
            } else {
                onQrCodeUrlFailed()
            }
        }
    }

    private fun onLoginUrlError(throwable: Throwable?) {
        // A PayNoticeResult with status 17206 opens the bind-phone dialog and dismisses this one.
        // onQrCodeUrlFailed still runs afterwards, for this error and for every other error.
        if (throwable is PayNoticeResult && throwable.status == 17206) {
            ToastUtil.showCustomToast(StringBuilder().append("为了方便您接收自动扣费短信提醒，请先绑定手机号。").toString())
            DialogFragmentManager.showBindPhoneDialog(activity?.supportFragmentManager)
            dismissAllowingStateLoss()
        }
        onQrCodeUrlFailed()
    }

    /**
     * 请求用户是否支付
     */
    fun pollPayStatus(orderNo: Long, logPay: Boolean) {
        // After each query completes, repeatWhen subscribes again after a 2 second delay, so the
        // status is asked for every 2 seconds plus request time. No status branch stops this; an
        // error ends it after a toast, and so do clearDisposables and onDestroy.
        val disposable = ServerManager.queryPayStatus(orderNo)
            .observeOn(Schedulers.io())
            .repeatWhen { objectObservable ->
                delayStatusPoll(objectObservable)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ code ->
                handlePayStatusCode(logPay, code)
            }, { throwable ->
                onPayStatusError(throwable)
            })
        addDisposable(disposable)
    }

    private fun delayStatusPoll(objectObservable: Observable<Any>): ObservableSource<*> {
        return objectObservable.delay(2, TimeUnit.SECONDS)
    }

    private fun handlePayStatusCode(logPay: Boolean, code: Int?) {
        // Traced cases: 0 calls onPaySucceeded, 23003 calls onPayProcessing, 23000 does nothing so
        // the next poll simply follows, and a null or unlisted code calls onPayFailed. logPay
        // reaches only onPayAutoRenewNotice.
        when (code) {
            0 -> {
                onPaySucceeded()
            }

            23001 -> {
                onPayAutoRenewNotice(logPay)
            }

            23003 -> {
                onPayProcessing()
            }

            23000 -> {
            }

            17206 -> {
                ToastUtil.showCustomToast("为了方便您接收自动扣费短信提醒，请先绑定手机号。")
                DialogFragmentManager.showBindPhoneDialog(activity?.supportFragmentManager)
                dismissAllowingStateLoss()
            }

            else -> {
                onPayFailed()
            }
        }
    }

    private fun onPayStatusError(throwable: Throwable?) {
        // The throwable is not inspected. The error also ends the repeat, so polling stops after
        // this toast.
        ToastUtil.showCustomToast("查询失败")
    }

    /**
     * 轮询登陆状态
     */
    fun pollLoginStatus() {
        val disposable = ServerManager.fetchQrCodeLoginStatus()
            .observeOn(Schedulers.io())
            .repeatWhen { objectObservable ->
                delayLoginStatusPoll(objectObservable)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                handleLoginStatusResult(resp)
            }, { throwable ->
                onLoginStatusError(throwable)
            })
        addDisposable(disposable)
    }

    private fun delayLoginStatusPoll(objectObservable: Observable<Any>): ObservableSource<*> {
        return objectObservable.delay(2, TimeUnit.SECONDS)
    }

    private fun handleLoginStatusResult(resp: DataResult<QrCodeLoginStatusInfo>) {
        // Status 0 stores the token, keeps orderNo as a decimal string (e.g. 1024 becomes "1024")
        // and hands the number and addOrderStatus to startOrderStatusPoll. Here 23001 calls
        // onQrCodeExpired, while in handlePayStatusCode it calls onPayAutoRenewNotice.
        when (resp.status) {
            0 -> {
                // resp.data is read only in this branch, for status 0.
                AccountHelper.setToken(resp.data.token)
                val currentOrderNo = resp.data.orderNo
                orderNo = currentOrderNo.toString()
                startOrderStatusPoll(currentOrderNo, resp.data.addOrderStatus)
            }

            23003 -> {
                onPayProcessing()
            }

            23000 -> {
            }

            23001 -> {
                onQrCodeExpired()
            }

            else -> {
                onLoginStatusFailed()
            }
        }
    }

    private fun onLoginStatusError(throwable: Throwable?) {
        ToastUtil.showCustomToast("查询失败")
    }

    /**
     * 请求登陆二维码
     */
    fun requestOrderUrl() {
        val params = payParams ?: return
        // A new random UUID is sent as the first argument on each call, so repeated calls never
        // send the same value.
        val disposable = ServerManager.requestOrderQrCode(
            UUID.randomUUID().toString(),
            params.type,
            params.productId,
            params.num,
            params.totalFee,
            params.attach,
            params.sourceType,
            params.sourceId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                onOrderUrlResult(resp)
            }, { throwable ->
                onOrderUrlError(throwable)
            })
        addDisposable(disposable)
    }

    private fun onOrderUrlResult(resp: QrCodeLoginUrlInfo?) {
        resp?.let {
            if (!it.url.isNullOrBlank()) {
                // Shown as a login QR, with the same null and blank rules as handleLoginUrlResult.
                showQrCode(it.url, true)
            } else {
                onQrCodeUrlFailed()
            }
        }
    }

    private fun onOrderUrlError(throwable: Throwable?) {
        // Every error, including a 17206 PayNoticeResult, only reaches onQrCodeUrlFailed; unlike
        // onPayOrderError, there is no bind-phone branch.
        onQrCodeUrlFailed()
    }

    /**
     * 获取用户信息并通知登录成功
     */
    fun fetchUserDetail(userId: Long, payStatus: Int) {
        LogUtil.print(android.util.Log.DEBUG, "getUserDetail", "getUserDetail")
        // With no schedulers set, onUserDetailResult runs on whatever thread getUserDetail emits
        // on, and only when a detail arrives.
        val disposable = ServerFactory.getUserServer().getUserDetail().subscribe { detail ->
            onUserDetailResult(payStatus, userId, detail)
        }
        addDisposable(disposable)
    }

    private fun onUserDetailResult(payStatus: Int, userId: Long, detail: UserDetail) {
        // The login event is posted before the status check, so subscribers receive it even when
        // the 17206 branch then dismisses. Any other status requests a QR url with the user id as
        // a string, e.g. 42 becomes "42".
        EventBus.getDefault().post(LoginSuccessEvent())
        when (payStatus) {
            17206 -> {
                ToastUtil.showCustomToast("为了方便您接收自动扣费短信提醒，请先绑定手机号。")
                DialogFragmentManager.showBindPhoneDialog(activity?.supportFragmentManager)
                dismissAllowingStateLoss()
            }
            else -> fetchLoginUrl(userId.toString())
        }
    }

    /**
     * 请求交易订单
     */
    fun requestPayOrder() {
        val params = payParams ?: return
        // The order result is flatMapped into fetchPayQrUrl with its order number, so the QR
        // request starts only once the order exists. An error in either step reaches
        // onPayOrderError.
        val disposable = PayServer.createOrder(
            params.type,
            params.productId,
            params.num,
            params.totalFee,
            params.attach,
            params.sourceType,
            params.sourceId
        )
            .flatMap { orderResult ->
                requestOrderStatus(orderResult)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                onPayOrderResult(resp)
            }, { throwable ->
                onPayOrderError(throwable)
            })
        addDisposable(disposable)
    }

    private fun requestOrderStatus(orderResult: OrderResult): ObservableSource<QrCodeLoginUrlInfo> {
        // Stored before the QR url is known, so orderNo stays set even if the QR request then
        // fails.
        orderNo = orderResult.orderNo
        return ServerManager.fetchPayQrUrl(orderResult.orderNo)
    }

    private fun onPayOrderResult(resp: QrCodeLoginUrlInfo?) {
        resp?.let {
            if (!it.url.isNullOrBlank()) {
                // isLoginQr is false here, which tells the subclass this is a pay QR for an
                // existing order.
                showQrCode(it.url, false)
            } else {
                onQrCodeUrlFailed()
            }
        }
    }

    private fun onPayOrderError(throwable: Throwable?) {
        // This is the same 17206 handling as in onLoginUrlError, and onQrCodeUrlFailed again
        // follows every error.
        if (throwable is PayNoticeResult && throwable.status == 17206) {
            ToastUtil.showCustomToast(StringBuilder().append("为了方便您接收自动扣费短信提醒，请先绑定手机号。").toString())
            DialogFragmentManager.showBindPhoneDialog(activity?.supportFragmentManager)
            dismissAllowingStateLoss()
        }
        onQrCodeUrlFailed()
    }
}
