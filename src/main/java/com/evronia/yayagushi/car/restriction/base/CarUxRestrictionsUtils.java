/*
 * Holds one ICarRestrictionHelper, created by reflection from a class name in init, and passes
 * start and stop requests to it. Without a loaded helper these calls do nothing.
 */
package com.evronia.yayagushi.car.restriction.base;

import android.content.Context;
import android.util.Log;

public class CarUxRestrictionsUtils {
    /**
     * Used as the log tag. The init parameter of the same name shadows it, so the log call uses
     * the qualified reference.
     */
    public static final String className = CarUxRestrictionsUtils.class.getName();

    public ICarRestrictionHelper helper;

    public static CarUxRestrictionsUtils getInstance() {
        return CarUxRestrictionsUtils.CarSingletonHolder.getInstance();
    }

    private CarUxRestrictionsUtils() {
    }

    public static class CarSingletonHolder {
        public static final CarUxRestrictionsUtils instance = new CarUxRestrictionsUtils();

        public static CarUxRestrictionsUtils getInstance() {
            return instance;
        }
    }

    public void init(Context context, String className, DrivingStatusCallback drivingStatusCallback) {
        if (helper == null) {
            try {
                Class<?> clazz = Class.forName(className);
                helper = (ICarRestrictionHelper) clazz.newInstance();
            } catch (Exception e) {
                Log.d(CarUxRestrictionsUtils.className, "======init=========Exception=====" + e.toString());
                e.printStackTrace();
            }
        }

        // Registration runs on every init call, including when the helper already existed, so
        // repeated calls register again.
        if (helper != null) {
            helper.registerCallback(context, drivingStatusCallback);
        }
    }

    public void startMonitoring() {
        if (helper != null) {
            helper.start();
        }
    }

    public void stopMonitoring() {
        if (helper != null) {
            helper.stop();
        }
    }

}
