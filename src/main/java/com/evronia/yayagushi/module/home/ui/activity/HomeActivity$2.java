package com.evronia.yayagushi.module.home.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;

/**
 * After a permission request on API 23 and above, all three are required: read storage, write
 * storage and phone state. If any one is missing, the settings dialog opens. Below API 23 nothing
 * happens.
 */
public class HomeActivity$2 implements PermissionCallback {
    /**
     * Must be assigned before onPermissionResult runs.
     */
    public HomeActivity activity;

    @Override
    public void onPermissionResult(Permission permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean readPhone = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            hasPermission = hasPermission && readPhone;
            // 弹窗提示用户手动设置权限
            if (!hasPermission) {
                HomeActivity.openPermissionDialog(activity);
            }
        }
    }
}
