/*
 * Runs methods annotated with PermissonApply only after a runtime permission request. The advice
 * resolves an Activity from the advised object and asks PermissionsUtil for the permissions listed
 * in the annotation. It runs the original method only from the callback when they are granted, and
 * otherwise shows the permission_not_grant toast. Because the body runs inside the callback, the
 * advised call returns before the method body has run.
 */
package com.evronia.yayagushi.aop;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.utils.ToastUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PermissonAspect {
    private static final PermissonAspect INSTANCE = new PermissonAspect();

    /**
     * The single aspect instance that the woven call sites advise through.
     */
    public static PermissonAspect aspectOf() {
        return INSTANCE;
    }
    @SuppressWarnings("all")
    @Around("execution(@com.evronia.yayagushi.aop.annotation.PermissonApply * *(..)) && @annotation(permissonApply)")
    public void aroundRequestPermission(final ProceedingJoinPoint joinPoint, PermissonApply permissonApply) throws Throwable {

        if (permissonApply != null) {
            // 申请相应权限
            String[] values = permissonApply.value();
            Activity activity = activityOf(joinPoint);

            // Without an Activity there is nothing to request from, so the annotated method is
            // skipped entirely and nothing is shown.
            if (activity == null) {
                return;
            }

            PermissionsUtil.getInstance().requestPermissions(activity, new PermissionCallback() {
                @Override
                public void onPermissionResult(Permission result) {
                    if (result.granted) {
                        try {
                            // Exceptions from the original method are printed here and never reach
                            // its caller, which has already returned.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                    }
                }
            }, values);
        }
    }

    /**
     * Unlike contextOf in MediaPlayAspect, this has no application fallback. Other targets,
     * including static methods where getThis gives null, yield null. A View's context is cast to
     * Activity, so the view must live in an activity context or a ClassCastException follows.
     */
    public final Activity activityOf(ProceedingJoinPoint joinPoint) {
        Object thisTarget = joinPoint.getThis();
        if (thisTarget instanceof Activity) {
            return (Activity) thisTarget;
        } else if (thisTarget instanceof Fragment) {
            return ((Fragment) thisTarget).getActivity();
        } else if (thisTarget instanceof View) {
            return (Activity) ((View) thisTarget).getContext();
        }
        return null;
    }
}
