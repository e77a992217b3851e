/*
 * Builds a WebView user-agent suffix " YAUA/agent/network/device key", whose leading space lets it
 * be appended straight onto an existing agent string.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;

import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.NetUtil;

public class WebViewJSUtil {

    public static String getUserAgentSuffix(Context context) {
        return " YAUA/" + Utils.buildUserAgent(context) + "/" + NetUtil.getNetworkType(context) + "/" + DeviceInfoUtil.getDeviceKey(context);
    }
}
