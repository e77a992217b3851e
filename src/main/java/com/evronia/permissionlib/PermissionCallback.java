/*
 * Callback for PermissionsUtil; implement onPermissionResult to see every answer, or only
 * onPermissionDenied to react to refusals and ignore grants.
 */
package com.evronia.permissionlib;

/**
 * 权限申请回调，每次申请回调一次
 */
public interface PermissionCallback {

    /**
     * The result of one request. By default a denial is handed on to
     * {@link #onPermissionDenied(Permission)}.
     */
    default void onPermissionResult(Permission permission) {
        if (!permission.granted) {
            onPermissionDenied(permission);
        }
    }

    /**
     * Called from the default {@link #onPermissionResult(Permission)} when the request is denied.
     */
    default void onPermissionDenied(Permission permission) {
    }
}
