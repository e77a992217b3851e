/*
 * Connects the device-id library to the app. uploadDeviceInfo sends the current device info to the
 * server on an io thread, only when a token exists and no successful upload happened in the last
 * six hours; after success it records the time and saves a server-issued lrid locally when it
 * differs. fillDeviceInfo copies the stored oaid into the device info.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.text.TextUtils;

import dalsanex.ixrovik.lib.udid.fixq.DeviceBridgeController;
import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;
import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;
import dalsanex.ixrovik.lib.udid.fixq.utils.DeviceInfoLogger;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.UserMeta;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DeviceBridgeControllerImp implements DeviceBridgeController {
    @Override
    public void uploadDeviceInfo() {
        // Without a token nothing is sent and no time is recorded.
        if (TextUtils.isEmpty(AccountHelper.getToken())) {
            return;
        }
        // 判断是否在6个小时以内
        long lastMetaUploadTime = PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("pref_key_last_mate_upload_time", 0);
        // 6 * 60 * 60 * 1000 is 21,600,000 ms. abs means a stored time ahead of the clock also
        // counts as recent, for example one hour ahead gives 3,600,000 and the upload is skipped.
        if (Math.abs(System.currentTimeMillis() - lastMetaUploadTime) < 6 * 60 * 60 * 1000) {
            DeviceInfoLogger.log(DeviceInfoFixManagerImp.TAG, "deviceInfo uploading...在间隔时间内，不上传");
            return;
        }
        DeviceInfoLogger.log(DeviceInfoFixManagerImp.TAG, "deviceInfo uploading...");
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                DeviceInfo info = DeviceInfoFixManagerImp.getInstance().getDeviceInfo();
                DataResult<UserMeta> result = ServerManager.updateDeviceMeta(info);
                if (result != null && result.data != null) {
                    UserMeta meta = result.getData();
                    DeviceInfoLogger.log(DeviceInfoFixManagerImp.TAG, "deviceInfo uploading...上传成功");
                    // The time is saved only after a result with data, so a failed or empty upload
                    // leaves the old time and the next call tries again.
                    PreferencesUtil.getInstance(MainApplication.getInstance())
                            .putLong2("pref_key_last_mate_upload_time", System.currentTimeMillis());

                    boolean needUpdateDeviceInfo = false;
                    String lrid = meta.getLrid();
                    // An empty server lrid is ignored; only a different non-empty value replaces
                    // the local one and triggers saveDeviceInfo.
                    if (!TextUtils.isEmpty(lrid) && !lrid.equals(info.getLrid())) {
                        // 服务器的lrid和本设备上保持的不同，则需要重新更新一下，保存到本地
                        info.setLrid(lrid);
                        needUpdateDeviceInfo = true;
                    }
                    if (needUpdateDeviceInfo) {
                        DeviceInfoFixManagerImp.getInstance().saveDeviceInfo(info);
                        DeviceInfoLogger.log(DeviceInfoFixManagerImp.TAG, "deviceInfo uploading（needUpdateDeviceInfo）...");
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void fillDeviceInfo(Context context, DeviceInfo deviceInfo) {
        // The oaid read from preferences defaults to an empty string and overwrites whatever the
        // passed info held.
        String oaid = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("device_oaid", "");
        deviceInfo.setOaid(oaid);
    }


}
