/*
 * Shows a long toast from a string resource, reusing one cached toast on the main thread.
 */
package dalsanex.plugs.push.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import dalsanex.plugs.push.util.safetoastforapi25.ToastCompat;

/**
 * 统一管理ToastCompat
 */
public class ToastUtil {

    public static ToastCompat toast;

    public static void showToast(Context context, int messageId) {

        if ((toast == null) && (Thread.currentThread() == context.getMainLooper().getThread())) {
            toast = ToastCompat.makeText(context, context.getText(messageId), Toast.LENGTH_LONG);
            toast.show();
        } else if (toast != null && Thread.currentThread() == context.getMainLooper().getThread()) {
            toast.setText(messageId);
            toast.show();
        } else {
            // Off the main thread a new Looper is prepared and loop() then blocks this thread
            // processing messages, so the thread must not already own a Looper.
            Looper.prepare();
            ToastCompat.makeText(context, context.getText(messageId), Toast.LENGTH_LONG).show();
            Looper.loop();
        }
    }
}
