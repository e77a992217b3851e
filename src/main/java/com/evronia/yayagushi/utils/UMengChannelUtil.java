/*
 * Resolves the build's distribution channel name and answers feature questions by substring tests
 * on it. getChannel checks the static field, then a SharedPreferences cache that counts only for
 * the current app version code, then ChannelReaderUtil. A value newly read there is saved with the
 * version code, and when all three are empty the given default is returned without caching.
 * Preference keys get a "yb" or "ya" prefix chosen by Cfg.isLionstoryBrand. Every is* predicate
 * passes "ya_qq_appcenter" as the default, which contains none of the tested substrings, so they
 * all return false when no channel is found.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.leon.channel.helper.ChannelReaderUtil;

public class UMengChannelUtil {
    /**
     * Process-wide cache; getChannel assigns it even when a lookup comes back empty, and then the
     * next call repeats the lookups.
     */
    public static String channel;

    public static String getChannel(Context context, String defaultValue) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // A hit here is not written back because it is already stored.
        channel = getCachedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // Only a non-empty channel read from the package is saved.
        channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }

        return defaultValue;
    }

    /**
     * 获取缓存的渠道
     *
     * @param context
     * @return
     */
    public static String getCachedChannel(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);

        // The cache counts only if it was saved under the same version code, so after an upgrade
        // the channel is read from the package again; -1 on either side means no usable cache.
        int appVersionCode = getAppVersionCode(context);
        if (appVersionCode == -1) {
            return "";
        }
        int cachedVersionCode = spf.getInt(Cfg.isLionstoryBrand() ? "yb_app_version_code" : "ya_app_version_code", -1);
        if (cachedVersionCode == -1) {
            return "";
        } else if (appVersionCode != cachedVersionCode) {
            return "";
        }

        // Returns an empty string when nothing was saved under the brand key.
        return spf.getString(Cfg.isLionstoryBrand() ? "yb_" : "ya_", "");
    }

    /**
     * 获取应用的版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks failure, and getCachedChannel treats it as no cache.
            return -1;
        }
    }

    public static boolean isCarAudiChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_audi");
    }

    public static boolean isCarBydChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel.contains("ya_car_byd");
    }

    public static boolean isCarChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        // A substring test: any car variant, such as "ya_car_audi" or "ya_car_byd", also satisfies
        // it.
        return channel.contains("ya_car");
    }

    public static boolean isCarPorscheChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_porsche");
    }

    public static boolean isCarLuxuryChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        // True for any of the Audi, Porsche or TXZ substrings.
        return channel != null && (channel.contains("ya_car_audi") || channel.contains("ya_car_porsche") || channel.contains("ya_car_txz"));
    }

    public static boolean isCarTxzChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_txz");
    }

    public static boolean isXiaoDuChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");

        return channel.contains("ya_xiao_du");
    }

    public static boolean isAutoChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_auto");
    }

    public static boolean isCarBrandedChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_brand");
    }

    public static boolean isCarCustomChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_custom");
    }

    public static boolean isCarMachineChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_machine");
    }

    public static boolean isCarOemChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_oem");
    }

    public static boolean isCarPartnerChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_partner");
    }

    public static boolean isCarScreenChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_screen");
    }

    public static boolean isCarStandaloneChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_standalone");
    }

    public static boolean isCarSystemChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_system");
    }

    public static boolean isCarTabletChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_tablet");
    }

    public static boolean isDownloadLimitedChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_download_limited");
    }

    public static boolean isFirstCarChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_first");
    }

    public static boolean isKeepAutoPlayChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_keep_auto_play");
    }

    public static boolean isKeepAutoPlayEnabled() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        // "ya_keep_auto_play_on" also contains "ya_keep_auto_play", so a true result here means
        // isKeepAutoPlayChannel is true as well.
        return channel != null && channel.contains("ya_keep_auto_play_on");
    }

    public static boolean isLimitedChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_limited");
    }

    public static boolean isMediaButtonLimitedChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_media_button_limited");
    }

    public static boolean isNewDeviceChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_new_device");
    }

    public static boolean isNoAutoPlayChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_no_auto_play");
    }

    public static boolean isPartnerChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_partner");
    }

    public static boolean isRechargeDisabledChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_no_recharge");
    }

    public static boolean isRestrictedChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_restricted");
    }

    public static boolean isReviewChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_review");
    }

    public static boolean isSecondCarChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_car_second");
    }

    public static boolean isShareDisabled() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_no_share");
    }

    public static boolean isShareForbidden() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_share_forbidden");
    }

    public static boolean isShareUnsupported() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_share_unsupported");
    }

    public static boolean isSpecialChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_special");
    }

    public static boolean isVehicleChannel() {
        String channel = getChannel(MainApplication.getInstance(), "ya_qq_appcenter");
        return channel != null && channel.contains("ya_vehicle");
    }

    /**
     * commit writes on the calling thread before returning. The stored version code is the current
     * one, or -1 if it cannot be read, and getCachedChannel ignores the cache in that case.
     */
    public static void saveChannel(Context context, String channel) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(Cfg.isLionstoryBrand() ? "yb_" : "ya_", channel);
        editor.putInt(Cfg.isLionstoryBrand() ? "yb_app_version_code" : "ya_app_version_code", getAppVersionCode(context));
        editor.commit();
    }
}
