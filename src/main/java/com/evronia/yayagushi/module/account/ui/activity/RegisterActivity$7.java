package com.evronia.yayagushi.module.account.ui.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegisterActivity$7 implements Consumer<Disposable> {

    public final RegisterActivity activity;

    public RegisterActivity$7(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the 注册中 loading once the request is subscribed. RegisterActivity$6 hides it on success
     * or error.
     */
    @Override
    public void accept(Disposable disposable) throws Exception {
        RegisterActivity.callShowLoading(activity, "注册中");
    }
}
