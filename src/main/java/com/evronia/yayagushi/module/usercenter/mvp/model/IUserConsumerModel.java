/*
 * Declares an order-list fetch that takes a referId together with a page number and page size.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;

import io.reactivex.Observable;

public interface IUserConsumerModel extends IModel {

    Observable<UserConsumerInfo> getUserConsumer(String referId, int page,int pagesize);

}
