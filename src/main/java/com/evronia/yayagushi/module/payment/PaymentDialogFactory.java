/*
 * Picks which payment dialog to show for a price strategy. create returns the VIP dialog when the
 * strategy is VIP-free and the member is not a VIP. It returns the whole-purchase dialog for
 * strategy 0, whole-buy or VIP-discount strategies, and null otherwise, so callers must check for
 * null. The other two methods build one dialog kind without checking the strategy.
 */
package com.evronia.yayagushi.module.payment;

import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;

public class PaymentDialogFactory {
    public static BaseDialogFragment create(long resourceId, String resourceName, PriceInfo priceInfo, int src) {
        BaseDialogFragment dialog = null;
        // The VIP-free test comes first. A VIP member on a VIP-free strategy falls through and
        // gets a dialog only if one of the next conditions also holds.
        if (ResStrategyHelper.isVipFree(priceInfo.strategy) && !AccountHelper.getMember().isVip()) {
            dialog = PaymentVipDialogFragment.newInstance(resourceId, resourceName, src);
        } else if (priceInfo.strategy == 0
                || ResStrategyHelper.isWholeBuyStrategy(priceInfo.strategy)
                || ResStrategyHelper.isVipDiscountStrategy(priceInfo.strategy)) {
            dialog = PaymentWholeDialogFragment.newInstance(resourceId, resourceName, priceInfo, src);
        }
        return dialog;
    }

    public static BaseDialogFragment createWholeDialog(long resourceId, String resourceName, PriceInfo priceInfo, int src) {
        BaseDialogFragment dialog = PaymentWholeDialogFragment.newInstance(resourceId, resourceName, priceInfo, src);
        return dialog;
    }

    public static BaseDialogFragment createVipDialog(long resourceId, String resourceName, int src) {
        BaseDialogFragment dialog = PaymentVipDialogFragment.newInstance(resourceId, resourceName, src);
        return dialog;
    }
}
