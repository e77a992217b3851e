/*
 * Answers a yes-or-no check from a resource's price data. It is true only when both inputs are
 * present, buys is not "all" in any letter case, no limited-free window is still open, and the
 * strategy is not free. For example, a limited-free resource whose freeEndTime has passed falls
 * through to the free-strategy check.
 */
package com.evronia.yayagushi.utils;

import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;

public class ResourceUtils {

	public static boolean isAccessAllowed(ResourceDetail detail, PriceInfo priceInfo) {
		if (null == priceInfo || null == detail) {
			return false;
		}
		if ("all".equalsIgnoreCase(priceInfo.buys)) {
			return false;
		}
		if (ResStrategyHelper.isLimitFree(priceInfo.strategy)) {
			if (detail.freeEndTime > System.currentTimeMillis()) {
				return false;
			}
		}
		if (ResStrategyHelper.isFreeStrategy(priceInfo.strategy)) {
			return false;
		}
		return true;
	}

	public static boolean isAccessAllowedForSet(ResourceDetailSet set) {
		if (null == set) {
			return false;
		}
		return isAccessAllowed(set.getResourceDetail(), set.getPriceInfo());
	}
}
