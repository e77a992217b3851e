/*
 * Reports how many kilobytes this app's UID has received since device boot, or 0 where per-UID
 * traffic stats are unsupported.
 */
package com.evronia.yayagushi.utils;

import android.net.TrafficStats;

import com.evronia.yayagushi.MainApplication;

public class NetSpeed {

    public static long getDownloadedKb() {
        // Integer division truncates, so 2047 bytes gives 1.
        return TrafficStats.getUidRxBytes(MainApplication.getInstance().getApplicationInfo().uid)
                == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(MainApplication.getInstance().getApplicationInfo().uid) / 1024);
    }

}
