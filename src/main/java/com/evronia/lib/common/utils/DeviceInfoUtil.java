/*
 * Collects device identity details: Wi-Fi MAC address, Android ID, telephony device and subscriber
 * IDs, screen size and screen class. getDeviceKey joins four of these into a slash-separated key,
 * so each part has its slashes removed first. Telephony values are read only when READ_PHONE_STATE
 * is granted and are Base64-encoded with Base64.encodeString; without the permission they come
 * back empty or null. MAC lookup asks WifiManager first and, when it reports a placeholder
 * address, falls back to getMacAddress, which reads a network interface on API 24 and later or a
 * sysfs file on older versions.
 */
package com.evronia.lib.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfoUtil {

    public static String getDeviceKey(Context context) {
        // Any part may be empty, so the key always has four fields; with nothing available it is
        // "///".
        String wifiMacAddress = sanitize(getWifiMacAddress(context));
        String androidId = sanitize(getAndroidId(context));
        // Base64 output may contain '/', which sanitize strips so the field count stays at four.
        String deviceId = sanitize(getDeviceIds(context)[0]);
        String screenSize = sanitize(getScreenSize(context));
        return wifiMacAddress + "/" + androidId  + "/" + deviceId + "/" + screenSize;
    }

    public static String sanitize(String value) {
        // Null becomes empty, so the key never contains the text "null".
        return removeSlashes(value == null ? "" : value);
    }

    public static String removeSlashes(String str) {
        // replaceAll takes a regex, but '/' has no special meaning there, so every slash is
        // dropped.
        return str.replaceAll("/", "");
    }


    //获取Android_ID
    public static String getAndroidId(Context context) {
        // Can be null, which sanitize turns into an empty field.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    //获取屏幕高度,像素
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        return heightPixels;
    }

    //获取屏幕宽度,像素
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        return widthPixels;
    }

    //获取屏幕大小
    public static String getScreenSize(Context context) {
        int screenHeight = getScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        // Reported as height then width, e.g. "2400x1080"; a non-positive dimension gives an empty
        // string.
        if (screenHeight > 0 && screenWidth > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(screenHeight);
            builder.append("x");
            builder.append(screenWidth);
            return builder.toString();
        } else {
            return "";
        }
    }

    public static String getPlatformName(Context context) {
        // Large and extra-large screen layouts report "AndroidHD".
        if (isLargeScreen(context)) {
            return "AndroidHD";
        }
        return "Android";
    }

    @NonNull
    public static String[] getDeviceIds(Context context) {
        // ids[0] holds the device ID and ids[1] the subscriber ID, both Base64-encoded.
        String[] ids = new String[2];
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Either value being present is enough to use the telephony values; encodeString
                // returns null for a missing one, and the loop below turns that into "".
                if ((tm.getDeviceId() != null && !"".equals(tm.getDeviceId()))
                    || (tm.getSubscriberId() != null && !"".equals(tm.getSubscriberId()))) {
                    ids[0] = Base64.encodeString(tm.getDeviceId());
                    ids[1] = Base64.encodeString(tm.getSubscriberId());
                } else {
                    // Fallback when neither telephony ID exists: the Base64 result of
                    // getHashedDeviceId is encoded again here, so ids[0] is a doubly encoded MAC
                    // or Android ID.
                    ids[0] = Base64.encodeString(getHashedDeviceId(context));
                    ids[1] = Base64.encodeString(tm.getSubscriberId());
                }
            } catch (SecurityException e) {
                // The ids cannot be read on this platform version, so they stay empty.
            }
        }
        // Guarantees no null elements, including when the permission is missing and nothing was
        // assigned.
        for (int i = 0; i < ids.length && ids.length > 0; i++) {
            if (ids[i] == null) {
                ids[i] = "";
            }
        }
        return ids;
    }

    public static InetAddress getLocalInetAddress() {
        // Returns null when no non-loopback IPv4 address is found or the interfaces cannot be
        // listed.
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    // Keeps the first non-loopback address whose text has no ':', which excludes
                    // IPv6; a rejected candidate is reset to null so the outer check only stops on
                    // a match.
                    inetAddress = ias.nextElement();
                    // 排除loopback类型地址
                    if (!inetAddress.isLoopbackAddress()
                        && !(inetAddress.getHostAddress().indexOf(":") > -1)) {
                        break;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    public static String getMacFromInterface() {
        try {
            // Any failure, including no usable address or no hardware address, lands in the catch
            // and returns null.
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress())
                .getHardwareAddress();
            StringBuffer res1 = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    res1.append(':');
                }
                String s = Integer.toHexString(macBytes[i] & 0xFF);
                // Pads single hex digits with a leading zero (int 0 + String gives "0"), so bytes
                // 0x0A and 0xFF format as "0a:ff".
                res1.append((s.length() == 1) ? 0 + s : s);
            }
            return res1.toString().toLowerCase().trim();
        } catch (Exception e) {

        }
        return null;
    }

    //获取MAC地址(有可能为空)
    public static String getWifiMacAddress(Context context) {
        // Asks for lowercase with the placeholder check turned on.
        return getWifiMac(context,true,false);
    }


    public static String getWifiMac(Context context,boolean isRemoveColon,boolean upperCase){
        String macAddress = null;
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null)
            return null;
        // A state of WIFI_STATE_UNKNOWN skips the read, so the method returns null.
        if (wm.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi == null)
                return null;
            macAddress = wi.getMacAddress();
        }
        if (macAddress == null)
            return null;
        if (upperCase) {
            macAddress = macAddress.toUpperCase();
        } else {
            macAddress = macAddress.toLowerCase();
        }
        if (isRemoveColon) {
            // The colon-free copy is used only for the checks below; macAddress itself is not
            // replaced by it.
            String tempStr = macAddress.replace(":", "").toString();
            // One hex digit repeated twelve times, such as "000000000000", or a value ending in
            // "020000000000" counts as a placeholder and is replaced by getMacAddress, which may
            // return null or a colon-separated value.
            if (tempStr.matches("(\\p{XDigit})\\1{11}") || tempStr.endsWith("020000000000")) {
                macAddress = getMacAddress();
            }
        } else if ("".matches("(\\p{XDigit})\\1{16}")) {
            macAddress = getMacAddress();
        }
        return macAddress;
    }


    public static String readMacFromSysFile() {
        // The interface name comes from the wifi.interface system property through
        // SystemPropertiesUtil.
        String wifiInterface = SystemPropertiesUtil.get("wifi.interface");
        String macFilePath = "/sys/class/net/" + wifiInterface + "/address";
        File macFile = new File(macFilePath);
        int retry = 20;
        // Checks for the address file up to 20 times at 200 ms, about four seconds at most, before
        // returning null.
        while (!macFile.exists() && (retry--) > 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        if (!macFile.exists()) {
            return null;
        }
        String macAddress = null;
        FileInputStream is=null;
        try {
            is = new FileInputStream(macFile);
            byte[] data = new byte[32];
            // Reads at most 32 bytes; an end-of-file read gives -1, which throws into the catch
            // and leaves macAddress null.
            int count = is.read(data);
            macAddress = new String(data, 0, count).trim().toLowerCase();
        } catch (Exception e) {
        } finally {
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return macAddress;
    }

    public static String getMacAddress() {
        // API 24 (N) and later read the interface's hardware address; older versions read the
        // sysfs file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getMacFromInterface();
        } else {
            return readMacFromSysFile();
        }
    }


    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = null;
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a TelephonyManager or the permission the result is "".
            if (tm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
                if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                    // Only non-empty IDs are encoded; a null ID ends up as "" through the check
                    // below.
                    deviceId = Base64.encodeString(deviceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId != null) {
            return deviceId;
        } else {
            return "";
        }
    }

    public static String getHashedDeviceId(Context context) {
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String deviceId = null;
        // Without the permission the method returns null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if ((tm.getDeviceId() != null && !"".equals(tm.getDeviceId()))
                || (tm.getSubscriberId() != null && !"".equals(tm.getSubscriberId()))) {
                // Taken when either ID exists; if only the subscriber ID exists, encodeString
                // receives a missing device ID and returns null.
                deviceId = Base64.encodeString(tm.getDeviceId());
            } else {
                // Fallback order is Wi-Fi MAC, then Android ID, and whichever is chosen is
                // Base64-encoded.
                deviceId = getWifiMacAddress(context);
                if (deviceId == null || "".equals(deviceId)) {
                    deviceId = getAndroidId(context);
                }
                deviceId = Base64.encodeString(deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isLargeScreen(Context context) {
        try {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // Size classes 3 and above are Configuration.SCREENLAYOUT_SIZE_LARGE and
            // SCREENLAYOUT_SIZE_XLARGE; any exception counts as not large.
            return screenSize >= 3;
        } catch (Exception e) {
            return false;
        }
    }

}
