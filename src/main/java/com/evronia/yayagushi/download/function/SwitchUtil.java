/*
 * One static check, run again on every call, so a permission granted or revoked later is seen on
 * the next call.
 */
package com.evronia.yayagushi.download.function;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the backup of the download records on the SD card may be used: it needs the storage
 * write permission, which from API 23 must be granted at run time.
 */
public class SwitchUtil {

    public static boolean isEnabled(Context context) {
        // Before API 23 the permission is granted at install, and Context.checkSelfPermission
        // exists only from API 23, so this branch must come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
