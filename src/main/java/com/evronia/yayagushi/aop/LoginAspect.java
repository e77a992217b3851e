/*
 * Opens the login screen from anywhere: jumpToLoginActivity takes a fresh ParameterValue from
 * JumpUtils, points it at LoginActivity and starts it from the application instance, so the caller
 * needs no activity context.
 */
package com.evronia.yayagushi.aop;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LoginAspect {
    /**
     * Built once when the class loads, so aspectOf always returns this same shared instance.
     */
    private static final LoginAspect INSTANCE = new LoginAspect();

    /**
     * The single aspect instance that the woven call sites advise through.
     */
    public static LoginAspect aspectOf() {
        return INSTANCE;
    }

    // 跳转到登录页
    public final void jumpToLoginActivity() {
        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
        parameterValue.setTargetClass(LoginActivity.class);
        parameterValue.start(MainApplication.getInstance());
    }

}
