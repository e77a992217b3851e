/*
 * Wraps a Toast and, only on API 25 (N_MR1), uses reflection to swap the handler inside the object
 * in the toast's mTN field for one that drops BadTokenException. setText and show pass straight to
 * the toast. An instance comes only from makeText, which installs the guard before the first show.
 */
package dalsanex.plugs.push.util.safetoastforapi25;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast that does not crash on API 25, where showing a toast whose window token has gone
 * throws WindowManager.BadTokenException from the toast's own handler.
 */
public class ToastCompat {

    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            guardHandler(toast);
        }
        return new ToastCompat(toast);
    }

    public void setText(int resId) {
        toast.setText(resId);
    }

    public void show() {
        toast.show();
    }

    /**
     * Wraps the handler of the toast's TN so that a BadTokenException while adding its window
     * is dropped.
     */
    private static void guardHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // The old handler is kept inside the wrapper, which hands messages on to it, so the
            // toast behaves as before apart from the dropped exception.
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            // fields differ on this build: the toast is left as it is
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Runs the posted Runnable when the message carries one, and otherwise
                // handleMessage, which forwards to the wrapped handler.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // the window of the toast is gone; nothing to show
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
