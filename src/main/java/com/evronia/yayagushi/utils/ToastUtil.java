/*
 * Shows toasts with custom inflated layouts from any thread. The text methods inflate a layout,
 * fill its text view and pass it to showToastSafely, which posts to the main looper when called
 * off the main thread. The error variants first replace the default text with a message looked up
 * for the status of an RxThrowableException.
 */
package com.evronia.yayagushi.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.view.font.FontTextView;

public class ToastUtil {
    public static void showToast(Context c, View v, long duration) {
        try {
            Toast toast = new Toast(c);
            toast.setView(v);
            // Any positive duration maps to LENGTH_LONG, and zero or negative to LENGTH_SHORT,
            // which is what the layout helpers pass.
            toast.setDuration(duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastSafely(Context context, View view, long duration) {
        // Compares the current thread with the main looper's thread; a call from any other thread
        // is posted to the main looper instead of showing directly.
        Application application = MainApplication.getInstance();
        //主线程直接显示
        if(Thread.currentThread()==application.getMainLooper().getThread()){
            showToast(context, view, duration);
        }else{
            //非主线程时交给主线程显示
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, view, duration));
        }
    }

    public static void showCustomToast(String text) {
        Context context = MainApplication.getInstance().getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView;
        // XiaoDu channel builds use their own layout; both layouts must contain text_tv.
        if (UMengChannelUtil.isXiaoDuChannel()) {
            toastView = inflater.inflate(R.layout.toast_custom_xiaodu_layout, null);
        } else {
            toastView = inflater.inflate(R.layout.toast_custom_layout, null);
        }

        FontTextView textView = toastView.findViewById(R.id.text_tv);
        textView.setText(text);

        showToastSafely(context, toastView, 0);
    }

    public static void showImageToast(String text, int imgId) {
        Context context = MainApplication.getInstance().getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView;
        toastView = inflater.inflate(R.layout.toast_custom_rect_layout, null);

        FontTextView textView = toastView.findViewById(R.id.text_tv);
        textView.setText(text);
        ImageView imageView = toastView.findViewById(R.id.iv_image);
        imageView.setImageResource(imgId);

        showToastSafely(context, toastView, 0);
    }

    public static void showErrorToast(Throwable throwable, String defaultText) {
        String text = defaultText;
        if (throwable instanceof RxThrowableException) {
            RxThrowableException exception = (RxThrowableException) throwable;
            // The lookup falls back to defaultText; any other Throwable type, or null, uses
            // defaultText directly.
            text = ErrorCodeHelper.getInstance().getErrorMessage(exception.getStatus(), defaultText);
        }
        showCustomToast(text);
    }

    public static void showErrorImageToast(Throwable throwable, String defaultText, int imgId) {
        String text = defaultText;
        if (throwable instanceof RxThrowableException) {
            RxThrowableException exception = (RxThrowableException) throwable;
            text = ErrorCodeHelper.getInstance().getErrorMessage(exception.getStatus(), defaultText);
        }
        showImageToast(text, imgId);
    }
}
