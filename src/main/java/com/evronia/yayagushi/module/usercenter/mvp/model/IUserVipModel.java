/*
 * Declares the two VIP-screen loads, the current user's detail and the VIP suits, each as its own
 * Observable.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;

import io.reactivex.Observable;

public interface IUserVipModel extends IModel {

    Observable<UserDetail> getUserDetail();

    Observable<VipSuitsInfo> getVipSuits();
}
