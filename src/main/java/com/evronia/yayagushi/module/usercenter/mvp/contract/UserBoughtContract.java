/*
 * Declares the single callback of the purchased-items screen: a list of bought resources plus the
 * load mode of its request.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;

import java.util.List;

public interface UserBoughtContract {
    interface View extends IStateView {
        void showBoughtList(List<UserBoughtInfo.ResList> data, int loadMode);
    }
}
