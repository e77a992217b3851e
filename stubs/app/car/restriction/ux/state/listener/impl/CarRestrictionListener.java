// Plain stand-in for the car driving-restriction listener: there is no car here, so driving never
// restricts the app; it is only the callback handed to the restriction helper.
package app.car.restriction.ux.state.listener.impl;

import com.evronia.yayagushi.car.restriction.base.DrivingStatusCallback;

public final class CarRestrictionListener implements DrivingStatusCallback {
    public static final CarRestrictionListener INSTANCE = new CarRestrictionListener();

    private CarRestrictionListener() {
    }
}
