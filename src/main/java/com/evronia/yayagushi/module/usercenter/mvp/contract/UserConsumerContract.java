/*
 * Declares how the consumer-orders screen is fed: an overall order count alongside the order
 * entries, delivered together in one call.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;

import java.util.List;

public interface UserConsumerContract extends IModel {

    interface View extends IStateView {
        void showConsumerOrders(int totalCount, List<UserConsumerInfo.OrderInfo> data);

    }

}
