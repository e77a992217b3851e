// Plain stand-in for the car's driving-restriction service (a device), which HomeActivity loads
// by name on car channels through CarUxRestrictionsUtils: there is no car here, so monitoring
// finds no driving state and the app is never restricted.
package com.evronia.yayagushi.car.restriction;

import android.content.Context;

import com.evronia.yayagushi.car.restriction.base.DrivingStatusCallback;
import com.evronia.yayagushi.car.restriction.base.ICarRestrictionHelper;

public class CarRestrictionHelper implements ICarRestrictionHelper {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void registerCallback(Context context, DrivingStatusCallback drivingStatusCallback) {
    }
}
