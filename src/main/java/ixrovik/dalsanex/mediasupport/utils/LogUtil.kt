/*
 * Provides error, debug and info log-function values and direct loge, logd and logi wrappers
 * around Android Log.
 */
package ixrovik.dalsanex.mediasupport.utils

import android.util.Log
import kotlin.reflect.KFunction2

val errorLogFunction: KFunction2<String?, String, Unit> = ::loge.createLogFunction()
val debugLogFunction: KFunction2<String?, String, Unit> = ::logd.createLogFunction()
val infoLogFunction: KFunction2<String?, String, Unit> = ::logi.createLogFunction()

// Logging is switched off: every level is mapped to emptyLog.
private fun KFunction2<String?, String, Unit>.createLogFunction(): KFunction2<String?, String, Unit> {
    return ::emptyLog
}

/**
 * Matches loge's parameters so its reference fits KFunction2<String?, String, Unit>; both
 * arguments are discarded.
 */
private fun emptyLog(tag: String?, msg: String) {
}

fun loge(tag: String?, msg: String) {
    Log.e(tag, msg)
}

fun logd(tag: String?, msg: String) {
    Log.d(tag, msg)
}

fun logi(tag: String?, msg: String) {
    Log.i(tag, msg)
}
