/*
 * Decides which payment methods a VIP purchase screen offers, runs the chosen one and remembers
 * the user's choice. getPayTypes builds the list of PayTypeInfo entries from a stored strategy, a
 * car-channel default or the device brand. getSelectedPayType picks the initial entry from that
 * list using the last saved pay type. startPay maps the payType code to a class name through
 * getPayServiceClassName and looks up the service through PMIService, and saveDefaultPayType
 * writes the choice back. The static payService field links startPay to destroyPayService, so
 * destroyPayService only has an effect after a startPay call has resolved a service.
 */
package com.evronia.yayagushi.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import com.google.gson.Gson;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.model.vip.AttachInfo;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.utils.listener.OnCheckUnionAppListener;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付界面 Util
 */

public class PayUtil {

    /**
     * Shows the notice and returns true only when the item is an auto-pay VIP and the current pay
     * type is 2, the code getPayServiceClassName maps to coin payment; every other case returns
     * false and shows nothing.
     */
    public static boolean showAutoPayNotice(FragmentActivity activity, final VipSuitsInfo.SuitItemInfo vipItem, int currentPayType) {
        if (vipItem.isAutoPayVip() && currentPayType == 2) {
            // The cancel button is hidden, so the confirm button is the only way to dismiss the
            // dialog; the "autopay_dialog" tag is also used by showAutoPayDialog.
            new Custom2DialogFragment.Builder()
                    .setTitle(activity.getResources().getString(R.string.coin_pay_notice_title))
                    .setCancelVisibility(View.GONE)
                    .setMsg(activity.getResources().getString(R.string.coin_pay_notice_content, vipItem.suitName))
                    .setConfirmBt(activity.getResources().getString(R.string.confirm), new Custom2DialogFragment.OnButtonClickListener() {
                        @Override
                        public void onClick(Custom2DialogFragment customDialogFragment) {
                            customDialogFragment.dismiss();
                        }
                    }).build().show(activity.getSupportFragmentManager(), "autopay_dialog");
            return true;
        }
        return false;
    }

