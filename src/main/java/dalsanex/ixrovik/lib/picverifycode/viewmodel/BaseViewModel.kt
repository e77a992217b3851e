package dalsanex.ixrovik.lib.picverifycode.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 验证码模块 ViewModel 的基类
 */
open class BaseViewModel : ViewModel()
