/*
 * Sells one resource through a slide-up dialog. newInstance packs the id, name, price info and
 * resource type into arguments. createContentView binds the views and reads those arguments, and
 * onViewCreated turns the price into payParams and fills in the price, discount, pay-type and VIP
 * views. onResume then wires the pay button according to login state, channel and the selected
 * payType. startPay hands payParams to PayUtil, and results come back through the IPayListener
 * callback, EventBus events (WeChat BaseResp, wap results, bot order uploads) or the SafeLock
 * activity result. Each of these paths ends in onPaySuccess or handlePayResult, which share
 * payType, payParams, priceHelper and isPaying.
 */
package com.evronia.yayagushi.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.bot.base.event.BotUploadOrderDataEvent;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.event.BuyVipEvent;
import com.evronia.yayagushi.event.PayCall;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.event.WapPayResultEvent;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.model.payment.PriceActivitys;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserPaymentActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.DiscountPriceCountdownView;
import com.evronia.yayagushi.view.font.FontTextView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentWholeDialogFragment extends BaseSlideDialogFragment {

    /**
     * Holds the subscription from the latest fetchPriceInfo call. onDestroy disposes it so the
     * callback does not update views of a destroyed dialog.
     */
    public Disposable priceDisposable;

    /**
     * Selected payment channel, set by updatePayTypeView or the pay-switch dialog. It decides how
     * updatePayButton wires the button and which flow startPay and the result handlers take: 0 is
     * WeChat, 2 is balance, 7 is wap. On the XiaoDu channel updatePayTypeView never runs, so it
     * keeps its default of 0.
     */
    public int payType;
    /**
     * Built by createPayParams and rebuilt after every price refresh. It stays null when there is
     * no priceHelper, and then startPay and fetchPriceInfo do nothing and hasEnoughBalance returns
     * false.
     */
    public YaYaPayParams payParams;
    public PriceInfoHelper priceHelper;

    /**
     * Filled from the arguments. resourceId is also sent as the order's product id and passed to
     * the VIP and top-up screens.
     */
    public long resourceId;
    public String resourceName;
    public int resourceType;
    public TextView nameView;
    public TextView priceView;
    public TextView payModelView;
    public DiscountPriceCountdownView countdownPriceView;
    public Group payTypeGroup;
    public List<PayTypeInfo> payTypes;
    public Group vipButtonGroup;

    public FontTextView vipButtonText;
    public TextView paySwitchView;
    public TextView vipRemindView;
    public TextView payButton;
    // 微信支付进行中，等待 BaseResp 回调
    public boolean isPaying;

    /**
     * The bundle keys here must match the ones readArguments reads back. priceInfo travels as a
     * Serializable.
     */
    public static PaymentWholeDialogFragment newInstance(long id, String name, PriceInfo priceInfo, int resourceType) {
        PaymentWholeDialogFragment fragment = new PaymentWholeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("resource_type", resourceType);
        bundle.putString("name", name);
        bundle.putSerializable("priceInfo", priceInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns 0 until readArguments has copied the resource type from the arguments.
     */
    @Override
    public int getContentType() {
        return resourceType;
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    @Override
    public View createContentView(ViewGroup parent) {
        View contentView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.dlg_payment_whole, parent, false);
        // initView must run before readArguments, because readArguments sets text on vipButtonText
        // and vipRemindView.
        initView(contentView);
        readArguments();
        return contentView;
    }

    /**
     * Uses the discounted price while an activity price applies, and the base price otherwise. For
     * example, a base of 300 with an activity price of 200 gives totalFee 200; with no active
     * activity it gives 300. resourceId fills both id slots of the params.
     */
    public final YaYaPayParams createPayParams() {
        if (priceHelper != null) {
            int totalFee = priceHelper.usesActivityPrice()
                ? priceHelper.getDiscountedPrice()
                : priceHelper.getBasePrice();
            return new YaYaPayParams(1110, resourceId,
                                     1L, totalFee, "", 1, resourceId, "\u8d2d\u4e70\u4e66\u7c4d");
        }
        return null;
    }

    /**
     * The balance must cover the whole fee. Coin 200 against a fee of 200 gives true, and 199
     * gives false. With no payParams the result is always false.
     */
    public final boolean hasEnoughBalance() {
        return payParams != null && AccountHelper.getCoin() >= payParams.totalFee;
    }

    /**
     * Without arguments every field keeps its default. A missing priceInfo is passed to
     * PriceInfoHelper as null. On XiaoDu only the VIP button text changes, whatever the resource
     * type. On other channels, type 2 replaces both the remind text and the button text, and every
     * other type keeps the layout's text.
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            resourceId = arguments.getLong("id", 0L);
            resourceName = arguments.getString("name", "");
            PriceInfo info = (PriceInfo) arguments.getSerializable("priceInfo");
            priceHelper = new PriceInfoHelper(info);
            resourceType = arguments.getInt("resource_type");

            if (UMengChannelUtil.isXiaoDuChannel()) {
                vipButtonText.setText(getResources().getString(R.string.dlg_payment_vip_bt_text_xiaodu));
            } else {
                if (resourceType == 2) {
                    vipRemindView.setText(getResources().getString(R.string.dlg_payment_whole_vip_see));
                    vipButtonText.setText(getResources().getString(R.string.dlg_payment_buy_vip_free));
                }
            }
        }
    }

    public final void initView(View contentView) {
        nameView = contentView.findViewById(R.id.tv_name);
        priceView = contentView.findViewById(R.id.tv_price);
        countdownPriceView = contentView.findViewById(R.id.tv_discount_price);
        payModelView = contentView.findViewById(R.id.tv_pay_model);
        payTypeGroup = contentView.findViewById(R.id.group_pay_type);
        vipButtonGroup = contentView.findViewById(R.id.group_vip_button);
        vipButtonText = contentView.findViewById(R.id.ftv_vip_bt_text);
        payButton = contentView.findViewById(R.id.tv_pay);
        vipRemindView = contentView.findViewById(R.id.tv_vip_remind);
        paySwitchView = contentView.findViewById(R.id.tv_pay_switch);

        // On XiaoDu, a logged-in user releases the bot SDK and a logged-out user is sent to jump
        // type 31; the dialog closes in both cases. On other channels it opens jump type 34, with
        // from_video true only for resource type 2. It dismisses itself only when hosted by
        // CocosPaymentWholeDialogActivity, so other hosts keep the dialog under the new screen.
        contentView.findViewById(R.id.view_button_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UMengChannelUtil.isXiaoDuChannel()) {
                    if (AccountHelper.isLogin()) {
                        BotSdkHelper.getInstance().release();
                    } else {
                        JumpUtils.getInstance().newParameterValueForType(31)
                                 .start(getContext());
                    }
                    PaymentWholeDialogFragment.this.dismissAllowingStateLoss();
                } else {
                    ParameterValue pv = JumpUtils.getInstance().newParameterValueForType(34);
                    pv.putBoolean("from_video", resourceType == 2);
                    pv.putLong("id", resourceId);
                    pv.start(getActivity());
                    if (getActivity() instanceof CocosPaymentWholeDialogActivity) {
                        PaymentWholeDialogFragment.this.dismissAllowingStateLoss();
                    }
                }

            }
        });
        // On XiaoDu the title is pulled up by a fixed margin, and the countdown and the grouped
        // views are hidden. The pay-switch link is never wired there.
        if (UMengChannelUtil.isXiaoDuChannel()) {
            // 小度渠道样式 隐藏部分UI
            FontTextView hideTitleText = contentView.findViewById(R.id.ftv_price_title);
            Group hideGroup = contentView.findViewById(R.id.group_xiaodu_gone);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) hideTitleText.getLayoutParams();
            if (lp != null) {
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_37);
            }
            countdownPriceView.setVisibility(View.GONE);
            hideGroup.setVisibility(View.GONE);
        } else {
            paySwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaySwitch();
                }
            });
        }
    }

    /**
     * An empty name leaves the layout's own text in place.
     */
    public final void showName() {
        if (!TextUtils.isEmpty(resourceName)) {
            nameView.setText(resourceName);
        }
    }

    public final void showPrice() {
        if (priceHelper != null) {
            priceView.setText(getResources().getString(R.string.payment_whole_price, priceHelper.getDisplayPrice()));
        }
    }

    /**
     * When the activity price applies, a special activity shows the countdown view with end time 0
     * and the flag set to true. A plain discount activity shows it with that activity's endTime.
     * With neither, the view is hidden. When the activity price does not apply, the countdown
     * appears only if a discount activity exists and uses its endTime.
     */
    public final void updateDiscountPrice() {
        if (priceHelper != null) {
            PriceActivitys discountActivity = priceHelper.getDiscountActivity();
            PriceActivitys specialActivity = priceHelper.getSpecialActivity();
            if (priceHelper.usesActivityPrice()) {
                if (specialActivity != null) {
                    countdownPriceView.setVisibility(View.VISIBLE);
                    countdownPriceView.setPrice(priceHelper.getPriceText(), 0L, true);
                } else if (discountActivity != null) {
                    countdownPriceView.setVisibility(View.VISIBLE);
                    countdownPriceView.setPrice(priceHelper.getPriceText(), priceHelper.getDiscountActivity().endTime, false);
                } else {
                    countdownPriceView.setVisibility(View.GONE);
                }
            } else {
                if (discountActivity == null) {
                    countdownPriceView.setVisibility(View.GONE);
                    return;
                }
                countdownPriceView.setVisibility(View.VISIBLE);
                countdownPriceView.setPrice(priceHelper.getPriceText(), priceHelper.getDiscountActivity().endTime, false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle2(getString(R.string.payment_dlg_title));
        if (canExitPictureReading()) {
            playVoice();
        }
        // payParams must exist before onResume calls updatePayButton, because the balance check
        // and the pay click both read it.
        payParams = createPayParams();
        payTypes = PayUtil.getPayTypes("BuyResourceAndroidPayType", true);
        showName();
        showPrice();
        if (!UMengChannelUtil.isXiaoDuChannel()) {
            // Order matters here: setupVipButton has to set the VIP group's visibility before it
            // is read just below to decide whether to inflate the VIP activity tag.
            updateDiscountPrice();
            updatePayTypeView();
            setupVipButton();
            View vsVipActivityTag = view.findViewById(R.id.vs_vip_activity_tag);
            boolean showVip = vipButtonGroup.getVisibility() == View.VISIBLE;
            ViewUtils.inflateVipTag(showVip, (ViewStub) vsVipActivityTag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewiring on every resume lets the button reflect a login or top-up done in a screen
        // opened from this dialog.
        updatePayButton();
    }

    /**
     * The selected type comes from PayUtil.getSelectedPayType. The switch link is hidden only when
     * exactly one type is offered: a list of 1 gives GONE, while 2 or more, 0 or null give
     * VISIBLE.
     */
    public final void updatePayTypeView() {
        if (StringUtil.isEmptyOrNull("")) {
            payTypeGroup.setVisibility(View.VISIBLE);
            PayTypeInfo typeInfo = PayUtil.getSelectedPayType(payTypes);
            boolean showSwitch = (payTypes != null && payTypes.size() == 1);
            paySwitchView.setVisibility(showSwitch ? View.GONE : View.VISIBLE);
            payModelView.setText(typeInfo.payName);
            payType = typeInfo.payType;
        } else {
            payTypeGroup.setVisibility(View.VISIBLE);
            if (payTypes.size() > 0) {
                PayTypeInfo typeInfo = payTypes.get(0);
                payModelView.setText(typeInfo.payName);
                payType = typeInfo.payType;
            }
            boolean showSwitch = (payTypes != null && payTypes.size() == 1);
            paySwitchView.setVisibility(showSwitch ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * There are three outcomes. A logged-out user gets a login button, except on the car channel.
     * Balance payment gets either the pay button or a top-up button, depending on
     * hasEnoughBalance. Every other type gets a pay button, with different text for wap.
     */
    public final void updatePayButton() {
        // The car channel skips the login requirement and goes straight to the pay-type branches.
        if (!AccountHelper.isLogin() && !UMengChannelUtil.isCarChannel()) {
            payButton.setText(R.string.price_login_bt);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentWholeDialogFragment.this.dismiss();
                    ParameterValue pv = JumpUtils.getInstance().newParameterValue();
                    pv.setTargetClass(LoginActivity.class);
                    pv.start(getActivity());
                }
            });
        } else {
            // 2: 余额支付
            if (payType == 2) {
                // The balance check uses the current payParams. A price refresh that changes
                // totalFee only affects this button after the next resume or pay-type change.
                boolean hasCoin = hasEnoughBalance();
                if (hasCoin) {
                    payButton.setText(R.string.payment_dlg_bt);

                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Balance payment first passes SafeLockActivity under request code
                            // 10086. Only an OK result there leads onActivityResult to
                            // startPay(1101).
                            Intent intent = new Intent(getActivity(), SafeLockActivity.class);
                            startActivityForResult(intent, 10086);
                        }
                    });
                } else {
                    payButton.setText(R.string.price_balance_insufficient);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the top-up screen flagged as coming from the buy panel, so the
                            // user can return with enough coins. onResume then shows the pay
                            // button.
                            ParameterValue pv = JumpUtils.getInstance().newParameterValue();
                            pv.setTargetClass(UserPaymentActivity.class);
                            pv.putBoolean("fromBuyPanel", true);
                            pv.putLong("id", resourceId);
                            pv.start(getActivity());
                            if (getActivity() instanceof CocosPaymentWholeDialogActivity)
                                PaymentWholeDialogFragment.this.dismissAllowingStateLoss();
                        }
                    });
                }
            } else {
                // 7: wap 支付
                payButton.setText(payType == 7 ? R.string.payment_dlg_wap_bt : R.string.payment_dlg_bt);
                // On the car channel the current params, type and id go to CarQcPaymentFragment,
                // which is shown in the host activity, and this dialog is dismissed. Elsewhere
                // payment starts here with business type 1110.
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UMengChannelUtil.isCarChannel()) {
                            if (!Utils.isActivityGone(getActivity())) {
                                CarQcPaymentFragment.Companion.newInstance(payParams,
                                                                 resourceType,
                                                                 payType,
                                                                 resourceId).show(getActivity().getSupportFragmentManager(), CarQcPaymentFragment.class.getCanonicalName());
                                if (getActivity() instanceof CocosPaymentWholeDialogActivity) {
                                    ((CocosPaymentWholeDialogActivity) getActivity()).setCanFinish(false);
                                }
                                PaymentWholeDialogFragment.this.dismiss();
                            }
                        } else {
                            startPay(1110);
                        }
                    }
                });
            }
        }
    }

    /**
     * The VIP group is shown only when the price strategy is VIP-free. The remind link is always
     * made visible and clickable.
     */
    public final void setupVipButton() {
        if (priceHelper != null && ResStrategyHelper.isVipFree(priceHelper.getPriceInfo().strategy)) {
            vipButtonGroup.setVisibility(View.VISIBLE);
        } else {
            vipButtonGroup.setVisibility(View.GONE);
        }
        vipRemindView.setVisibility(View.VISIBLE);
        vipRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the background button, the non-XiaoDu branch opens jump type 34 without
                // the from_video flag.
                if (UMengChannelUtil.isXiaoDuChannel()) {
                    BotSdkHelper.getInstance().release();
                    PaymentWholeDialogFragment.this.dismissAllowingStateLoss();
                } else {
                    ParameterValue pv = JumpUtils.getInstance().newParameterValueForType(34);
                    pv.putLong("id", resourceId);
                    pv.start(getActivity());
                    if (getActivity() instanceof CocosPaymentWholeDialogActivity) {
                        PaymentWholeDialogFragment.this.dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Passes the balance flag so the switch dialog knows whether balance covers the fee. Picking
     * an item updates the label and payType and rewires the pay button at once.
     */
    public final void showPaySwitch() {
        if (getActivity() != null) {
            PaySwitchDialogFragment fragment = PaySwitchDialogFragment.newInstance(payTypes);
            fragment.setHasBalance(hasEnoughBalance());
            fragment.show(getActivity().getSupportFragmentManager(), "pay_switch");
            fragment.setItemClickListener(new PaySwitchDialogFragment.OnItemClickListener() {
                @Override
                public void onItemClick(PayTypeInfo payTypeInfo) {
                    payModelView.setText(payTypeInfo.payName);
                    payType = payTypeInfo.payType;
                    updatePayButton();
                }
            });
        }
    }

    /**
     * The businessType overwrites payParams.type: 1110 from the normal pay button and 1101 after
     * the safe lock. isPaying is raised only for WeChat, so that later BaseResp events are
     * accepted. The loading state set here is cleared in onPaySuccess, handlePayResult,
     * onMessageEvent or the wap branch.
     */
    public final void startPay(final int businessType) {
        if (payParams != null) {
            showLoading(true, getString(R.string.price_loadint_text));
            setLeftLayoutBackground(R.color.color_6b000000);
            payParams.type = businessType;
            // 0: 微信支付，结果由 onMessageEvent(BaseResp) 处理
            if (payType == 0)
                isPaying = true;
            PayUtil.startPay(getActivity(), payType, payParams, new IPayListener() {
                @Override
                public void onPaying(String outTradeNo, int payType) {
                }

                @Override
                public void onPayResult(PayNoticeResult result) {
                    // For wap, status 0 only means the order was created. Loading is cleared, the
                    // returned URL opens in a web view, and the final result arrives later as a
                    // WapPayResultEvent. Other types count status 0 as paid.
                    if (result.status == 0) {
                        if (PaymentWholeDialogFragment.this.payType == 7) {
                            dismissLoading();
                            String wap_pay_url = result.wapPayUrl;
                            JumpManager.jumpToWebViewWithShare(getActivity(), 26, wap_pay_url, "", false);
                        } else {
                            PayUtil.saveDefaultPayType(PaymentWholeDialogFragment.this.payType);
                            if (PaymentWholeDialogFragment.this.payType == 2) {
                                // Mirrors the server's deduction in the local balance. Coin 500
                                // and a fee of 200 leave 300 saved.
                                AccountHelper.saveCoin(AccountHelper.getCoin() - payParams.totalFee);
                            }
                            onPaySuccess();
                        }
                    } else {
                        handlePayResult(result);
                    }
                    // PayCall is posted after every result, success or failure.
                    EventBus.getDefault().post(new PayCall());
                }
            });
        }
    }

    /**
     * When online, the message comes from the result, with the generic failed-payment text as a
     * fallback. When offline, the network error text is shown instead.
     */
    public final void showPayError(PayNoticeResult result) {
        if (NetUtil.isConnected(MainApplication.getInstance())) {
            ToastUtil.showCustomToast(PayUtil.getNoticeMessage(result, getString(R.string.tips_failed_payment)));
        } else {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_net_error_tips));
        }
    }

    /**
     * Clears isPaying for WeChat so that a late BaseResp is ignored. It reloads the price so the
     * shown price and payParams follow the server. A Cocos host starts its auto-finish timer;
     * other hosts leave the dialog open so the user can retry.
     */
    public final void handlePayResult(PayNoticeResult result) {
        if (payType == 0)
            isPaying = false;
        InteractionSendBroadcastHelper.sendBuyPayErrorBroadcast(getActivity(), resourceId);
        showPayError(result);
        dismissLoading();
        setLeftLayoutBackground(R.color.color_transaction);
        fetchPriceInfo();
        if (getActivity() instanceof CocosPaymentWholeDialogActivity)
            ((CocosPaymentWholeDialogActivity) getActivity()).startAutoFinishTimer();
    }

    /**
     * Posts PaymentSucceedEvent with the product id, which createPayParams sets to resourceId. It
     * drops the cached price row and broadcasts the purchase. A Cocos host starts its auto-finish
     * timer instead of this dialog dismissing itself.
     */
    public final void onPaySuccess() {
        ToastUtil.showImageToast(getString(R.string.price_pay_succeed), R.drawable.icon_successful_popup);
        if (payParams != null)
            EventBus.getDefault().post(new PaymentSucceedEvent(payParams.productId));
        markPriceTableBought();
        InteractionSendBroadcastHelper.sendBuySucceedBroadcast(getActivity(), resourceId);
        dismissLoading();
        setLeftLayoutBackground(R.color.color_transaction);
        if (getActivity() instanceof CocosPaymentWholeDialogActivity) {
            ((CocosPaymentWholeDialogActivity) getActivity()).startAutoFinishTimer();
        } else {
            dismiss();
        }
    }

    /**
     * Looks up the locally cached price row for this resource and, if one exists, deletes it.
     * Nothing happens when no row is cached.
     */
    public final void markPriceTableBought() {
        EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
        if (priceTable != null) {
            priceTable.setBuys("all");
            EntityPriceDatabaseHelper.deletePrice(priceTable);
        }
    }

    /**
     * Only an OK result for request 10086 starts a balance payment. A cancelled safe lock leaves
     * the dialog as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            startPay(1101);
        }
    }

    /**
     * A VIP purchase posted from elsewhere closes this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipEvent(BuyVipEvent event) {
        dismiss();
    }

    /**
     * Disposes the pending price request and tears down the pay service that PayUtil.startPay
     * used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (priceDisposable != null) {
            priceDisposable.dispose();
        }
        PayUtil.destroyPayService();
    }

    /**
     * Handles WeChat SDK responses. isPaying makes sure only the first response after a WeChat
     * startPay is handled; any others return early. Only type 5 responses are read as payment
     * results. errCode 0 is confirmed with the server, -2 shows the cancel toast, and any other
     * code shows the error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp resp) {
        if (!isPaying) {
            return;
        }
        isPaying = false;
        dismissLoading();
        setLeftLayoutBackground(R.color.color_transaction);
        if (resp == null || resp.getType() != 5) {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
        } else {
            if (resp.errCode == 0) {
                queryWxPayStatus(resp);
            } else if (resp.errCode == -2) {
                ToastUtil.showImageToast(getResources().getString(R.string.tips_cancle_payment),
                                         R.drawable.icon_failure_popup);
            } else {
                ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment),
                                         R.drawable.icon_failure_popup);
            }
        }
        EventBus.getDefault().post(new PayCall());
    }

    /**
     * The cast to PayResp holds because this is only called after the type 5 check. extData is
     * sent as the order key. Success comes only from the server's order status, not from the SDK
     * alone; a waiting-to-pay status only shows a pending toast. Failures of type PayNoticeResult
     * go through handlePayResult, and any other error only shows a toast.
     */
    public final void queryWxPayStatus(BaseResp resp) {
        PayServer.getOrderInfo(((PayResp) resp).extData, "0", 71)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Consumer<PayCallbackSet.PayResult>() {
                           @Override
                           public void accept(PayCallbackSet.PayResult payResult) throws Exception {
                               if (payResult.orderStatusSuccess()) {
                                   onPaySuccess();
                                   AccountHelper.saveLastPayType(0);
                               } else if (payResult.orderStatusWaitPay()) {
                                   ToastUtil.showImageToast(getResources()
                                                                .getString(R.string.pay_status_loading), R.drawable.icon_failure_popup);
                               } else {
                                   ToastUtil.showImageToast(getResources()
                                                                .getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                               }
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               if (throwable instanceof PayNoticeResult) {
                                   handlePayResult((PayNoticeResult) throwable);
                               } else {
                                   ToastUtil.showImageToast(getResources()
                                                                .getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                               }
                           }
                       });
    }

    /**
     * resultCode 1 repeats the success steps of startPay's non-wap branch and posts PayCall. Any
     * other code only shows a toast, since loading was already cleared when the wap page opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWapPayMessageEvent(WapPayResultEvent resultEvent) {
        if (resultEvent.resultCode == 1) {
            PayUtil.saveDefaultPayType(payType);
            if (payType == 2) {
                AccountHelper.saveCoin(AccountHelper.getCoin() - payParams.totalFee);
            }
            onPaySuccess();
            EventBus.getDefault().post(new PayCall());
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_failed_payment),
                                     R.drawable.icon_failure_popup);
        }
    }

    /**
     * An order upload reported with status 1 closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BotUploadOrderDataEvent event) {
        if (event.status == 1) {
            dismiss();
        }
    }

    /**
     * Requests the price for payParams.productId with the argument 100. On success it first posts
     * UpdatePriceEvent with 1 for other listeners. It then rebuilds priceHelper and payParams and
     * refreshes the price and countdown views. Errors are ignored, so the old price stays in
     * place. Without payParams no request is made.
     */
    public final void fetchPriceInfo() {
        if (payParams != null) {
            priceDisposable = ServerFactory.getResourceServer().getPriceInfo(payParams.productId, 100)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PriceInfo>() {
                                        @Override
                                        public void accept(PriceInfo priceInfo) throws Exception {
                                            EventBus.getDefault().post(new UpdatePriceEvent(1, priceInfo));
                                            priceHelper = new PriceInfoHelper(priceInfo);
                                            payParams = createPayParams();
                                            showPrice();
                                            updateDiscountPrice();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                        }
                                    });
        }
    }
}
