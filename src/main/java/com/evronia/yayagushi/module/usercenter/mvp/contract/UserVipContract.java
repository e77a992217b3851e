/*
 * Declares the VIP screen callbacks: the user's detail, the list of VIP suits, and a separate
 * signal for when there is no VIP info to show.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;

import java.util.List;

public interface UserVipContract {
    interface View extends IStateView {

        void onVipInfoEmpty();

        void showUserDetail(UserDetail userDetail);

        void showVipSuits(List<VipSuitsInfo.SuitItemInfo> data);

    }
}
