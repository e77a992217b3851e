/*
 * Base activity for in-car QR code login that holds the shared request plumbing. onCreate creates
 * the subscription container before the layout and hooks run, so that subclass start-up code can
 * already add requests. requestQrCodeLoginUrl fetches a URL and reports it to abstract hooks; a
 * subclass then calls startLoginStatusPolling, which maps each status code to another hook. All
 * requests live in one CompositeDisposable, which clearSubscriptions empties and onDestroy
 * disposes.
 */
package com.evronia.yayagushi.module.account.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.LayoutRes

import com.evronia.yayagushi.aop.annotation.MediaPlayApply
import com.evronia.yayagushi.base.BaseActivity
import com.evronia.yayagushi.event.LoginSuccessEvent
import com.evronia.yayagushi.model.account.QrCodeLoginStatusInfo
import com.evronia.yayagushi.server.ServerFactory
import com.evronia.yayagushi.server.ServerManager
import com.evronia.yayagushi.utils.AccountHelper
import com.evronia.yayagushi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 车机端登录页基础模块，处理通用登录流程
 */
abstract class BaseCarLoginActivity : BaseActivity() {

    /**
     * Assigned only in onCreate; adding a subscription before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCompositeDisposable : CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, initView and afterViewInit, because those hooks may start
        // requests that add to it.
        mCompositeDisposable = CompositeDisposable()
        setContentView(getLayoutId())
        initView()
        afterViewInit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, anything added to the container is disposed immediately, so late
        // callbacks cannot start new work.
        mCompositeDisposable.dispose()
    }

    /**
     * 子类提供布局ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 子类实现：页面初始化后执行
     */
    open fun afterViewInit() {}

    /**
     * 子类实现：初始化视图
     */
    open fun initView() {}

    abstract fun onQrCodeUrlLoaded(url: String)

    abstract fun onQrCodeLoadFailed()

    abstract fun onLoginSuccess()

    abstract fun onLoginFailed()

    abstract fun onQrCodeExpired()

    abstract fun onQrCodeScanned()

    /**
     * 添加订阅到管理容器
     */
    protected fun Disposable.addToDisposables() {
        mCompositeDisposable.add(this)
    }

    /**
     * 清空所有订阅
     */
    protected fun clearSubscriptions() {
        // clear cancels current work but keeps the container usable, unlike dispose, which is why
        // a QR refresh can start new requests afterwards.
        mCompositeDisposable.clear()
    }

    @SuppressLint("CheckResult")
    fun requestQrCodeLoginUrl() {
        // The request runs on the io scheduler and the hooks on the main thread; a null payload
        // calls neither hook.
        ServerManager.requestDefaultQrCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                data?.let { info ->
                    val url = info.url
                    if (!url.isNullOrBlank()) {
                        onQrCodeUrlLoaded(url)
                    } else {
                        //回掉链接泛空
                        onQrCodeLoadFailed()
                    }
                }
            }, {
                //请求获取二维码链接失败
                onQrCodeLoadFailed()
            }).addToDisposables()
    }

    /**
     * repeatWhen resubscribes two seconds after each response completes, so polling continues
     * until the chain errors, is cleared or is disposed. Each call adds another independent poll.
     */
    fun startLoginStatusPolling() {
        ServerManager.fetchQrCodeLoginStatus()
            .observeOn(Schedulers.io())
            .repeatWhen { it.delay((2).toLong(), TimeUnit.SECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result.status) {
                    // Status 0 stores the returned token before the success hook; 23000 keeps
                    // waiting, 23001 reports a scan, 23003 expiry, and any other code calls
                    // onLoginFailed.
                    0 -> {
                        val data = result.data as QrCodeLoginStatusInfo
                        AccountHelper.setToken(data?.token)
                        onLoginSuccess()
                    }
                    23000 -> {
                        // 继续轮询
                    }
                    23001 -> {
                        onQrCodeScanned()
                    }
                    23003 -> {
                        onQrCodeExpired()
                    }
                    else -> {
                        onLoginFailed()
                    }
                }
            }, {
                //查询失败
                ToastUtil.showCustomToast("查询失败")
            }).addToDisposables()
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    fun finishActivity(){
        finish()
    }

    @SuppressLint("CheckResult")
    fun requestUserDetail(){
        // Any emitted response, whatever its content, posts LoginSuccessEvent and closes the page;
        // finishing leads to onDestroy, which ends the still-running status poll.
        ServerFactory.getUserServer().getUserDetail()
            .subscribe { response->
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }.addToDisposables()
    }

    override fun useEventBus() = true
}
