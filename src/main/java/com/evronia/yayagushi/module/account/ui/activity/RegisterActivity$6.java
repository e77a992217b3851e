package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the register result. Success hands a LoginSuccessEvent to EventBus and closes the page.
 * Failure hides the loading and toasts the error with the register-failed text.
 */
public class RegisterActivity$6 extends DisposableObserver<UserDetail> {
    public final RegisterActivity activity;

    public RegisterActivity$6(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(UserDetail userDetail) {
        EventBus.getDefault().post(new LoginSuccessEvent());
        RegisterActivity.callOnRegisterSuccess(activity, userDetail);
    }

    @Override
    public void onError(Throwable e) {

        RegisterActivity.callOnRegisterError(activity);
        ToastUtil.showErrorToast(e, activity.getResources().getString(R.string.error_tips_register_faild));
    }

    @Override
    public void onComplete() {

    }
}
