/*
 * Holds the latest CallCaptchaData as observable LiveData; onCleared adds nothing beyond the base
 * class.
 */
package dalsanex.ixrovik.lib.picverifycode.viewmodel

import androidx.lifecycle.MutableLiveData

import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData

/**
 * 存储验证码数据的 ViewModel
 */
class VerifyCodeViewModel : BaseViewModel() {
    val captchaData = MutableLiveData<CallCaptchaData>()

    override fun onCleared() {
        super.onCleared()
    }
}
