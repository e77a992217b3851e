/*
 * Reads and writes the push switch and user alias in shared preferences named by PushConstant, and
 * opens push links in the app activity named there; PushImp.init must fill PushConstant before
 * these are called.
 */
package dalsanex.plugs.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dalsanex.plugs.push.PushConstant;

/**
 * 友盟推送工具类
 */

public class PushUtil {

    /**
     * 功能描述：获取设备默认的推送开关状态
     */
    public static boolean isPushEnabled(Context context) {
        if (context == null) {
            // Push counts as enabled without a context and when nothing was saved.
            return true;
        } else {
            return context.getSharedPreferences(PushConstant.sharePreferenceName, Context.MODE_PRIVATE).getBoolean(PushConstant.pushEnabledKey, true);
        }
    }

    public static long getUserAlias(Context context) {
        if (context != null) {
            return context.getSharedPreferences(PushConstant.aliasShareName, Context.MODE_PRIVATE).getLong(PushConstant.aliasKey, 0);
        }
        return 0;
    }

    /**
     * 功能描述：打开推送携带的链接
     */
    public static void openLink(Context mContext, String url) {
        if (mContext != null) {
            try {
                Intent intent = new Intent();
                // The explicit component targets the configured pushActivity inside this app's
                // package; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any
                // failure is printed and ignored.
                intent.setComponent(new ComponentName(mContext.getPackageName(), PushConstant.pushActivity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置设备默认的推送开关状态
     */
    public static void setPushEnabled(Context context, boolean enable) {
        if (context != null) {
            // apply writes asynchronously and returns at once; a null context writes nothing.
            context.getSharedPreferences(PushConstant.sharePreferenceName, Context.MODE_PRIVATE).edit().putBoolean(PushConstant.pushEnabledKey, enable).apply();
        }

    }

}
