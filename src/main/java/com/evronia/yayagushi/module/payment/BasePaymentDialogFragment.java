/*
 * Runs a sliding payment dialog that lists the payment methods, starts the chosen one and handles
 * the outcome. When the view is created it builds the method list (configured WeChat/Alipay
 * entries or one brand-specific online entry, with the balance entry appended last), preselects
 * the last used method, and asks the subclass for the pay parameters. Paying maps the selected
 * model's type to a pay class name, which startPayService loads by reflection and runs through
 * IPayService. On success it records the method as the last pay type, posts a PaymentSucceedEvent
 * and closes. WeChat results arrive separately as an SDK BaseResp event, accepted only while
 * awaitingPayResult is set, and are confirmed by an order-status query. Failures and discount
 * expiry fetch the price again and pass it to the subclass.
 */
package com.evronia.yayagushi.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.RechargeSucceedEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.payment.PaymentModel;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.OnItemClickListener;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePaymentDialogFragment extends BaseSlideDialogFragment
        implements OnItemClickListener<PaymentModel> {

    /**
     * Set only when a WeChat payment starts and cleared when its SDK response or a failure
     * arrives, so onMessageEvent handles one BaseResp per WeChat attempt and ignores the others.
     */
    private boolean awaitingPayResult;

    protected YaYaPayParams payParams;
    protected PaymentAdapter adapter;
    private PaymentModel selectedModel;

    /**
     * Replaced by each startPayService call; onDestroy releases whichever service was obtained
     * last.
     */
    private IPayService payService;
    private DisposableObserver<PriceInfo> priceObserver;
    private CountDownTimer countDownTimer;
    protected PriceInfoHelper priceInfoHelper;
    private View footerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle2(getString(R.string.payment_dlg_title));
        // setupAdapter reads priceInfoHelper, so a subclass must assign it before this runs;
        // payParams is built only afterwards, so adapter setup cannot use it.
        setupAdapter();
        payParams = createPayParams();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (priceObserver != null) {
            priceObserver.dispose();
        }
        if (payService != null) {
            payService.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; a RESULT_OK for it starts a payment with the fixed
        // pay type 1101 for whichever method is selected.
        if (requestCode != 10086) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            startPayment(1101);
        }
    }

    private void onRecharge() {
    }

    protected abstract void onPriceUpdated(PriceInfo priceInfo);

    public abstract YaYaPayParams createPayParams();

    /**
     * Null-safe, because the timer may never have been created; called both when the view is
     * destroyed and from the timer itself once the deadline passes.
     */
    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * buyType is inserted into the price_discount text together with the remaining time, formatted
     * after being narrowed to int milliseconds.
     */
    final void showCountdown(TextView timeView, String buyType, long timeRemaining) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(getString(R.string.price_discount,
                buyType, Utils.formatMillisToTime((int) timeRemaining)));
    }

    private void setupAdapter() {
        List<PaymentModel> models = buildPaymentList();
        int position = getSelectedIndex(models);

        adapter = new PaymentAdapter(models, this);
        adapter.setSelectedPosition(position);
    }

    private int getSelectedIndex(List<PaymentModel> models) {
        // Saved pay types use the same numbers as PaymentModel.type (0 WeChat, 1 Alipay, 3 to 6
        // brand stores), so a stored value can be matched directly against the list.
        int type = AccountHelper.getLastPayType();
        int price = priceInfoHelper.usesActivityPrice() ?
                priceInfoHelper.getDiscountedPrice() : priceInfoHelper.getBasePrice();

        // The first model whose type equals the saved one wins; when none matches, or the balance
        // case breaks out, the first row (index 0) is selected. Example: price 1000 with coin 1000
        // breaks out, since the balance must be strictly larger.
        for (int i = 0, count = models.size(); i < count; ++i) {
            if (type == models.get(i).type) {
                // Balance payment is only preselected when the balance covers the price
                if (type == 2
                        && price >= AccountHelper.getCoin()) {
                    break;
                }
                return i;
            }
        }

        return 0;
    }

    private List<PaymentModel> buildPaymentList() {
        List<PaymentModel> models = new ArrayList<>();

        // 通过远程配置, 获取要展示的支付方式
        if (StringUtil.isEmpty("")) {
            addConfiguredPayments(models);
        } else {
            if (TextUtils.equals("com.evronia.lib.pay.huawei.HuaWeiSDKService", "") && BrandUtil.isHuaweiOrHonor()) {
                models.add(new PaymentModel(3, R.drawable.icon_online_buy,
                        getString(R.string.payment_online_pay)));
            } else if (TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", "") && BrandUtil.isVivoFamily()) {
                models.add(new PaymentModel(5, R.drawable.icon_online_buy,
                        getString(R.string.payment_online_pay)));
            } else if (TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", "") && BrandUtil.isOppoFamily()) {
                models.add(new PaymentModel(6, R.drawable.icon_online_buy,
                        getString(R.string.payment_online_pay)));
            } else if (TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", "") && BrandUtil.isMeizu()) {
                models.add(new PaymentModel(4, R.drawable.icon_online_buy,
                        getString(R.string.payment_online_pay)));
            }
            // When a footer view exists, it gets 20 padding on three sides and 30 at the bottom;
            // the check skips setPadding when the bottom padding already matches.
            if (footerView != null) {
                int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dimen_30);
                if (footerView.getPaddingBottom() != paddingBottom) {
                    int padding = getResources().getDimensionPixelSize(R.dimen.dimen_20);
                    footerView.setPadding(padding, padding, padding, paddingBottom);
                }
            }
        }

        // The balance entry (type 2) is added in every case and is always the last row.
        models.add(new PaymentModel(2, R.drawable.icon_balance_buy,
                getString(R.string.payment_acount_yue)));

        return models;
    }

    private void addConfiguredPayments(List<PaymentModel> models) {

        // Reads a comma-separated list such as "wxpay,alipay", which yields WeChat then Alipay in
        // that order. Tokens are compared exactly, so " alipay" with a space or any unknown name
        // is skipped, and a repeated name adds a repeated row.
        String payTypes = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("BuyCoinAndroidPayType", null);
        if (!StringUtil.isEmpty(payTypes)) {
            String[] types = payTypes.split(",");
            for (String payType : types) {
                if (TextUtils.equals(payType, "alipay")) {
                    models.add(new PaymentModel(1, R.drawable.icon_zfb_pay,
                            getString(R.string.payment_alipay)));
                } else if (TextUtils.equals(payType, "wxpay")) {
                    models.add(new PaymentModel(0, R.drawable.icon_wxqb_buy,
                            getString(R.string.payment_wechat)));
                }
            }
        }

        // The list is empty on entry, so this fallback fills in WeChat then Alipay when the
        // preference is missing or matched nothing.
        if (models.size() < 1) {
            models.add(new PaymentModel(0, R.drawable.icon_wxqb_buy,
                    getString(R.string.payment_wechat)));
            models.add(new PaymentModel(1, R.drawable.icon_zfb_pay,
                    getString(R.string.payment_alipay)));
        }
    }

    private void startPayService(String payClassName, YaYaPayParams payParams) {
        try {
            // The class is loaded and instantiated only to get its simple name, which is the key
            // used to look the service up in PMIService.
            Class<?> payClass = Class.forName(payClassName);
            Object o = payClass.newInstance();
            payService = (IPayService) PMIService.get(o.getClass().getSimpleName());
            payService.pay2(getActivity(), payParams, new IPayListener() {
                @Override
                public void onPaying(String orderNo, int payType) {
                    // Nothing to record: the WeChat wait flag is set before the service starts.
                }

                @Override
                public void onPayResult(PayNoticeResult result) {
                    // Status 0 is success; any other status goes to the failure branch.
                    if (result.status == 0) {
                        if (!StringUtil.isEmpty(payClassName)) {
                            // Map the pay class to an index, then store the matching last pay type
                            int type = 0;
                            switch (payClassName) {
                                case "com.evronia.lib.pay.meizu.MeizuPay":
                                    type = 3;
                                    break;
                                case "com.evronia.lib.pay.alipay.AliPay":
                                    break;
                                case "com.evronia.lib.pay.oppo.OppoPay":
                                    type = 5;
                                    break;
                                case "com.evronia.lib.pay.huawei.HwPay":
                                    type = 2;
                                    break;
                                case "com.evronia.lib.pay.vivo.VivoPay":
                                    type = 4;
                                    break;
                                case "com.evronia.lib.pay.coin.CoinPay":
                                    type = 1;
                                    break;
                                default:
                                    type = -1;
                                    break;
                            }
                            switch (type) {
                                case 0:
                                    AccountHelper.saveLastPayType(1);
                                    break;
                                case 1:
                                    // A balance payment stores no last pay type; it sets the coin
                                    // preference and lowers the cached coin by payParams.totalFee,
                                    // e.g. 5000 minus 1200 leaves 3800.
                                    PreferencesUtil.getInstance(MainApplication.getInstance())
                                            .putString2("buy_book_use_coin", "coin");
                                    AccountHelper.saveCoin(AccountHelper.getCoin()
                                            - payParams.totalFee);
                                    break;
                                case 2:
                                    AccountHelper.saveLastPayType(3);
                                    break;
                                case 3:
                                    AccountHelper.saveLastPayType(4);
                                    break;
                                case 4:
                                    AccountHelper.saveLastPayType(5);
                                    break;
                                case 5:
                                    AccountHelper.saveLastPayType(6);
                                    break;
                                default:
                                    break;
                            }
                            onPaySucceeded();
                        }
                    } else {
                        // Clearing the flag here means a later WeChat SDK response for this failed
                        // attempt is ignored by onMessageEvent.
                        if (TextUtils.equals(payClassName, "com.evronia.lib.pay.wxpay.WxPay")) {
                            awaitingPayResult = false;
                        }
                        showPayFailure(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(int payType) {
        showLoading(getString(R.string.price_loadint_text));
        // The caller's pay type is written into the shared payParams before the method-specific
        // service reads it.
        payParams.type = payType;

        selectedModel = adapter.getSelectedModel();

        // Model types 1 to 6 each map to a fixed pay class; 0 (WeChat) and any unknown type fall
        // through to WeChat.
        switch (selectedModel.type) {
            case 1:
                startPayService("com.evronia.lib.pay.alipay.AliPay", payParams);
                break;

            case 2:
                startPayService("com.evronia.lib.pay.coin.CoinPay", payParams);
                break;

            case 3:
                startPayService("com.evronia.lib.pay.huawei.HwPay", payParams);
                break;

            case 4:
                startPayService("com.evronia.lib.pay.meizu.MeizuPay", payParams);
                break;

            case 5:
                startPayService("com.evronia.lib.pay.vivo.VivoPay", payParams);
                break;

            case 6:
                startPayService("com.evronia.lib.pay.oppo.OppoPay", payParams);
                break;

            default:
                // Must be set before the service starts, because the WeChat SDK result arrives
                // later as a BaseResp event that is handled only while this flag is true.
                awaitingPayResult = true;

                startPayService("com.evronia.lib.pay.wxpay.WxPay", payParams);
                break;
        }
    }

    protected void onPaySucceeded() {
        ToastUtil.showImageToast(getString(R.string.price_pay_succeed), R.drawable.icon_successful_popup);
        // Listeners identify the purchased item by the productId from payParams.
        EventBus.getDefault().post(new PaymentSucceedEvent(payParams.productId));
        dismissLoading();
        dismiss();
    }

    @NonNull
    private String getErrorMessage(PayNoticeResult result) {
        String errorMsg = getResources().getString(R.string.tips_failed_payment);
        if (result != null) {
            // Statuses 0 to 3 show the result's own msg; any other code is looked up in
            // ErrorCodeHelper, with the generic failure text as the fallback. A null result keeps
            // the generic text.
            if (result.status != 0
                    && result.status != 1
                    && result.status != 2
                    && result.status != 3) {
                errorMsg = ErrorCodeHelper.getInstance().getErrorMessage(result.status, errorMsg);
            } else {
                errorMsg = result.msg;
            }
        }
        return errorMsg;
    }

    protected void showPayFailure(PayNoticeResult result) {
        // When the device is offline, the network message replaces the server's message.
        if (NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
            ToastUtil.showCustomToast(getErrorMessage(result));
        } else {
            // Network not available
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_net_error_tips));
        }
        dismissLoading();

        // After a failure the price is fetched again, so a discount that ended during the attempt
        // is shown correctly.
        subscribePriceInfo();
    }

    final void subscribePriceInfo() {
        // The price request runs on the IO scheduler and delivers on the main thread, because the
        // result updates views through onPriceUpdated. Errors are ignored and the current price
        // stays shown.
        priceObserver = ServerFactory.getResourceServer().getPriceInfo(payParams.productId, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PriceInfo>() {
                    @Override
                    public void onNext(PriceInfo priceInfo) {

                        // Other screens receive the new price through the event bus before this
                        // dialog updates itself.
                        EventBus.getDefault().post(new UpdatePriceEvent(1, priceInfo));
                        onPriceUpdated(priceInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseResp resp) {
        // Responses arriving when no WeChat payment is pending are dropped, and the flag is
        // cleared at once so a duplicate response is not processed twice.
        if (!awaitingPayResult) {
            return;
        }
        awaitingPayResult = false;

        dismissLoading();
        // A null response or one that is not a pay response counts as a payment error.
        if (null == resp || resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment),
                    R.drawable.icon_failure_popup);
            return;
        }
        // The SDK's OK is not treated as final; the server's order status decides success.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            queryOrderStatus(resp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_cancle_payment),
                    R.drawable.icon_failure_popup);
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment),
                    R.drawable.icon_failure_popup);
        }
    }

    private void queryOrderStatus(BaseResp resp) {
        // The PayResp extData is sent as the order key in the order-status query; the cast holds
        // because the caller already checked COMMAND_PAY_BY_WX.
        PayServer.getOrderInfo(((PayResp) resp).extData, "0", 71)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PayCallbackSet.PayResult>() {
                    @Override
                    public void onNext(PayCallbackSet.PayResult result) {
                        // Order status 1 means paid, and WeChat (type 0) becomes the last pay
                        // type; status 0 shows the still-processing message; any other value is an
                        // error.
                        if (result.orderStatus == 1) {
                            onPaySucceeded();
                            AccountHelper.saveLastPayType(0);
                        } else if (result.orderStatus == 0) {
                            ToastUtil.showImageToast(getResources().getString(R.string.pay_status_loading),
                                    R.drawable.icon_failure_popup);
                        } else {
                            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment),
                                    R.drawable.icon_failure_popup);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PayNoticeResult thrown by the query goes through the normal failure
                        // path, which also fetches the price again; other errors only show a
                        // toast.
                        if (e instanceof PayNoticeResult) {
                            showPayFailure((PayNoticeResult) e);
                        } else {
                            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment),
                                    R.drawable.icon_failure_popup);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucceedEvent(LoginSuccessEvent event) {
        // A login can happen before onViewCreated has built payParams; in that case there is no
        // product to price.
        if (payParams == null) {
            return;
        }
        ServerFactory.getResourceServer().getPriceInfo(payParams.productId, 100)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<PriceInfo>() {
                    @Override
                    public void onNext(PriceInfo priceInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSucceedEvent(RechargeSucceedEvent event) {
        // Rebinding all rows makes the balance entry read the new coin value from AccountHelper.
        adapter.notifyDataSetChanged();
        onRecharge();
    }

    /**
     * Shows a discount countdown until an absolute deadline, then hides it and fetches the price
     * again. The deadline is an epoch time in ms, text is the buy-type label, and fragment owns
     * the timer.
     */
    static class DiscountCountDownTimer extends CountDownTimer {
        long deadline;
        TextView view;
        String text;
        BasePaymentDialogFragment fragment;

        protected DiscountCountDownTimer() {
            super(0, 0);
        }

        @Override
        public void onTick(long millis) {
            // Remaining time is computed from the wall-clock deadline rather than from the tick
            // argument. Example: deadline 10,000 ms ahead shows about 10 s and keeps ticking; once
            // it reaches zero the view is hidden.
            long timeRemaining = deadline - System.currentTimeMillis();
            if (timeRemaining > 0) {
                fragment.showCountdown(view, text, timeRemaining);
            } else {
                view.setVisibility(View.GONE);
                fragment.subscribePriceInfo();
                fragment.cancelTimer();
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
