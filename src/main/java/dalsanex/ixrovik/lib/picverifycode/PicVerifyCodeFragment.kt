/*
 * Shows a frameless dialog that hosts a web page running a picture captcha, and hands the page's
 * result to callers through a LiveData held by a view model scoped to the activity. Callers create
 * it through Builder or newInstance, which pack the settings into the arguments Bundle.
 * onCreateView reads them back, sets up the web view and loads the URL, and onViewCreated then
 * fetches the shared view model. When the page reports a result, the fragment stamps it with its
 * requestCode, posts it and dismisses itself. registerVerifyLiveData and unregisterVerifyLiveData
 * attach and remove observers on that same LiveData.
 */
package dalsanex.ixrovik.lib.picverifycode

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData
import dalsanex.ixrovik.lib.picverifycode.data.JsCallData
import dalsanex.ixrovik.lib.picverifycode.util.Utils
import dalsanex.ixrovik.lib.picverifycode.viewmodel.VerifyCodeViewModel
import dalsanex.ixrovik.lib.picverifycode.webview.JsInterface
import dalsanex.ixrovik.lib.picverifycode.webview.VerifyCodeWebview

class PicVerifyCodeFragment : DialogFragment(), View.OnClickListener {

    private lateinit var webview: VerifyCodeWebview
    /**
     * Stays null until initViewModel runs in onViewCreated, or if no activity is attached; while
     * it is null, a captcha result falls back to the error toast.
     */
    private var viewModel: VerifyCodeViewModel? = null

    private var url: String? = null
    private var ua: String? = null
    private var jsBridge: String? = null
    private var localJsBridge: String? = null
    /**
     * Copied onto every posted result so observers can tell which request it answers; 0 is the
     * default when no code was set.
     */
    private var requestCode: Int = 0
    /**
     * Zero for width or height means the dialog takes the screen size, as getWidth and getHeight
     * show.
     */
    private var width: Int = 0
    private var height: Int = 0


    companion object {
        /**
         * Settings go into the arguments Bundle so they survive fragment recreation; the keys must
         * match the ones loadArguments reads.
         */
        fun newInstance(
            url: String?, ua: String?, jsBridge: String?,
            localJsBridge: String?, requestCode: Int, width: Int, height: Int
        ): PicVerifyCodeFragment {
            val f =PicVerifyCodeFragment()
            val b = Bundle()
            b.putString("url", url)
            b.putString("ua", ua)
            b.putString("jsbridge", jsBridge)
            b.putString("local_jsbridge", localJsBridge)
            b.putString("local_jsbridge", localJsBridge)
            b.putString("local_jsbridge", localJsBridge)
            b.putInt("request_code", requestCode)
            b.putInt("width", width)
            b.putInt("height", height)
            f.arguments = b
            return f
        }

        /**
         * @param requestCode 如果为0时，则全局监听， 否则只监听设置了同等requestCode的
         */
        fun registerVerifyLiveData(
            activity:ComponentActivity?,
            owner: ComponentActivity?,
            requestCode: Int,
            call: ((CallCaptchaData) -> Unit)?
        ): Observer<CallCaptchaData> {
            val observer = Observer<CallCaptchaData> {
                // Filters results: with requestCode 5 only data carrying requestCode 5 reaches
                // call, while 0 passes every result through.
                if (requestCode != 0) {
                    if (requestCode == it.requestCode) {
                        call?.invoke(it)
                    }
                } else {
                    call?.invoke(it)
                }
            }
            // Without both an activity and an owner, the observer is returned but never attached.
            if(activity != null && owner != null){
                // Uses the activity as the store with the same view model class as initViewModel,
                // so both sides get one shared instance; that is how the fragment's posted result
                // reaches this observer.
                val viewModel = activity ?.let {
                    ViewModelProvider(
                        it,
                        ViewModelProvider.NewInstanceFactory()
                    )
                }?.get(VerifyCodeViewModel::class.java)
                if (requestCode != 0) {
                    // LiveData hands its current value to a new observer at once, so storing a
                    // fresh object first keeps an earlier stored result from being replayed to
                    // this observer.
                    viewModel?.captchaData?.setValue(CallCaptchaData())
                }
                viewModel?.captchaData?.observe(owner, observer)
            }

            return observer
        }

        fun unregisterVerifyLiveData(activity: ComponentActivity?) {
            if(activity != null){
                val viewModel = activity ?.let {
                    ViewModelProvider(
                        it,
                        ViewModelProvider.NewInstanceFactory()
                    )
                }?.get(VerifyCodeViewModel::class.java)

                // Removes every observer registered with this activity as owner, not just one
                // observer.
                viewModel?.captchaData?.removeObservers(activity)
            }
        }
    }

