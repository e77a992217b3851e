/*
 * Declares the callbacks the auto-pay presenter drives: the subscription list, which is only
 * delivered when non-empty, and the outcome of a cancel request.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.vip.SubscribeInfo;

import java.util.List;

public interface AutoPayManagerContract {
    interface View extends IStateView {
        void showSubscribeList(List<SubscribeInfo.SubscribeItemInfo> data);

        void onCancelFailed();

        void onCancelSucceeded();
    }
}
