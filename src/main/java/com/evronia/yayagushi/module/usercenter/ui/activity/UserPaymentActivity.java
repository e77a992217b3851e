/*
 * Coin recharge screen: it shows the user's name and avatar, loads the coin price list from the
 * server and lets the user pick an amount and pay through one of several channels. Pressing the
 * recharge button runs recharge(), which turns the selected amount into a scaled integer and hands
 * it to startPay or startCarQcPay. Results come back three ways: the IPayListener callback,
 * EventBus events (WeChat BaseResp and WapPayResultEvent), or the car QR dialog's callback. Each
 * success path ends in onRechargeSucceeded, which credits the locally saved coin balance. The
 * fields paymentType, unionAppAvailable and unionAppStatus are shared across these paths, as is
 * disposables, which is created in initFromIntent and disposed in onDestroy.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.event.RechargeSucceedEvent;
import com.evronia.yayagushi.event.WapPayResultEvent;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.model.strategy.StrategyList;
import com.evronia.yayagushi.module.payment.PaySwitchDialogFragment;
import com.evronia.yayagushi.module.usercenter.ui.fragment.CarQcPayDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.utils.listener.OnCheckUnionAppListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.RechargeItemView;
import com.evronia.yayagushi.view.font.FontTextView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom list of rechargeable amounts; its getSelectAmount() string is the source of every
     * price charged and every amount credited.
     */
    private RechargeItemView amountListView;
    private FontTextView switchPayView;
    private FontTextView tipsView;
    private long itemId;

    /**
     * Channel key: "wxpay", "alipay", "zeus", "car_wap", or whatever payTypeStr the switch dialog
     * returns. recharge() dispatches on it unless unionAppAvailable is true.
     */
    private String paymentType;
    /**
     * Holds the user-detail refresh and the WeChat order-query subscriptions so that onDestroy can
     * dispose them.
     */
    private CompositeDisposable disposables;

    /**
     * Read from the "fromBuyPanel" extra; when true, a successful recharge closes this screen.
     */
    private boolean fromBuyPanel = false;

    /**
     * Union payment type reported by PayUtil.checkPaymentChannel; recharge() passes 3 to 6 through
     * unchanged, and startPay treats 7 as the web-page flow.
     */
    private int unionAppStatus;
    private boolean unionAppAvailable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initView needs the union-check fields and sets paymentType,
        // initFromIntent needs amountListView and creates disposables, and the statistics event
        // reads itemId, which initFromIntent sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_recharge);
        checkUnionApp();
        initView();
        initFromIntent();
        trackPage("i1");
        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_pay_page_count", 50, String.valueOf(itemId)));
    }

    private void checkUnionApp() {
        PayUtil.checkPaymentChannel(new OnCheckUnionAppListener() {
            @Override
            public void onCheckResult(boolean available, int unionType, String title) {
                // These values are written whenever PayUtil calls back;
                // hideSwitchForSpecialChannel and recharge read whatever they hold at that moment.
                unionAppAvailable = available;
                unionAppStatus = unionType;
            }
        });
    }

    private void initPaymentType() {
        // A last pay type of 1 means Alipay; anything else falls back to WeChat. The Zeus and
        // car-channel checks below override it in that order, so a channel that matches both ends
        // up as "car_wap".
        paymentType = AccountHelper.getLastPayType() == 1 ? "alipay" : "wxpay";
        if (Cfg.isZeusSdkChannel()) {
            paymentType = "zeus";
        }

        if (UMengChannelUtil.isCarChannel()) {
            paymentType = "car_wap";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        amountListView = findViewById(R.id.amount_list);
        switchPayView = findViewById(R.id.tv_switch);
        tipsView = findViewById(R.id.tv_tips);

        TextView nickNameView = findViewById(R.id.tv_name);
        SimpleDraweeView headerView = findViewById(R.id.iv_header);
        nickNameView.setText(AccountHelper.getUserInfo().nickName);
        Utils.setAvatarImage(headerView, AccountHelper.getUserInfo().cover, AccountHelper.getUserInfo().familyRole);
        BtnPressShapeLayout btnPressShapeLayout = findViewById(R.id.layout_recharge);
        // Channels with recharge disabled get a dimmed button, and a click only shows a prompt
        // toast instead of calling recharge().
        btnPressShapeLayout.setBackgroundAlpha(UMengChannelUtil.isRechargeDisabledChannel() ? 0.85F : 1.0F);
        btnPressShapeLayout.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (UMengChannelUtil.isRechargeDisabledChannel()){
                    ToastUtil.showCustomToast(getString(R.string.toast_coin_recharge_prompt));
                }else {
                    recharge();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);

        //特殊渠道不显示[切换支付方式]
        hideSwitchForSpecialChannel();

        // updatePayTypeLabel needs paymentType set first, and initRechargeTips ends with
        // initSwitchText, which reuses the label text that updatePayTypeLabel just wrote.
        initPaymentType();
        updatePayTypeLabel();
        initRechargeTips();
    }

    private void loadPriceList() {
        // Fetches the "android_coin" strategy list on the IO thread and fills the amount list on
        // the main thread; errors and a null result leave the list as it is.
        ServerFactory.getCommonServer().getStrategyList2(0, "android_coin").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StrategyList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StrategyList t) {
                        if (t != null) {
                            amountListView.setPriceList(t.getStrategyList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Without extras, itemId stays 0 and fromBuyPanel stays false.
            itemId = extras.getLong("id", 0);
            fromBuyPanel = extras.getBoolean("fromBuyPanel");
        }
        // Must exist before refreshAccount or handlePayResponse add to it, which is why it is
        // created here during onCreate.
        disposables = new CompositeDisposable();
        // Resets the list before the asynchronous loadPriceList result arrives.
        amountListView.setPriceList(null);

        loadPriceList();
    }

    private void initRechargeTips() {

        // Makes the service part of the tips text clickable; tapping it opens customer service
        // through QYManager.
        TextSpanUtil.setSpanClickable(tipsView,
                getString(R.string.account_recharge_tips),
                getString(R.string.account_recharge_tips_service),
                false,
                getResources().getColor(R.color.color_3cb1d7),
                getResources().getDimensionPixelSize(R.dimen.dimen_14),
                new View.OnClickListener() {
                    @MediaPlayApply("btn_default_click_voice.mp3")
                    @Override
                    public void onClick(View v) {
                        QYManager.openService(UserPaymentActivity.this);
                    }
                });

        initSwitchText();

    }

    private void initSwitchText() {
        // Uses the view's current text as the full string, so this has to run after
        // updatePayTypeLabel changes it, otherwise the clickable span would sit on stale text.
        TextSpanUtil.setSpanClickable(switchPayView,
                switchPayView.getText().toString(),
                getString(R.string.account_recharge_switch),
                false,
                getResources().getColor(R.color.color_e78e6b),
                getResources().getDimensionPixelSize(R.dimen.dimen_13),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaySwitchDialog();
                    }
                });
    }

    /**
     * Receives the same scaled value that was charged, e.g. 6000 for a selected "6", and adds it
     * to the saved coin count (a saved 1000 becomes 7000).
     */
    private void onRechargeSucceeded(long amount) {
        ToastUtil.showImageToast(getResources().getString(R.string.price_pay_succeed), R.drawable.icon_successful_popup);
        LogUtil.print(Log.DEBUG,"jdoe.payment", AccountHelper.getCoin() +  "-->" + amount);

        // The local balance is raised straight away; refreshAccount then asks the server for user
        // details in the background.
        AccountHelper.saveCoin(AccountHelper.getCoin() + amount);
        InteractionSendBroadcastHelper.sendPaymentSucceedBroadcast(this);
        refreshAccount();

        EventBus.getDefault().post(new RechargeSucceedEvent());

        // When opened from a buy panel, the screen closes so the user goes back to the purchase
        // flow.
        if (fromBuyPanel) {
            finish();
        }
    }

    private void refreshAccount() {
        // Runs on the IO thread with no result handler; only its Disposable is kept, in
        // disposables.
        disposables.add(
                ServerFactory.getUserServer().getUserDetail()
                        .subscribeOn(Schedulers.io())
                        .subscribe()
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWapPayMessageEvent(final WapPayResultEvent event) {
        // A resultCode of 1 counts as success, and any other code shows the failure toast.
        if (event.resultCode == 1) {
            String amount = amountListView.getSelectAmount();
            int price = 0;
            if (!TextUtils.isEmpty(amount) && Utils.isNumeric(amount)) {
                // The amount credited is the current selection, not a value from the event. An
                // empty or non-numeric selection credits 0, and "0.5" becomes 500.
                price = (int) (Double.parseDouble(amount) * 1000);
            }
            onRechargeSucceeded(price);


        } else {
            //支付失败
            ToastUtil.showImageToast(getResources().getString(R.string.tips_failed_payment), R.drawable.icon_failure_popup);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp baseResp) {
        dismissLoading();
        // Null responses and any WeChat response that is not a pay command are treated as errors,
        // so the PayResp cast in handlePayResponse only ever sees pay responses.
        if (baseResp == null || baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
            return;
        }

        if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_cancle_payment), R.drawable.icon_failure_popup);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // WeChat reporting ERR_OK is not taken as final; handlePayResponse first checks the
            // order status with the server.
            handlePayResponse(baseResp);
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
        }
    }

    private void handlePayResponse(BaseResp baseResp) {
        PayResp payResp = (PayResp) baseResp;
        // Queries the order by the PayResp extData on the IO thread and handles the result on the
        // main thread.
        disposables.add
                (PayServer.getOrderInfo(payResp.extData, "0", 71)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<PayCallbackSet.PayResult>() {
                            @Override
                            public void onNext(PayCallbackSet.PayResult payResult) {
                                // orderStatus 1 credits the selected amount, 0 only shows a
                                // pending message with no credit, and any other value shows the
                                // error toast.
                                if (payResult.orderStatus == 1) {
                                    String amount = amountListView.getSelectAmount();
                                    try {
                                        int price = (int) (Double.parseDouble(amount) * 1000);
                                        onRechargeSucceeded(price);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else if (payResult.orderStatus == 0) {
                                    //支付状态未知
                                    ToastUtil.showCustomToast(UserPaymentActivity.this.getResources().getString(R.string.pay_status_loading));
                                } else {
                                    //支付失败
                                    ToastUtil.showImageToast(UserPaymentActivity.this.getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                //支付状态未知
                                ToastUtil.showImageToast(UserPaymentActivity.this.getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    private void updatePayTypeLabel() {
        // An empty type falls back to the WeChat label. A type other than wxpay or alipay, such as
        // car_wap, leaves the current text unchanged.
        if (!TextUtils.isEmpty(paymentType)) {
            if (paymentType.equals("wxpay")) {
                switchPayView.setText(getResources().getString(R.string.account_recharge_switch_pay,
                        getResources().getString(R.string.payment_wechat_pay)));
            } else if (paymentType.equals("alipay")) {
                switchPayView.setText(getResources().getString(R.string.account_recharge_switch_pay,
                        getResources().getString(R.string.payment_alipay)));
            }
        } else {
            switchPayView.setText(getResources().getString(R.string.account_recharge_switch_pay,
                    getResources().getString(R.string.payment_wechat_pay)));
        }

        // Checked last so that the Zeus label wins whatever paymentType holds.
        if (Cfg.isZeusSdkChannel()) {
            switchPayView.setText(getResources().getString(R.string.account_recharge_switch_pay,
                    getResources().getString(R.string.payment_zeus_pay)));
        }

    }

    private void showPaySwitchDialog() {
        // Offers the types configured under "BuyCoinAndroidPayType"; choosing one only changes
        // paymentType and the label, and no payment starts here.
        PaySwitchDialogFragment dialogFragment = PaySwitchDialogFragment.newInstance(PayUtil.getPayTypes("BuyCoinAndroidPayType",false));
        dialogFragment.show(getSupportFragmentManager(), "pay_switch");
        dialogFragment.setItemClickListener(new PaySwitchDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(PayTypeInfo info) {
                paymentType = info.payTypeStr;
                // Label first, then the clickable span rebuilt on the new text (see
                // initSwitchText).
                updatePayTypeLabel();
                initSwitchText();
            }
        });
    }

    /**
     * 联合支付或特殊渠道下，隐藏[切换支付方式]
     */
    private void hideSwitchForSpecialChannel() {
        // Hidden in any of these cases because recharge() then ignores the user's choice, whether
        // for the union path or the fixed zeus and car_wap types, or because recharge is disabled.
        if (unionAppAvailable || Cfg.isZeusSdkChannel() || UMengChannelUtil.isCarChannel() || UMengChannelUtil.isRechargeDisabledChannel()) {
            switchPayView.setVisibility(View.GONE);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void recharge() {
        LogUtil.print(Log.DEBUG,"jdoe.payment", paymentType);
        String amount = amountListView.getSelectAmount();
        // Nothing happens without a numeric selection.
        if (TextUtils.isEmpty(amount) || !Utils.isNumeric(amount)) {
            return;
        }

        // The amount is scaled by 1000 and truncated to int, e.g. "12" becomes 12000 and "0.0015"
        // becomes 1. The same value is used as both price and amount.
        int price = (int) (Double.parseDouble(amount) * 1000);

        if (unionAppAvailable) {
            // Union types 3 to 6 are passed to PayUtil as the pay type itself, and any other union
            // type is sent as 7.
            if (unionAppStatus == 3
                    || unionAppStatus == 4
                    || unionAppStatus == 5
                    || unionAppStatus == 6) {
                startPay(unionAppStatus, price, price);
            } else {
                startPay(7, price, price);
            }
        } else if (paymentType.equals("wxpay")) {
            // Non-union pay types: WeChat 0, Alipay 1, Zeus 8. A paymentType matching none of
            // these branches does nothing.
            startPay(0, price, price);
        } else if (paymentType.equals("alipay")) {
            startPay(1, price, price);
        } else if (paymentType.equals("zeus")) {
            startPay(8, price, price);
        } else if (paymentType.equals("car_wap")) {
            //汽车
            startCarQcPay(price, price);
        }
    }

    //汽车扫码充值
    private void startCarQcPay(int price, final int amount) {
        // Same parameters as startPay, but payment runs through a QR dialog instead of PayUtil.
        YaYaPayParams payParams = new YaYaPayParams(101, 0L, price, amount, "","充值");
        CarQcPayDialogFragment payDialogFragment = CarQcPayDialogFragment.Companion.newInstance(payParams, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The dialog calls this on success; returning null satisfies the Kotlin Unit
                // return for this Java caller.
                onRechargeSucceeded(amount);
                return null;
            }
        });

        payDialogFragment.show(getSupportFragmentManager(),CarQcPayDialogFragment.class.getCanonicalName());
    }

    private void startPay(final int type, final int price, final int amount) {
        // The loading dialog is dismissed in onPayResult; the WeChat path also dismisses it in
        // onMessageEvent.
        showLoading("准备支付");
        PayUtil.startPay(this, type, new YaYaPayParams(101, 0L, price, amount, "","充值"), new IPayListener() {
            @Override
            public void onPayResult(PayNoticeResult result) {
                dismissLoading();
                // A status of 0 means success. When unionAppStatus is 7 the returned wapPayUrl is
                // opened in a web view and nothing is credited here; otherwise the amount is
                // credited at once.
                if (result.status == 0) {
                    if (unionAppStatus == 7) {
                        String url = result.wapPayUrl;
                        JumpManager.jumpToWebViewWithShare(UserPaymentActivity.this, 26, url, "", false);
                    } else {
                        onRechargeSucceeded(amount);
                    }
                } else {
                    ToastUtil.showImageToast(getPayFailureMessage(result), R.drawable.icon_failure_popup);
                }
            }

            @Override
            public void onPaying(String payChannel, int paySource) {

            }
        });
    }

    @NonNull
    private String getPayFailureMessage(PayNoticeResult result) {
        // Uses the server's message when one is present, otherwise the generic failure text; a
        // null result also gets the generic text.
        String errorMsg = getResources().getString(R.string.tips_failed_payment);
        if (result != null) {
            String msg = result.msg;
            if (!TextUtils.isEmpty(msg)) {
                errorMsg = msg;
            }
        }
        return errorMsg;
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases PayUtil's payment service, then disposes the pending refresh and order-query
        // subscriptions; the null check guards the case where initFromIntent never ran.
        PayUtil.destroyPayService();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public String getPageName() {
        return "余额充值页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
