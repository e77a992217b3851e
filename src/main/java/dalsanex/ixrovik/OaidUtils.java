/*
 * Reads the device's OAID on a new thread named "oaid" and hands it to a listener wrapped in
 * OaidResult, skipping devices named in a comma-separated filter. isFiltered runs first on the
 * caller's thread; readOaid loads the system provider by reflection and turns any failure into "".
 * The listener is called on that background thread, and never at all when the device is filtered.
 */
package dalsanex.ixrovik;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 获取设备 OAID。读取在后台线程进行，结果交给 {@link AppIdsListener}。
 */
public class OaidUtils {

    private static final String TAG = "OaidUtils";

    public interface AppIdsListener {
        void onOaidResult(OaidResult oaidResult);
    }

    /**
     * Reads the OAID unless this device is in filterDevices, a list of "brand" or
     * "brand_model" entries separated by ",", matched without regard to case.
     */
    public static void init(final Context context, String filterDevices, final AppIdsListener listener) {
        if (isFiltered(filterDevices)) {
            Log.i(TAG, "oaid skipped for " + Build.BRAND + "_" + Build.MODEL);
            return;
        }
        // Only the application context reaches the thread, so an activity passed in is not held by
        // it.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OaidResult result = new OaidResult(readOaid(appContext));
                if (listener != null) {
                    listener.onOaidResult(result);
                }
            }
        }, "oaid").start();
    }

    private static boolean isFiltered(String filterDevices) {
        if (TextUtils.isEmpty(filterDevices)) {
            return false;
        }
        // Example: brand Foo and model Bar give "Foo_Bar"; the filter " foo , x" matches on the
        // trimmed "foo".
        String device = Build.BRAND + "_" + Build.MODEL;
        for (String entry : filterDevices.split(",")) {
            String item = entry.trim();
            if (item.equalsIgnoreCase(Build.BRAND) || item.equalsIgnoreCase(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The OAID from the system's ID provider (com.android.id.impl.IdProviderImpl, present on
     * the devices that ship it); "" on any other device.
     */
    private static String readOaid(Context context) {
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor; any Throwable, including a
            // missing class or method, lands in the catch below.
            Object instance = provider.newInstance();
            Method getOaid = provider.getMethod("getOAID", Context.class);
            Object oaid = getOaid.invoke(instance, context);
            return oaid == null ? "" : oaid.toString();
        } catch (Throwable e) {
            Log.i(TAG, "no oaid provider: " + e);
            return "";
        }
    }
}
