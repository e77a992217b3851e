/*
 * Concrete car login page built on the base login flow. initView binds the QR view, alert text and
 * QR group and wires the refresh and close buttons; afterViewInit then requests the login URL. A
 * loaded URL is encoded as a 300 by 300 bitmap, shown, and status polling is started, while each
 * status hook updates QrCodeView. Driving state events swap the QR group and the alert according
 * to Cfg.traceEnabled.
 */
package com.evronia.yayagushi.module.account.ui.activity

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.Group

import com.evronia.yayagushi.R
import com.evronia.yayagushi.cfglib.Cfg
import com.evronia.yayagushi.event.CarDrivingStateChangEvent
import com.evronia.yayagushi.utils.share.LoadBitmap
import com.evronia.yayagushi.view.QrCodeView
import com.evronia.yayagushi.view.font.FontTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarLoginActivity : BaseCarLoginActivity() {

    private lateinit var mQrCodeView: QrCodeView

    private lateinit var mTvCarAlert: FontTextView
    private lateinit var mQrCodeGroup: Group

    override fun getLayoutId(): Int {
        return R.layout.activity_car_login
    }

    override fun getPageTitle(): String {
        return "车载登录页面"
    }

    /**
     * If encoding returns null, the view keeps its old content and polling is never started.
     */
    override fun onQrCodeUrlLoaded(url: String) {
        mQrCodeView.let { qrView ->
            val qrBitmap = LoadBitmap.encodeQrCodeWithMargin(url, 300, 300, 0)
            qrBitmap?.let{
                qrView.updateQrCodeView(qrBitmap)
                //开启登录扫码状态轮询查询
                startLoginStatusPolling()
            }
        }
    }

    override fun onQrCodeLoadFailed() {
        mQrCodeView.getQrCodeUrlFailed()
    }

    override fun onLoginSuccess() {
        mQrCodeView.loginSuccess()
        // Fetching the user detail is what posts the login event and closes the page.
        requestUserDetail()
    }

    /**
     * Only stops polling and pending requests; the view is left as it was.
     */
    override fun onLoginFailed() {
        clearSubscriptions()
    }

    override fun onQrCodeExpired() {
        mQrCodeView.qrCodeOverdue()
    }

    override fun onQrCodeScanned() {
        mQrCodeView.scanLoginQrCodeSuccess()
    }

    override fun afterViewInit() {
        super.afterViewInit()
        requestQrCodeLoginUrl()
    }

    override fun initView() {
        super.initView()
        mQrCodeView = findViewById(R.id.qr_code_view)
        val ivChange = findViewById<ImageView>(R.id.iv_space)
        mTvCarAlert = findViewById(R.id.tv_car_alert)
        mQrCodeGroup = findViewById(R.id.group_qr_view)

        // Runs after all views are bound, since it changes their visibility.
        refreshAlertVisibility()

        // Clearing first stops the old poll before afterViewInit requests a new URL, which would
        // otherwise leave two polls running.
        mQrCodeView.setRefreshQrCode {
            clearSubscriptions()
            mQrCodeView.setLoginNotice()
            afterViewInit()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finishActivity()
        }
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarDrivingStateChange(event: CarDrivingStateChangEvent) {
        refreshAlertVisibility()
    }

    private fun refreshAlertVisibility() {
        // When traceEnabled is true the alert replaces the QR group; INVISIBLE keeps the group's
        // layout space.
        if (Cfg.traceEnabled) {
            mQrCodeGroup.visibility = View.INVISIBLE
            mTvCarAlert.visibility = View.VISIBLE
        } else {
            mQrCodeGroup.visibility = View.VISIBLE
            mTvCarAlert.visibility = View.INVISIBLE
        }
    }
}
