package dalsanex.ixrovik.lib.udid.fixq;

import android.content.Context;

import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;

/**
 * What the app adds to the device info library: the fields only it knows, and the upload of
 * the device info to its server.
 */
public interface DeviceBridgeController {

    /**
     * Uploads the current device info; called after each init with a controller.
     */
    void uploadDeviceInfo();

    /**
     * Fills in the fields that the app keeps itself (e.g. the OAID) before the info is saved.
     */
    void fillDeviceInfo(Context context, DeviceInfo deviceInfo);
}
