package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.server.ServerFactory;

import io.reactivex.functions.Consumer;

public class RegisterActivity$9 implements Consumer<UserInfo> {

    public RegisterActivity$9(RegisterActivity activity) {
    }

    /**
     * Stores the user id from the register response through the account server.
     */
    @Override
    public void accept(UserInfo userInfo) throws Exception {
        ServerFactory.getUserServer().clearUserCache(userInfo.userId);
    }
}
