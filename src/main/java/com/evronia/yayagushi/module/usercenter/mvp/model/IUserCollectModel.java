/*
 * Data source contract for a user's collections; its one method returns an RxJava Observable with
 * one page, selected by opusType.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.usercenter.UserCollectInfo;

import io.reactivex.Observable;

public interface IUserCollectModel extends IModel {

    /**
     * referId and count page the list; the next page continues from the referId returned.
     */
    Observable<UserCollectInfo> getCollectList(int opusType, String referId, int count);

}
