/*
 * Mutable bean of the identifiers that DeviceInfoFixManagerImp stores and reloads as JSON; Gson
 * maps each private field by its name, so renaming a field loses its saved value.
 */
package dalsanex.ixrovik.lib.udid.fixq.info;

/**
 * 设备信息：本地保存，并序列化为 json 上传（meta）。
 */
public class DeviceInfo {
    /** IMEI，无权限或系统不提供时为空 */
    private String imei;
    /**
     * Settings.Secure ANDROID_ID as read when the info was made.
     */
    private String androidId;
    /**
     * The Wi-Fi MAC from DeviceInfoUtil.
     */
    private String mac;
    /**
     * Null until the app's controller sets it, since create leaves it out.
     */
    private String oaid;
    /** 服务端分配的设备 id */
    private String lrid;
    private String brand;
    private String model;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getLrid() {
        return lrid;
    }

    public void setLrid(String lrid) {
        this.lrid = lrid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
