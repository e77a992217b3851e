/*
 * Single-method callback that hands over a subscription item on auto-pay cancellation.
 */
package com.evronia.yayagushi.utils.listener;

import com.evronia.yayagushi.model.vip.SubscribeInfo;

public interface AutoPayCancleListener {

	void onAutoPayCancel(SubscribeInfo.SubscribeItemInfo subscribeItemInfo);

}
