/*
 * Contract for the helper loaded by name in init, which registers the callback before start or
 * stop can reach it.
 */
package com.evronia.yayagushi.car.restriction.base;

import android.content.Context;

public interface ICarRestrictionHelper {
    void start();

    void stop();

    void registerCallback(Context context, DrivingStatusCallback drivingStatusCallback);
}
