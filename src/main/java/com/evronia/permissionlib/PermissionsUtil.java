/*
 * Runs one runtime-permission request at a time through a process-wide singleton.
 * requestPermissions answers at once when it can: no usable activity, everything already granted,
 * or another request still waiting. Otherwise it stores the callback and the permission list,
 * attaches a headless RequestFragment and asks the system for the missing permissions. The answer
 * reaches finish, from RequestFragment or from onActivityResult; finish clears the stored state
 * and reports once, based on the permissions' current state.
 */
package com.evronia.permissionlib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：未授予的权限通过一个不可见的 Fragment 向系统申请，结果回调给
 * {@link PermissionCallback}。一次只处理一个申请。
 */
public class PermissionsUtil {

    /**
     * The same code is used for the fragment's request and for the checks in onActivityResult and
     * RequestFragment.
     */
    public static final int REQUEST_CODE = 0x5e1;
    /**
     * The one RequestFragment of an activity is found again by this tag and reused.
     */
    private static final String FRAGMENT_TAG = "com.evronia.permissionlib.PermissionsUtil";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile PermissionsUtil instance;

    /**
     * Set together when a request goes to the system and cleared together in finish; a non-null
     * pendingCallback is what isRequesting reports.
     */
    private PermissionCallback pendingCallback;
    private String[] pendingPermissions;

    private PermissionsUtil() {
    }

    public static PermissionsUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionsUtil.class) {
                if (instance == null) {
                    instance = new PermissionsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True while a request waits for the system's answer.
     */
    public boolean isRequesting() {
        return pendingCallback != null;
    }

    /**
     * Asks for the permissions that are not granted yet and reports once to the callback. When
     * all are granted already (or below API 23) the callback is answered at once. A request made
     * while another waits is answered as denied.
     */
    public void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        if (callback == null || permissions == null || permissions.length == 0) {
            return;
        }
        // The reported name covers every permission asked for, including those already granted.
        String name = TextUtils.join(",", permissions);
        if (activity == null || activity.isFinishing()) {
            callback.onPermissionResult(new Permission(name, false));
            return;
        }
        List<String> notGranted = notGranted(activity, permissions);
        if (notGranted.isEmpty()) {
            callback.onPermissionResult(new Permission(name, true));
            return;
        }
        // The waiting request is left untouched; only the new one is denied.
        if (isRequesting()) {
            callback.onPermissionResult(new Permission(name, false));
            return;
        }
        pendingCallback = callback;
        // The full list is kept, so finish checks every permission, not only the ones asked for
        // now.
        pendingPermissions = permissions;
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before requestPermissions is called on
            // it.
            manager.executePendingTransactions();
        }
        fragment.requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * For an activity whose permission results come back through onActivityResult: with
     * {@link #REQUEST_CODE} the waiting request is answered from the permissions' current state.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && isRequesting()) {
            finish(activity);
        }
    }

    private void finish(Activity activity) {
        PermissionCallback callback = pendingCallback;
        String[] permissions = pendingPermissions;
        // State is cleared before the callback runs, so the callback may start a new request.
        pendingCallback = null;
        pendingPermissions = null;
        if (callback == null) {
            return;
        }
        // Granted is read again from checkSelfPermission, not taken from the system's
        // grantResults; with no activity the answer is false.
        boolean granted = activity != null && notGranted(activity, permissions).isEmpty();
        callback.onPermissionResult(new Permission(TextUtils.join(",", permissions), granted));
    }

    private static List<String> notGranted(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        // Before API 23 permissions are granted at install time, so nothing counts as missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return list;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * Invisible fragment that receives the system's answer.
     */
    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE) {
                // getActivity may be null once the fragment is detached, and finish then reports
                // the request as not granted.
                getInstance().finish(getActivity());
            }
        }
    }
}
