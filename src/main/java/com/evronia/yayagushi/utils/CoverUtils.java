/*
 * Builds sized image URLs by inserting a suffix such as "_300x300" before the last dot of a photo
 * path, e.g. "a/b.jpg" becomes "a/b_300x300.jpg". toScreenSize picks one of four cover sizes from
 * the screen's densityDpi via getScreenDensityLevel.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;

public class CoverUtils {

    /**
     * 根据屏幕密度级别选择封面尺寸
     */
    public static String toScreenSize(String photoPath) {
        int densityLevel = getScreenDensityLevel();

        // Level 2 (321 is level 3; 481–640 dpi is level 2) gets 2048x1344, level 3 (321–480)
        // 1920x888, level 4 (above 640) 2436x933, and level 1 (up to 320) falls through to
        // 1280x672.
        if (densityLevel == 2) {
            return appendSuffix(photoPath, "_2048x1344");
        }
        if (densityLevel == 3) {
            return appendSuffix(photoPath, "_1920x888");
        }

        if (densityLevel == 4) {
            return appendSuffix(photoPath, "_2436x933");
        }

        return appendSuffix(photoPath, "_1280x672");
    }

    /**
     * 列表、分享、通知栏通用的封面地址（300x300）
     */
    public static String getCoverUrl(String photoPath) {
        return to300x300(photoPath);
    }

    public static String to48x48(String photoPath) {
        return appendSuffix(photoPath, "_48x48");
    }

    public static String to400x316(String photoPath) {
        return appendSuffix(photoPath, "_400x316");
    }

    public static String to300x300(String photoPath) {
        return appendSuffix(photoPath, "_300x300");
    }

    public static String to64x64(String photoPath) {
        return appendSuffix(photoPath, "_64x64");
    }

    public static String to88x80(String photoPath) {
        return appendSuffix(photoPath, "_88x80");
    }

    public static String to200x190(String photoPath) {
        return appendSuffix(photoPath, "_200x190");
    }

    public static String to200x200(String photoPath) {
        return appendSuffix(photoPath, "_200x200");
    }

    public static String to240x420(String photoPath) {
        return appendSuffix(photoPath, "_240x420");
    }

    public static String to196x196(String photoPath) {
        return appendSuffix(photoPath, "_196x196");
    }

    public static String to720x333(String photoPath) {
        return appendSuffix(photoPath, "_720x333");
    }

    public static String to320x420(String photoPath) {
        return appendSuffix(photoPath, "_320x420");
    }

    public static String to472x408(String photoPath) {
        return appendSuffix(photoPath, "_472x408");
    }

    public static String to600x600(String photoPath) {
        return appendSuffix(photoPath, "_600x600");
    }

    /**
     * Null or empty input is returned as is. Without a dot, lastIndexOf gives -1 and insert throws
     * StringIndexOutOfBoundsException, which is logged and the path returned unchanged.
     */
    public static String appendSuffix(String photoPath, String suffix) {
        if (TextUtils.isEmpty(photoPath)) {
            return photoPath;
        }

        try {
            int i = photoPath.lastIndexOf(".");
            photoPath = new StringBuilder(photoPath).insert(i, suffix).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoPath;
    }

    /**
     * Levels are not ordered by density: 1 is up to 320 dpi, 3 up to 480, 2 up to 640 and 4 above,
     * e.g. 440 dpi gives 3.
     */
    public static int getScreenDensityLevel() {
        // 获取屏幕的DPI
        float density = MainApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        // 根据 DPI 决定显示级别
        if (density <= 320) {
            return 1; // 低密度屏幕
        } else if (density <= 480) {
            return 3; // 中等密度屏幕
        } else if (density <= 640) {
            return 2; // 640dpi
        } else {
            return 4; // 高密度屏幕
        }
    }
}
