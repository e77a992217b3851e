/*
 * Decides which payment methods to offer and which one to preselect. buildPayTypes turns a
 * comma-separated strategy value stored under the product code into PayTypeInfo entries, or picks
 * a brand-specific method. selectPayType then chooses among such a list using the last pay type
 * remembered by AccountHelper.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.model.payment.PayTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class PayTypeUtil {

	public static PayTypeInfo selectPayType(List<PayTypeInfo> payTypeList) {
		PayTypeInfo payTypeInfo = null;
		if (payTypeList != null) {
			if (payTypeList.size() == 1) {
				payTypeInfo = payTypeList.get(0);
			} else {
				// Only a last pay type of 1 is honoured; any other remembered value prefers type
				// 0. Example: for [wxpay, alipay], last type 1 selects alipay and last type 2
				// selects wxpay.
				int payType = 0;
				if (AccountHelper.getLastPayType() == 1) {
					payType = 1;
				} else {
					payType = 0;
				}
				for (PayTypeInfo info : payTypeList) {
					if (payType == info.payType) {
						payTypeInfo = info;
						break;
					}
				}
				if (payTypeInfo == null && payTypeList.size() > 0) {
					payTypeInfo = payTypeList.get(0);
				}
			}
		}
		// Reached for a null or empty list, so callers always get a non-null result that defaults
		// to WeChat Pay.
		if (payTypeInfo == null) {
				payTypeInfo = new PayTypeInfo(0, "wxpay", "微信支付",
						R.drawable.icon_wxqb_buy);
		}
		return payTypeInfo;
	}

	public static List<PayTypeInfo> buildPayTypes(String productCode, boolean needCoin) {
		List<PayTypeInfo> payTypeArr = new ArrayList<>();
		if (StringUtil.isEmpty("")) {

			StrategyItem item = BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getOneByKey(productCode);
			if (item != null) {
				String value = item.incDecValue;
				if (!TextUtils.isEmpty(value)) {
					// Tokens are matched exactly without trimming, so unknown or space-padded
					// names are skipped and repeated names add repeated entries; "alipay,coin"
					// yields alipay then coin.
					String[] arr = value.split(",");

					for (int i = 0; i < arr.length; i++) {
						String type = arr[i];
						if (type.equals("wxpay")) {
							payTypeArr.add(new PayTypeInfo(0, "wxpay", "微信支付",
									R.drawable.icon_wxqb_buy));
						} else if (type.equals("alipay")) {
							payTypeArr.add(
									new PayTypeInfo(1, "alipay", "支付宝", R.drawable.icon_zfb_pay));
						} else if (type.equals("coin")) {
							payTypeArr.add(
									new PayTypeInfo(2, "coin", "账户余额", R.drawable.icon_balance_buy));
						}
					}
				}
			}

			// Fallback when no strategy item exists, its value is empty, or none of its tokens
			// matched.
			if (payTypeArr.isEmpty()) {
				payTypeArr.add(new PayTypeInfo(0, "wxpay", "微信支付", R.drawable.icon_wxqb_buy));
				payTypeArr.add(new PayTypeInfo(1, "alipay", "支付宝", R.drawable.icon_zfb_pay));
			}

		} else {

			if (TextUtils.equals("com.evronia.lib.pay.huawei.HuaWeiSDKService", "") && BrandUtil.isHuaweiOrHonor()) {
				payTypeArr.add(new PayTypeInfo(3, "huawei", "华为支付", R.drawable.icon_online_buy));
			} else if (TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", "") && BrandUtil.isVivoFamily()) {
				payTypeArr.add(new PayTypeInfo(5, "vivo", "VIVO支付", R.drawable.icon_online_buy));
			} else if (TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", "") && BrandUtil.isOppoFamily()) {
				payTypeArr.add(new PayTypeInfo(6, "oppo", "OPPO支付", R.drawable.icon_online_buy));
			} else if (TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", "") && BrandUtil.isMeizu()) {
				payTypeArr.add(new PayTypeInfo(4, "meizu", "魅族支付", R.drawable.icon_online_buy));
			} else {
				payTypeArr.add(new PayTypeInfo(0, "wxpay", "微信支付", R.drawable.icon_wxqb_buy));
			}
		}

		// Appended whenever needCoin is set, even if the strategy list already produced a coin
		// entry.
		if (needCoin)
			payTypeArr.add(new PayTypeInfo(2, "coin", "账户余额", R.drawable.icon_balance_buy));
		return payTypeArr;
	}
}
