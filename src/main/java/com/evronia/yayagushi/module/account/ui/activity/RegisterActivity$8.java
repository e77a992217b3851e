package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.server.ServerFactory;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RegisterActivity$8 implements Function<UserInfo, ObservableSource<UserDetail>> {

    public RegisterActivity$8(RegisterActivity activity) {
    }

    /**
     * The UserInfo is ignored. The stream carries on with a fresh user-detail request, so
     * RegisterActivity$6 receives a UserDetail.
     */
    @Override
    public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
        return ServerFactory.getUserServer().getUserDetail();
    }
}
