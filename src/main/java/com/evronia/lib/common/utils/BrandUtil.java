/*
 * Tells whether Build.BRAND equals one of a few fixed brand names, ignoring case, and groups
 * related brand names into families.
 */
package com.evronia.lib.common.utils;

import android.os.Build;

/**
 * 设备品牌判断
 *
 */
public class BrandUtil {


    public static boolean isBrand(String brand) {
        // Null, empty or the literal text "null" in any case never match, even if Build.BRAND held
        // such a value.
        if (StringUtil.isEmptyOrNull(brand)) {
            return false;
        }
        return brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    public static boolean isSmartisan() {
        return isBrand("smartisan");
    }

    public static boolean isHuaweiOrHonor() {
        return isBrand("huawei") || isBrand("honor");
    }

    public static boolean isOppoFamily() {
        // Matching ignores case, so the mixed-case "OnePlus" works the same as the lowercase
        // names.
        return isBrand("oppo") || isBrand("realme") || isBrand("OnePlus");
    }

    public static boolean isVivoFamily() {
        return isBrand("vivo") || isBrand("iqoo");
    }

    /**
     * Brands whose union (pay and sign-in) SDK the app can connect: Huawei/Honor, OPPO, vivo and
     * Meizu.
     */
    public static boolean isSupportedDevice() {
        return isHuaweiOrHonor() || isOppoFamily() || isVivoFamily() || isMeizu();
    }


}
