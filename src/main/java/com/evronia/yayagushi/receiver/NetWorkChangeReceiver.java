/*
 * Listens for connectivity broadcasts and asks OneKeyLoginHelper for a new phone script when the
 * device is connected on a network type that differs from the last one that triggered a request.
 * The first broadcast received never triggers one.
 */
package com.evronia.yayagushi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.utils.OneKeyLoginHelper;

/**
 * 网络状态广播接收器
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {
    public boolean isFirstChange = true;
    public int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
            int networkType = NetUtil.getNetType(context);
            if (NetUtil.isNetworkConnected(context)) {
                if (!isFirstChange && lastNetworkType != networkType){ // 处理重复切换
                    // Updated only when a request fires, so it stays -1 until the first request.
                    lastNetworkType = networkType;
                    OneKeyLoginHelper.getInstance().requestPhoneScrip(null);
                }
            }
            isFirstChange = false;
        }
    }
}