    /**
     * 支付宝是否安装
     *
     * @param context Context
     * @return true代表安装了。
     */
    public static boolean isAlipayInstalled(Context context) {
        // Treats Alipay as installed when some activity can handle a VIEW intent for this alipays
        // URI; a null ComponentName means no handler was resolved.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 根据支付渠道和机型，判断应该要显示的支付类型。
     *
     * @param listener OnCheckUnionAppListener
     */
    public static void checkPaymentChannel(OnCheckUnionAppListener listener) {
        // Default 7 survives only when a vendor SDK class matches but the device brand does not.
        // For example, the Huawei SDK class on a non-Huawei phone reports spinner true, type 7 and
        // the Huawei tip text.
        int payType = 7;
        String payTips = "";
        boolean canShowPaySpinner = false;
        String unicomPayClassName = "";
        // With no SDK class name set, the result is spinner false, payType 0 and empty tips.
        if (!StringUtil.isEmptyOrNull(unicomPayClassName)) {
            if (TextUtils.equals("com.evronia.lib.pay.huawei.HuaWeiSDKService", unicomPayClassName)) {
                //华为
                if (BrandUtil.isHuaweiOrHonor()) {
                    // Both brand branches show the spinner. A matching brand selects the vendor's
                    // pay type, and a mismatch keeps 7 and adds a tip string instead.
                    canShowPaySpinner = true;
                    payType = 3;
                } else {
                    canShowPaySpinner = true;
                    payTips = MainApplication.getInstance().getString(R.string.payment_huawei);
                }
            } else if (TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", unicomPayClassName)) {
                //vivo
                if (BrandUtil.isVivoFamily()) {
                    canShowPaySpinner = true;
                    payType = 5;
                } else {
                    canShowPaySpinner = true;
                    payTips = MainApplication.getInstance().getString(R.string.payment_vivo);
                }
            } else if (TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", unicomPayClassName)) {
                //oppo
                if (BrandUtil.isOppoFamily()) {
                    canShowPaySpinner = true;
                    payType = 6;
                } else {
                    canShowPaySpinner = true;
                    payTips = MainApplication.getInstance().getString(R.string.payment_oppo);
                }
            } else if (TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", unicomPayClassName)) {
                if (BrandUtil.isMeizu()) {
                    canShowPaySpinner = true;
                    payType = 4;
                } else {
                    canShowPaySpinner = true;
                    payTips = MainApplication.getInstance().getString(R.string.payment_meizu);
                }
            } else if (TextUtils.equals("com.evronia.lib.pay.zeus.ZeusSDKService", unicomPayClassName)) {
                //自有渠道支付
                payTips = MainApplication.getInstance().getString(R.string.payment_zeus_pay);
                // The zeus channel is the only matched case that leaves the spinner hidden; it
                // reports type 8 with a tip.
                payType = 8;
            } else {
                // Any unrecognised class name falls back to type 0 with the spinner shown and no
                // tip.
                canShowPaySpinner = true;
                payType = 0;
            }
        } else {
            payType = 0;
        }
        // The result is computed and delivered synchronously. A null listener means the result is
        // simply discarded.
        if (listener != null) {
            listener.onCheckResult(canShowPaySpinner, payType, payTips);
        }
    }

    /**
     * 是否安装微信
     *
     * @param context Context
     * @return 微信是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // Asks the WeChat SDK first. Only if it reports WeChat missing does the code scan the
        // installed package list for "com.tencent.mm", ignoring case.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Authorize.wechatAppId);
        //再通过已安装应用列表检查一次
        if (wxApi.isWXAppInstalled()) {
            return true;
        } else {
            List<PackageInfo> packages = InstalledAppListMonitor.getInstalledPackages(context.getPackageManager(), 0);
            // A null package list counts as not installed.
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    if ("com.tencent.mm".equalsIgnoreCase(packages.get(i).packageName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 移除自动续费的vip，这类vip不能在vivo、魔趣、oppo和华为上使用
     *
     * @param vips vip列表
     */
    public static void removeAutoPayVips(List<VipSuitsInfo.SuitItemInfo> vips) {
        // Mutates the caller's list in place, so the list must support removal. Both branches
        // apply the same filter; they differ only in the condition that triggers it.
        if (isMeizuVivoOppoPayBlocked() || isHuaweiPayUnsupported()) {
            for (int i = 0; i < vips.size(); i++) {
                VipSuitsInfo.SuitItemInfo vip = vips.get(i);
                if (vip.isAutoPayVip()) {
                    vips.remove(vip);
                    // Stepping i back after a removal re-checks the element that shifted into slot
                    // i. For [A(auto), B(auto), C], A is removed at i=0, i returns to 0 and B is
                    // removed, then C is kept.
                    i--;
                }
            }
        } else if (Cfg.isZeusSdkChannel()) {
            for (int i = 0; i < vips.size(); i++) {
                VipSuitsInfo.SuitItemInfo vip = vips.get(i);
                if (vip.isAutoPayVip()) {
                    vips.remove(vip);
                    i--;
                }
            }
        }
    }

    /**
     * 获取订单扩展信息
     *
     * @param selectedVipItem 选中的VIP信息
     * @return 获取订单扩展信息
     */
    public static String getAttachInfoJson(VipSuitsInfo.SuitItemInfo selectedVipItem) {
        // Returns null when the item has no activity. Otherwise it returns the JSON of an
        // AttachInfo holding one-element lists of the activity id, type and rule id.
        String attachInfoJson = null;
        if (selectedVipItem.activity != null) {
            long aid = selectedVipItem.activity.activityId;
            int type = selectedVipItem.activity.activityType;
            long ruleId = selectedVipItem.activity.activityRuleId;
            AttachInfo attachInfo = new AttachInfo(Collections.singletonList(aid), Collections.singletonList(type), Collections.singletonList(ruleId));
            attachInfoJson = new Gson().toJson(attachInfo);
        }
        return attachInfoJson;
    }

    /**
     * 获取选择的月份位置，没有时返回默认值
     */
    public static int[] getSelectedMonthPos() {
        // Defaults are [31, 2]. The preference is either "a_b" or a single "a". For example,
        // "12_3" gives [12, 3], "12" gives [12, 2], "x_3" returns the defaults early, and "12_x"
        // returns [12, 2].
        int[] result = new int[2];
        result[1] = 2;
        result[0] = 31;
        try {
            String pref = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("vip_month_selecte_pos");
            if (!TextUtils.isEmpty(pref)) {
                if (pref.contains("_")) {
                    // String.split drops trailing empty strings, so "12_" yields one element.
                    // Reading split[1] then throws, and the catch block restores the defaults.
                    String[] split = pref.split("_");
                    if (!TextUtils.isEmpty(split[0]) && Utils.isIntegerString(split[0])) {
                        result[0] = Integer.parseInt(split[0]);
                    } else {
                        return result;
                    }
                    if (!TextUtils.isEmpty(split[1]) && Utils.isIntegerString(split[1])) {
                        result[1] = Integer.parseInt(split[1]);
                    } else {
                        return result;
                    }
                } else {
                    // With no underscore the whole value must parse as an int. Input such as "abc"
                    // throws NumberFormatException, which is caught below.
                    result[0] = Integer.parseInt(pref);
                    result[1] = 2;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Both slots are reset because result[0] may already hold a parsed value when the
            // failure happens, as in the "12_" case.
            result[0] = 31;
            result[1] = 2;
        }
        return result;
    }

    @NonNull
    public static String getNoticeMessage(PayNoticeResult tip, String defaultTip) {
        // Prefers the server message whenever it is non-empty. Otherwise defaultTip is returned
        // exactly as passed.
        if (tip != null && !TextUtils.isEmpty(tip.msg)) {
            return tip.msg;
        }
        return defaultTip;
    }

    /**
     * Always returns a new list. When no pay channel class is set, car channels get the fixed
     * online-pay list and other channels use the server strategy for this uuid; otherwise the
     * device-brand list is used.
     */
    public static List<PayTypeInfo> getPayTypes(String uuid, boolean isAutoPayVip) {
        List<PayTypeInfo> listPayTypessNew = new ArrayList<>();
        String isUsePayChannel = "";
        if (StringUtil.isEmptyOrNull(isUsePayChannel)) {
            //是否车机渠道
            if (UMengChannelUtil.isCarChannel()) {
                addDefaultPayTypes(isAutoPayVip, listPayTypessNew);
            } else {
                addPayTypesFromStrategy(uuid, isAutoPayVip, listPayTypessNew);
            }
        } else {
            addPayTypesForDevice(isAutoPayVip, listPayTypessNew);
        }
        return listPayTypessNew;
    }

    public static void addPayTypesFromStrategy(String uuid, boolean isAutoPayVip, List<PayTypeInfo> listPayTypessNew) {
        // The strategy value is a comma-separated list of tokens matched exactly. For
        // "alipay,wxpay,coin" with an auto-pay VIP the result is [alipay(1), wxpay(0), coin(2)];
        // without auto-pay, coin is skipped. Unknown or space-padded tokens are ignored, and
        // duplicated tokens are added twice.
        StrategyItem payStrategy = StrategyDatabaseHelper.getStrategy(uuid);
        if (payStrategy != null) {
            String incDecValue = payStrategy.incDecValue;
            if (!TextUtils.isEmpty(incDecValue)) {
                String[] incDecValues = incDecValue.split(",");
                // insertPos starts at 0, so strategy entries go ahead of anything already in the
                // caller's list.
                int insertPos = 0;
                for (int index = 0; index < incDecValues.length; index++) {
                    String item = incDecValues[index];
                    if (item.equals("wxpay")) {
                        // Inserts after the entries added so far, so the list keeps the
                        // strategy's order.
                        listPayTypessNew.add(insertPos++, new PayTypeInfo(0, "wxpay", MainApplication.getInstance().getString(R.string.payment_wechat_pay), R.drawable.icon_wxqb_reward));
                    } else if (item.equals("alipay")) {
                        listPayTypessNew.add(insertPos++, new PayTypeInfo(1, "alipay", MainApplication.getInstance().getString(R.string.payment_alipay), R.drawable.icon_zfb_reward));
                    } else {
                        //是否通融包月
                        if (isAutoPayVip && item.equals("coin")) {
                            listPayTypessNew.add(insertPos++, new PayTypeInfo(2, "coin", MainApplication.getInstance().getString(R.string.payment_coin_pay), R.drawable.icon_balance_buy));
                        }
                    }
                }
            }
        }
        // The fallback of WeChat and Alipay, plus coin for auto-pay, applies when no strategy
        // exists, the value is empty or no token matched. It is skipped if the passed list was
        // already non-empty.
        if (listPayTypessNew.isEmpty()) {
            listPayTypessNew.add(new PayTypeInfo(0, "wxpay", MainApplication.getInstance().getString(R.string.payment_wechat_pay), R.drawable.icon_wxqb_reward));
            listPayTypessNew.add(new PayTypeInfo(1, "alipay", MainApplication.getInstance().getString(R.string.payment_alipay), R.drawable.icon_zfb_reward));
            //是否通融包月
            if (isAutoPayVip) {
                listPayTypessNew.add(new PayTypeInfo(2, "coin", MainApplication.getInstance().getString(R.string.payment_coin_pay), R.drawable.icon_balance_buy));
            }
        }
    }

    /**
     * 获取默认选中的支付方式：只有一种时直接选中，否则上次用支付宝则选支付宝，其余选微信
     *
     * @param payTypes 支付方式列表
     * @return 选中的支付方式，找不到时返回微信支付
     */
    public static PayTypeInfo getSelectedPayType(List<PayTypeInfo> payTypes) {
        PayTypeInfo selected = null;
        if (payTypes != null) {
            // A single-entry list is selected outright, whatever the saved preference.
            if (payTypes.size() == 1) {
                selected = payTypes.get(0);
            } else {
                // Only a saved value of 1 (Alipay) is honoured; every other saved code, for
                // example 5 from vivo, becomes 0 and selects the WeChat entry. If that entry is
                // absent, the first entry is used.
                int lastPayType = AccountHelper.getLastPayType() == 1 ? 1 : 0;
                for (PayTypeInfo payTypeInfo : payTypes) {
                    if (lastPayType == payTypeInfo.payType) {
                        selected = payTypeInfo;
                        break;
                    }
                }
                if (selected == null && payTypes.size() > 0) {
                    selected = payTypes.get(0);
                }
            }
        }
        // For a null or empty list the fallback is a fresh WeChat entry with a literal name and
        // the icon_wxqb_buy icon, not the icon_wxqb_reward icon used in built lists.
        return selected == null ? new PayTypeInfo(0, "wxpay", "微信支付", R.drawable.icon_wxqb_buy) : selected;
    }

    /**
     * Holds the service resolved by the most recent startPay. Each call overwrites it, and
     * destroyPayService reads it.
     */
    public static IPayService payService;

    public static void startPay(Activity activity, int payType, YaYaPayParams params, IPayListener payListener) {
        try {
            // The class is loaded and instantiated only to obtain its simple name, which is the
            // key passed to PMIService.get. An unmapped payType yields "", Class.forName throws,
            // and the catch reports failure.
            String payServiceClassName = getPayServiceClassName(payType);
            Class<?> aClass = Class.forName(payServiceClassName);
            Object o = aClass.newInstance();
            //这里指向了实现类。
            payService = (IPayService) PMIService.get(o.getClass().getSimpleName());
            // A missing registered service and any exception from reflection or from pay2 both end
            // in the same failure callback.
            if (payService != null) {
                payService.pay2(activity, params, payListener);
            } else {
                notifyPayFailed(payListener);
            }
        } catch (Exception e) {
            notifyPayFailed(payListener);
        }
    }

    public static void notifyPayFailed(IPayListener payListener) {
        if (payListener != null) {
            // Failure is reported as a PayNoticeResult with code 4 and a fixed message; a null
            // listener receives nothing.
            PayNoticeResult payNoticeResult = new PayNoticeResult(4, "支付失败");
            payListener.onPayResult(payNoticeResult);
        }
    }

    public static void destroyPayService() {
        // The field is not cleared afterwards, so a second call invokes onDestroy on the same
        // service again.
        if (payService != null) {
            payService.onDestroy();
        }
    }

    public static void saveDefaultPayType(int payType) {
        // Goes through the class name, so the saved code matches the payType for WeChat, Alipay
        // and the vendor and web types. Unmapped types produce "" and hit the default no-op; ""
        // rather than null keeps the string switch from throwing.
        String payServiceClassName = getPayServiceClassName(payType);
        switch (payServiceClassName) {
            case "com.evronia.lib.pay.wxpay.WxPay":
                AccountHelper.saveLastPayType(0);
                break;
            case "com.evronia.lib.pay.alipay.AliPay":
                AccountHelper.saveLastPayType(1);
                break;
            case "com.evronia.lib.pay.wappay.WapPay":
                AccountHelper.saveLastPayType(7);
                break;
            case "car_wap":
                AccountHelper.saveLastPayType(9);
                break;
            case "com.evronia.lib.pay.coin.CoinPay":
                // Coin writes a separate preference and leaves the last pay type unchanged, so
                // getSelectedPayType keeps the previous WeChat/Alipay choice.
                PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("buy_book_use_coin", "coin");
                break;
            case "com.evronia.lib.pay.huawei.HwPay":
                AccountHelper.saveLastPayType(3);
                break;
            case "com.evronia.lib.pay.meizu.MeizuPay":
                AccountHelper.saveLastPayType(4);
                break;
            case "com.evronia.lib.pay.vivo.VivoPay":
                AccountHelper.saveLastPayType(5);
                break;
            case "com.evronia.lib.pay.oppo.OppoPay":
                AccountHelper.saveLastPayType(6);
                break;
            case "com.evronia.lib.pay.zeus.ZeusPay":
                AccountHelper.saveLastPayType(8);
                break;
            default:
                break;
        }
    }

    public static String getPayServiceClassName(int payType) {
        // Returns "" for any payType without a mapping, which startPay and saveDefaultPayType both
        // treat as a no-match.
        String className = "";
        if (payType == 2) {
            // 象牙币
            className = "com.evronia.lib.pay.coin.CoinPay";
        } else if (payType == 0) {
            className = "com.evronia.lib.pay.wxpay.WxPay";
            // 微信
        } else if (payType == 1) {
            className = "com.evronia.lib.pay.alipay.AliPay";
            // 支付宝
        } else if (payType == 5) {
            className = "com.evronia.lib.pay.vivo.VivoPay";
            // vivo
        } else if (payType == 4) {
            className = "com.evronia.lib.pay.meizu.MeizuPay";
            //魔趣
        } else if (payType == 3) {
            className = "com.evronia.lib.pay.huawei.HwPay";
            // 华为
        } else if (payType == 6) {
            className = "com.evronia.lib.pay.oppo.OppoPay";
            // OPPO
        } else if (payType == 7) {
            className = "com.evronia.lib.pay.wappay.WapPay";
            // 网页
        } else if(payType == 8) {
            className = "com.evronia.lib.pay.zeus.ZeusPay";
            //自有渠道
        }
        return className;
    }

    public static void showAutoPayDialog(FragmentActivity activity, String title, String msg) {
        // Same single-button dialog and tag as showAutoPayNotice, but with caller-supplied text
        // and no condition.
        new Custom2DialogFragment.Builder()
                .setTitle(title)
                .setCancelVisibility(View.GONE)
                .setMsg(msg)
                .setConfirmBt(activity.getResources().getString(R.string.confirm), new Custom2DialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(Custom2DialogFragment customDialogFragment) {
                        customDialogFragment.dismiss();
                    }
                }).build().show(activity.getSupportFragmentManager(), "autopay_dialog");
    }

    public static void addDefaultPayTypes(boolean isAutoPayVip, List<PayTypeInfo> listPayTypessNew) {
        // Car channels always get the online-pay entry (type 9) first, with coin appended for
        // auto-pay VIPs.
        listPayTypessNew.add(new PayTypeInfo(9, "car_wap", MainApplication.getInstance().getString(R.string.payment_online_pay), R.drawable.icon_online_buy));
        if (isAutoPayVip) {
            listPayTypessNew.add(new PayTypeInfo(2, "coin", MainApplication.getInstance().getString(R.string.payment_coin_pay), R.drawable.icon_balance_buy));
        }
    }

    public static void addPayTypesForDevice(boolean isAutoPayVip, List<PayTypeInfo> listPayTypessNew) {
        String isUsePayChannel = "";
        // Adds exactly one primary entry: a vendor type only when both the channel class and the
        // device brand match, otherwise the web entry type 7. Coin follows for auto-pay.
        if (TextUtils.equals("com.evronia.lib.pay.huawei.HuaWeiSDKService", isUsePayChannel) && BrandUtil.isHuaweiOrHonor()) {
            listPayTypessNew.add(new PayTypeInfo(3, "huawei", MainApplication.getInstance().getString(R.string.payment_huawei), R.drawable.icon_online_buy));
        } else if (TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", isUsePayChannel) && BrandUtil.isVivoFamily()) {
            listPayTypessNew.add(new PayTypeInfo(5, "vivo", MainApplication.getInstance().getString(R.string.payment_vivo), R.drawable.icon_online_buy));
        } else if (TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", isUsePayChannel) && BrandUtil.isOppoFamily()) {
            listPayTypessNew.add(new PayTypeInfo(6, "oppo", MainApplication.getInstance().getString(R.string.payment_oppo), R.drawable.icon_online_buy));
        } else if (TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", isUsePayChannel) && BrandUtil.isMeizu()) {
            listPayTypessNew.add(new PayTypeInfo(4, "meizu", MainApplication.getInstance().getString(R.string.payment_meizu), R.drawable.icon_online_buy));
        } else if (TextUtils.equals("com.evronia.lib.pay.zeus.ZeusSDKService", isUsePayChannel) && Cfg.isZeusSdkChannel()) {
            listPayTypessNew.add(new PayTypeInfo(8, "zeus", MainApplication.getInstance().getString(R.string.payment_zeus_pay), R.drawable.icon_online_buy));
        } else {
            listPayTypessNew.add(new PayTypeInfo(7, "wap", MainApplication.getInstance().getString(R.string.payment_online_pay), R.drawable.icon_online_buy));
        }
        //是否通融包月
        if (isAutoPayVip) {
            listPayTypessNew.add(new PayTypeInfo(2, "coin", MainApplication.getInstance().getString(R.string.payment_coin_pay), R.drawable.icon_balance_buy));
        }
    }

    /**
     * Checks app presence only for auto-pay items and only for WeChat (0) and Alipay (1). A
     * missing app shows a toast and returns false; every other combination returns true.
     */
    public static boolean checkPayAppInstalled(int payType, VipSuitsInfo.SuitItemInfo vipSuiteItem) {
        //微信支付-支付时检查微信是否安装
        if (vipSuiteItem.isAutoPayVip()) {
            if (payType == 0) {
                boolean wxInstalled = isWeChatInstalled(MainApplication.getInstance());
                if (!wxInstalled) {
                    ToastUtil.showCustomToast("请安装微信app");
                    return false;
                }
            }
            //支付宝支付-支付时检查支付宝是否安装
            else if (payType == 1) {
                boolean aliInstalled = isAlipayInstalled(MainApplication.getInstance());
                if (!aliInstalled) {
                    ToastUtil.showCustomToast("请安装支付宝app");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when the channel is the Huawei SDK and the device is not Huawei or Honor; an empty
     * channel value returns false.
     */
    public static boolean isHuaweiPayUnsupported() {
        String isUserPay = "";
        if (!TextUtils.isEmpty(isUserPay)) {
            return TextUtils.equals("com.evronia.lib.pay.huawei.HuaWeiSDKService", isUserPay)
                    && !BrandUtil.isHuaweiOrHonor();
        }
        return false;
    }

    /**
     * Unlike the Huawei check, this returns true for the Meizu, vivo or OPPO SDK channels whatever
     * the device brand; an empty channel value returns false.
     */
    public static boolean isMeizuVivoOppoPayBlocked() {
        String isUserPay = "";
        if (!TextUtils.isEmpty(isUserPay))
            return TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", isUserPay)
                    || TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", isUserPay)
                    || TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", isUserPay);
        return false;
    }
}
