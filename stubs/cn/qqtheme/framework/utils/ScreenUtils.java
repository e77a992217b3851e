// Working replacement for qqtheme WheelPicker's ScreenUtils: the screen metrics from the platform.
package cn.qqtheme.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static DisplayMetrics displayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
