/*
 * Tracks whether the lifecycle owner it observes is started, and logs each lifecycle event.
 * appInForeground is its only state, and isAppInForeground reports it.
 */
package com.evronia.yayagushi.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.evronia.lib.common.utils.LogUtil

object MainProcessLifecycleObserver : LifecycleObserver {
    /**
     * The object's class name, used as the log tag.
     */
    private val TAG = javaClass.name

    /**
     * False until the first ON_START, true from ON_START until ON_STOP, then false again.
     */
    private var appInForeground: Boolean = false

    fun isAppInForeground():Boolean{
        return appInForeground
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        LogUtil.print(android.util.Log.INFO, TAG,"onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        appInForeground = true
        LogUtil.print(android.util.Log.INFO, TAG,"onStart---应用处于前台")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtil.print(android.util.Log.INFO, TAG,"onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        LogUtil.print(android.util.Log.INFO, TAG,"onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        // Any ON_STOP clears the flag, including the screen turning off, as the log message notes.
        appInForeground = false
        LogUtil.print(android.util.Log.INFO, TAG,"onStop----应用退到后台或者屏幕息屏")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtil.print(android.util.Log.INFO, TAG,"onDestroy")
    }
}
