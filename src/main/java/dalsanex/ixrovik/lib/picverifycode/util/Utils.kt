/*
 * Reads the display size in pixels from the context's resources; @JvmStatic lets Java call these
 * as static methods on Utils.
 */
package dalsanex.ixrovik.lib.picverifycode.util

import android.content.Context

object Utils {

    /**
     * 屏幕宽度（像素）
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 屏幕高度（像素）
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
