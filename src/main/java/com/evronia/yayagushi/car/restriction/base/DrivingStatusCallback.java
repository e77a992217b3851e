/*
 * Marker interface with no methods, passed through to the helper's registerCallback.
 */
package com.evronia.yayagushi.car.restriction.base;

public interface DrivingStatusCallback {
}
