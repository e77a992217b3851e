/*
 * Opens the customer-service chat screen. The two shorter overloads fill the missing text and
 * source with empty strings.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.contanst.QYCfg;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * 打开七鱼客服系统的管理类
 */
public class QYManager {

    public static void openService(Context context) {
        openServiceWithText(context, "");
    }

    public static void openServiceWithText(Context context, String text) {
        openServiceWithSource(context, text, "");
    }

    public static void openServiceWithSource(Context context, String text, String source) {
        // User info and UI customization are set again on every call, before the activity opens,
        // so it uses the current values.
        QYCfg.setUnicornUserInfo(context);

        YSFOptionsCache.ysfOptions.uiCustomization = QYCfg.createUiCustomization(context);

        ConsultSource cs = new ConsultSource(text, source, null);
        // 七鱼机器人 ID
        cs.robotId = 0L;

        Unicorn.openServiceActivity(context, context.getResources().getString(R.string.app_connect), cs);
    }

    public static boolean hasUnreadMessages() {
        // isInit is checked first, so false is returned rather than querying the count before the
        // SDK is set up.
        return Unicorn.isInit() && Unicorn.getUnreadCount() > 0;
    }
}
