/*
 * Keeps one DeviceInfo per install in private SharedPreferences as Gson JSON, loading it on init
 * and building it from Build, the phone service, Settings and the Wi-Fi MAC only when none is
 * saved. The app's DeviceBridgeController adds its own fields and uploads once the second init is
 * given it; clearLocalDeviceInfo throws the saved copy away and starts over. Every public method
 * works on the one singleton under its monitor, and context stays null until init(Context) runs,
 * in which case nothing is read or written.
 */
package dalsanex.ixrovik.lib.udid.fixq.imp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.evronia.lib.common.utils.DeviceInfoUtil;

import dalsanex.ixrovik.lib.udid.fixq.DeviceBridgeController;
import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;
import dalsanex.ixrovik.lib.udid.fixq.utils.DeviceInfoLogger;

/**
 * 设备信息管理：首次生成后保存在本地，之后一直沿用（服务端分配的 lrid 也保存在其中），
 * 清除后重新生成。
 */
public class DeviceInfoFixManagerImp {

    public static final String TAG = "DeviceInfoFix";
    private static final String PREF_NAME = "udid_fixq";
    private static final String KEY_DEVICE_INFO = "device_info";

    /**
     * volatile so the double-checked getInstance publishes a fully built object to other threads.
     */
    private static volatile DeviceInfoFixManagerImp instance;

    private Context context;
    private DeviceBridgeController controller;
    private DeviceInfo deviceInfo;

    private DeviceInfoFixManagerImp() {
    }

    public static DeviceInfoFixManagerImp getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoFixManagerImp.class) {
                if (instance == null) {
                    instance = new DeviceInfoFixManagerImp();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context and loads the saved device info, or makes a new one.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        // Info made in memory before a context existed was never saved and is dropped here in
        // favour of the saved or a fresh copy.
        deviceInfo = load();
        if (deviceInfo == null) {
            deviceInfo = create();
            save(deviceInfo);
        }
        DeviceInfoLogger.log(TAG, "init deviceInfo lrid=" + deviceInfo.getLrid());
    }

    /**
     * Sets the app's controller: it fills in its fields, the info is saved, and it uploads.
     * Needs {@link #init(Context)} first.
     */
    public void init(DeviceBridgeController controller, boolean debug) {
        DeviceInfoLogger.enabled = debug;
        DeviceInfo info;
        // Filling and saving happen under the lock so no other call sees half-filled info; the
        // upload runs after it is released, so a slow upload does not block the other methods.
        synchronized (this) {
            this.controller = controller;
            info = getDeviceInfo();
            if (controller != null) {
                controller.fillDeviceInfo(context, info);
            }
            save(info);
        }
        if (controller != null) {
            controller.uploadDeviceInfo();
        }
    }

    /**
     * The device info; made on first use when none is loaded yet.
     */
    public synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            // Without a context nothing can be loaded, and the info made below carries only brand
            // and model and is not saved.
            deviceInfo = context != null ? load() : null;
            if (deviceInfo == null) {
                deviceInfo = create();
                save(deviceInfo);
            }
        }
        return deviceInfo;
    }

    public synchronized void saveDeviceInfo(DeviceInfo info) {
        if (info == null) {
            return;
        }
        deviceInfo = info;
        save(info);
    }

    /**
     * Forgets the saved info (and so the lrid); a new one is made and saved.
     */
    public synchronized void clearLocalDeviceInfo() {
        // The new info has no lrid, since create never sets one.
        if (context != null) {
            preferences().edit().remove(KEY_DEVICE_INFO).apply();
        }
        deviceInfo = create();
        if (controller != null) {
            // The controller's fields are filled right away, but unlike init with a controller no
            // upload is started.
            controller.fillDeviceInfo(context, deviceInfo);
        }
        save(deviceInfo);
        DeviceInfoLogger.log(TAG, "local deviceInfo cleared");
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private DeviceInfo load() {
        // A missing key gives null, and unreadable JSON is logged and also treated as none, so the
        // caller makes fresh info.
        String json = preferences().getString(KEY_DEVICE_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson per call; fields absent from the saved JSON stay null.
            return new Gson().fromJson(json, DeviceInfo.class);
        } catch (Exception e) {
            DeviceInfoLogger.log(TAG, "saved deviceInfo unreadable: " + e);
            return null;
        }
    }

    private void save(DeviceInfo info) {
        if (context != null && info != null) {
            // apply writes asynchronously, so the value held in memory is what callers see right
            // after.
            preferences().edit().putString(KEY_DEVICE_INFO, new Gson().toJson(info)).apply();
        }
    }

    private DeviceInfo create() {
        DeviceInfo info = new DeviceInfo();
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        if (context != null) {
            info.setImei(readImei(context));
            info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.setMac(DeviceInfoUtil.getWifiMacAddress(context));
        }
        return info;
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE or where the system no longer gives it (Android Q
     * and later).
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readImei(Context context) {
        try {
            // checkSelfPermission needs API 23; the catch below also turns a SecurityException
            // from getDeviceId into "".
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
