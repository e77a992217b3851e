/*
 * Declares the two server calls the auto-pay presenter needs: fetching the current subscription
 * info and cancelling auto-pay for one serial number.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.vip.SubscribeInfo;

import io.reactivex.Observable;

public interface IAutoPayManagerModel extends IModel {

    Observable<SubscribeInfo> getSubscribeInfo();

    Observable<DataResult> cancelAutoPay(final long serialNo);

}
