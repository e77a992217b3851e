package com.evronia.yayagushi.cfglib;

import android.os.Environment;

/**
 * 应用基础配置类
 *
 * <p>存储应用的路径、广播 Action 和各第三方平台的配置信息。
 */
public class Cfg {

    // ========== 外部存储路径 ==========
    /**
     * 外部存储根目录，获取系统的SD卡根路径
     */
    public static final String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 应用数据根目录，包含品牌标识
     */
    public static final String dataRoot = sdRoot + getBrandSegment();

    /**
     * 下载目录
     */
    public static final String downloadDir = dataRoot + "download/";

    /**
     * 音频文件目录
     */
    public static final String audioDir = downloadDir + "audio/";

    /**
     * 视频文件目录
     */
    public static final String videoDir = downloadDir + "video/";

    /**
     * Logo 资源目录
     */
    public static final String logoDir = downloadDir + "logo/";

    /**
     * 图片资源目录
     */
    public static final String imageDir = logoDir + "image/";

    /**
     * 点击音频目录
     */
    public static final String clickVoiceDir = downloadDir + "clickvoice/";

    /**
     * 互动数据目录
     */
    public static final String interactDir = downloadDir + "interact/";

    /**
     * 图片下载目录
     */
    public static final String pictureDir = downloadDir + "picture";

    /**
     * 通用图片目录
     */
    public static final String picDir = dataRoot + "pic/";

    /**
     * 图片缓存目录
     */
    public static final String imageCacheDir = dataRoot + "imagecache/";

    /**
     * 预下载目录
     */
    public static final String preDownloadDir = videoDir + "pre/";
    /**
     * These flags and debugMode are public and non-final, so any class can switch them at runtime.
     * All of them start false.
     */
    public static boolean debugMode = false;
    public static String secretPayload = "XbOW1atu49soOsCdnfP2hjkFiPxtm+0fK5LEEt53ii3XY34vvd2qF/6yf9D99sWfcWhYRmTjaxW5+hjRmXJ2Len5FXj0BjPN8vBBKcZNML1F5+FPiyOKygVTJsD1silMeANwOWq4z+I6bfMAhR5qn//aHLIzz6reF0a4Pj1eJCC=";

    public static String keyMaterial = "YOUR_PRIVATE_KEY";

    // ========== Intent/Broadcast Actions ==========
    /**
     * 账户错误广播 Action
     */
    public static final String accountErrorAction = getPackageName() + ".action.account_error";

    /**
     * 版本更新对话框广播
     */
    public static final String versionUpdateAction = getPackageName() + ".action.version_update_dialog";

    /**
     * 互动进程名
     */
    public static final String interactAction = getPackageName() + ":interact";

    public static boolean testMode = false;

    public static boolean logEnabled = false;

    public static boolean verboseLogging = false;

    public static boolean traceEnabled = false;

    // ========== 公开方法 ==========

    /**
     * 获取品牌相关的路径段
     *
     * @return 品牌路径段，如 "/yaya/" 或 "/lionstory/"
     */
    public static String getBrandSegment() {
        // The brand is picked by a substring test on the package name. With
        // "com.evronia.yayagushi" this yields "/yaya/", so downloadDir becomes sdRoot +
        // "/yaya/download/". The segment starts and ends with a slash because the paths above
        // append to it with no separator.
        return getPackageName().contains("lionstory") ? "/lionstory/" : "/yaya/";
    }

    /**
     * 检查是否为 lionstory 品牌
     *
     * @return true 如果是 lionstory 品牌，否则 false
     */
    public static boolean isLionstoryBrand() {
        // This uses the same test as getBrandSegment. Change both together so the brand check and
        // the storage paths agree.
        return getPackageName().contains("lionstory");
    }

    /**
     * Whether this is a brand edition build; like the brand check above, it reads the package name.
     */
    public static boolean isBrandEdition() {
        return getPackageName().contains(".brand");
    }

    /**
     * Whether this build carries the Zeus union SDK service (login and payment through that
     * channel); it does when the service class is in the app.
     */
    public static boolean isZeusSdkChannel() {
        try {
            Class.forName("com.evronia.lib.pay.zeus.ZeusSDKService");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getAppUuid() { return "YOUR_APP_UUID"; }
    public static String getClientUuid() { return "YOUR_CLIENT_UUID"; }
    public static String getShortAppCode() { return "YOUR_SHORT_APP_CODE"; }
    public static String getVersionName() { return "2.3.3"; }
    public static String getPartnerNumber() { return "YOUR_PARTNER_NUMBER"; }
    public static String getAppKeyHex() { return "YOUR_APP_KEY"; }
    /**
     * This is called while the static path and action fields are being initialised, so it must not
     * read any field of this class. It gives, for example,
     * "com.evronia.yayagushi.action.account_error".
     */
    public static String getPackageName() { return "com.evronia.yayagushi"; }
    public static String getAccessId() { return "YOUR_ACCESS_ID"; }
    public static String getSecretHash() { return "YOUR_SECRET"; }
    public static String getPlatformId() { return "YOUR_PLATFORM_ID"; }
    public static String getClientToken() { return "YOUR_CLIENT_TOKEN"; }
    public static String getSdkAppId() { return "YOUR_SDK_APP_ID"; }
    public static String getWechatAppId() { return "YOUR_WECHAT_APP_ID"; }
    public static String getLicenseKey() { return "YOUR_LICENSE_KEY"; }
}
