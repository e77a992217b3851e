/*
 * Declares a fetch of bought items by type, continuation referId and item count, each result
 * wrapped in UserBoughtInfo.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;

import io.reactivex.Observable;

public interface IUserBoughtDataModel extends IModel {

    Observable<UserBoughtInfo> getUserBought(int type, String referId, int count);

}
