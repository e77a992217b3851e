/*
 * Reads the device's network state through ConnectivityManager and reports it as booleans, a
 * NET_TYPE_* code, a short text or an IPv4 address. Every query goes through getActiveNetworkInfo
 * or getNetworkInfo, which give null when the context or the service is missing, so all the checks
 * answer false or none for a null context. getNetworkType is built on getNetType, and getIpAddress
 * uses isWifiConnected to choose between the Wi-Fi address and DeviceInfoUtil.getLocalInetAddress.
 * Several methods are plain aliases under other names.
 */
package com.evronia.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * Codes returned by getNetType; getNetworkType maps each one to its text, and any value not
     * listed there becomes "none".
     */
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;
    public static final int NET_TYPE_5G = 5;
    public static final int NET_TYPE_OTHER = 6;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used, so the lookup does not depend on the activity or
        // service that was passed in.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Null when there is no connectivity service or no active network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * The network of the given ConnectivityManager type (TYPE_MOBILE, TYPE_WIFI ...), or null.
     */
    public static NetworkInfo getNetworkInfo(Context context, int networkType) {
        ConnectivityManager manager = getConnectivityManager(context);
        return manager != null ? manager.getNetworkInfo(networkType) : null;
    }

    /**
     * True only if an active network is both connected and available.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.isAvailable();
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True if an active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * True if the active network is Wi-Fi (connected or connecting).
     */
    public static boolean isWifi(Context context) {
        // The connection state is not checked, so a Wi-Fi network that is still connecting also
        // counts.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True if the active network is a connected Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * The kind of the active network as one of the NET_TYPE_* values.
     */
    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A disconnected active network counts as no network, the same as having none at all.
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_TYPE_WIFI;
        }
        // Anything that is neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, is OTHER
        // without the subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_TYPE_OTHER;
        }
        // For mobile data the TelephonyManager subtype picks the generation; for example
        // NETWORK_TYPE_HSPAP returns NET_TYPE_3G, which getNetworkType turns into "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_TYPE_5G;
            // Unknown or newer subtypes are reported as OTHER rather than guessed.
            default:
                return NET_TYPE_OTHER;
        }
    }

    /**
     * The kind of the active network as text: "wifi", "2g", "3g", "4g", "5g", "other" or "none".
     */
    public static String getNetworkType(Context context) {
        switch (getNetType(context)) {
            case NET_TYPE_WIFI:
                return "wifi";
            case NET_TYPE_2G:
                return "2g";
            case NET_TYPE_3G:
                return "3g";
            case NET_TYPE_4G:
                return "4g";
            case NET_TYPE_5G:
                return "5g";
            case NET_TYPE_OTHER:
                return "other";
            default:
                return "none";
        }
    }

    /**
     * The device's IPv4 address: the Wi-Fi one on Wi-Fi, else that of the first non-loopback
     * interface; "" when there is none.
     */
    public static String getIpAddress(Context context) {
        // Only a connected Wi-Fi network is asked for its address; otherwise, or when that address
        // is 0, the interface lookup below is used.
        if (isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                int ip = wifiInfo.getIpAddress();
                // WifiInfo keeps the first octet in the lowest byte, so the bytes are read from
                // low to high: 0x0101A8C0 gives 192.168.1.1.
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        InetAddress address = DeviceInfoUtil.getLocalInetAddress();
        // A null address gives the empty string, never null.
        return address != null ? address.getHostAddress() : "";
    }
}