    /**
     * Fields left unset stay null or 0; width and height keep 0 here, which the dialog reads as
     * full screen.
     */
    class Builder {
        private var url: String? = null
        private var ua: String? = null
        private var jsBridge: String? = null
        private var localJsBridge: String? = null
        private var requestCode: Int = 0
        private var width: Int = 0
        private var height: Int = 0

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun setUa(ua: String?): Builder {
            this.ua = ua
            return this
        }

        fun setJsBridge(jsBridge: String?, localJsBridge: String?): Builder {
            this.jsBridge = jsBridge
            this.localJsBridge = localJsBridge
            return this
        }

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }



        fun build(): PicVerifyCodeFragment {
            return newInstance(url, ua, jsBridge, localJsBridge, requestCode, width, height)
        }


    }


    fun getStyle(): Int {
        return R.style.style_common_toast
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, so the look comes from the style that getStyle
        // returns.
        setStyle(DialogFragment.STYLE_NO_FRAME, getStyle())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutView: View =
            inflater.inflate(R.layout.layout_pic_verify_code, container, false /*attachToRoot*/)
        // Must come before initView, which reads url, ua, the bridges and requestCode.
        loadArguments()
        initView(layoutView)
        adapterCutoutScreen()
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touching outside the dialog closes it, the same as the page's close callback.
        dialog!!.setCanceledOnTouchOutside(true)
        initViewModel()
    }

    fun initView(layoutView: View) {
        webview = layoutView.findViewById<VerifyCodeWebview>(R.id.webview)!!
        webview?.setUa(ua)
        webview?.setJsBridge(jsBridge, localJsBridge, object : JsInterface.IJsCallback {
            override fun onCaptchaCalled(data: JsCallData<CallCaptchaData>?) {

                Log.d("jscall===", (data == null).toString())
                // A null callback or a null payload shows the toast; a missing view model shows it
                // too. The dialog closes in every case.
                data?.data?.let { d ->
                    d.requestCode = requestCode
                    viewModel?.captchaData?.postValue(d) ?: showNetworkError(data)
                } ?: showNetworkError(data)
                dismissAllowingStateLoss()
            }

            override fun onCloseWebview() {
                dismissAllowingStateLoss()
            }
        })
        // A null URL loads an empty string.
        webview?.loadUrl(url ?: "")
    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    override fun onStart() {
        super.onStart()
        // The size is set again on start and on configuration change, so after a rotation a zero
        // width or height picks up the new screen size.
        setWindowSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setWindowSize()
    }

    fun adapterCutoutScreen() {

        // Display cutout modes exist only from API 28, so the edge-to-edge layout is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置全屏显示
            dialog?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = Color.TRANSPARENT
            val params: WindowManager.LayoutParams? = dialog?.window?.attributes
            params?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog?.window?.attributes = params;
        }
    }

    fun setWindowSize() {
        // Returns early without a context because getWidth and getHeight call context!!.
        if (context == null || activity == null) {
            return
        }
        val window: Window? = dialog?.window
        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            setLayout(getWidth(), getHeight())
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun getHeight(): Int {
        // Example: height 0 gives the screen height from Utils, while height 600 gives 600.
        return if (height == 0) Utils.getScreenHeight(context!!) else height
    }

    fun getWidth(): Int {
        return if (width == 0) Utils.getScreenWidth(context!!) else width
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Commits allowing state loss, so showing the dialog after the activity saved its state
        // does not throw.
        with(manager.beginTransaction()) {
            add(this@PicVerifyCodeFragment, tag)
            commitAllowingStateLoss()
        }
    }

    fun initViewModel() {
        activity?.let {
            viewModel = ViewModelProvider(it, ViewModelProvider.NewInstanceFactory()).get(
                VerifyCodeViewModel::class.java
            )
        }
    }

    fun loadArguments() {
        // Missing keys come back as null strings and 0 ints, which match the defaults.
        arguments?.let {
            url = it.getString("url")
            ua = it.getString("ua")
            jsBridge = it.getString("jsbridge")
            localJsBridge = it.getString("local_jsbridge")
            requestCode = it.getInt("request_code")
            width = it.getInt("width")
            height = it.getInt("height")
        }
    }

    private fun showNetworkError(data: JsCallData<CallCaptchaData>?) {
        // The toast names the callbackId from the page callback, or "null" when there is no data.
        context?.apply {
            Toast.makeText(
                context,
                "网络异常，请切换网络后重试，或联系客服 ${data?.callbackId}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
