/*
 * Immutable result handed to PermissionCallback: PermissionsUtil builds one per request, with the
 * joined names and a single granted flag that covers all of them.
 */
package com.evronia.permissionlib;

/**
 * 权限申请结果
 */
public class Permission {
    /**
     * The permission asked for; for a request of several, their names joined by ",".
     */
    public final String name;
    /**
     * True only if every permission of the request is granted.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
