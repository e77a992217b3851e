/*
 * Runs an Alipay payment as one RxJava chain. A server order is created, and the Alipay order
 * details are fetched for it. The payment is then launched either through the Alipay SDK or by
 * opening a contract-signing link, and finally the server is asked for the order's status. The
 * chain is subscribed on the io scheduler and observed on the main thread, and its result or error
 * is turned into a PayNoticeResult for the listener. Each subscription is kept in disposables. The
 * constructor and onDestroy add and remove this object in PMIService under the class's simple
 * name.
 */
package com.evronia.lib.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class AliPay implements IPayService {

    public CompositeDisposable disposables;

    public AliPay() {
        // Registers only if the name is free, so an object registered earlier is kept.
        if (PMIService.get(AliPay.class.getSimpleName()) == null) {
            PMIService.register(AliPay.class.getSimpleName(), this);
        }
        disposables = new CompositeDisposable();
    }

    @Override
    public void pay2(final Activity activity, final YaYaPayParams params, final IPayListener payListener) {

        // 1. 从服务器获取支付订单
        Observable<PayCallbackSet.PayResult> onlyOnce = PayServer.createOrder(params.type,
                params.productId, params.num, params.totalFee,
                params.attach, params.sourceType, params.sourceId)
                .flatMap(new Function<OrderResult, ObservableSource<AlipayOrder>>() {
                    @Override
                    public ObservableSource<AlipayOrder> apply(OrderResult result) throws Exception {
                        // The server order's uuid is passed as outOrderNo and its order number as
                        // orderNo.
                        return AlipayOrderManager.fetchOrder(result.getUuid(), result.getOrderNo(), params.productId);
                    }
                })
                // 2. 调用支付宝支付
                .flatMap(new Function<AlipayOrder, ObservableSource<AlipayOrder>>() {
                    @Override
                    public ObservableSource<AlipayOrder> apply(AlipayOrder order) throws Exception {
                        // Runs on the io thread, where PayTask.pay blocks until it returns a
                        // result.
                        return createOrderObservable(activity, order, payListener);
                    }
                })
                // 3. 获取订单支付结果
                .flatMap(new Function<AlipayOrder, ObservableSource<PayCallbackSet.PayResult>>() {
                    @Override
                    public ObservableSource<PayCallbackSet.PayResult> apply(AlipayOrder order) throws Exception {
                        // paymentId is turned into a string by concatenation, and the last
                        // argument is always 1 here.
                        return PayServer.getOrderInfo(order.getOrderNo(), order.getPaymentId() + "", 1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<PayCallbackSet.PayResult> disposableObserver = new DisposableObserver<PayCallbackSet.PayResult>() {
            @Override
            public void onNext(PayCallbackSet.PayResult payResult) {
                // Status mapping for the listener: 0 for success, 3 for still awaiting payment,
                // and 4 for failure, which is also used for a null result.
                if (payResult != null) {
                    if (payResult.orderStatusSuccess()) {
                        if (payListener != null) {
                            payListener.onPayResult(new PayNoticeResult(0, "支付成功"));
                        }
                    } else if (payResult.orderStatusWaitPay()) {
                        if (payListener != null) {
                            payListener.onPayResult(new PayNoticeResult(3, "待付款，正在处理中..."));
                        }
                    } else {
                        if (payListener != null) {
                            payListener.onPayResult(new PayNoticeResult(4, "支付失败"));
                        }
                    }
                } else {
                    if (payListener != null) {
                        payListener.onPayResult(new PayNoticeResult(4, "支付失败"));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof PayNoticeResult) {
                    PayNoticeResult payNoticeResult = (PayNoticeResult) e;
                    if (payListener != null) {
                        // Alipay status 6001 is reported as code 1, cancelled. Any other
                        // PayNoticeResult passes through unchanged, and other errors, such as
                        // exceptions thrown while fetching the order, become code 4.
                        if (payNoticeResult.status == 6001) {
                            payListener.onPayResult(new PayNoticeResult(1, "支付取消"));
                        } else {
                            payListener.onPayResult(new PayNoticeResult(payNoticeResult.status, payNoticeResult.msg));
                        }
                    }
                } else {
                    if (payListener != null) {
                        payListener.onPayResult(new PayNoticeResult(4, "支付失败"));
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };

        onlyOnce.subscribeWith(disposableObserver);
        disposables.add(disposableObserver);
    }

    /**
     * Contract orders go to startContractSign, which never signals the emitter, so no later step
     * of the chain runs and the listener hears only onPaying. Other orders go through the SDK.
     */
    public final void dispatchPayment(ObservableEmitter<AlipayOrder> emitter, AlipayOrder order,
                                 Activity activity, IPayListener payListener) {
        if (order.isSignContract()) {
            startContractSign(order, activity, payListener);
        } else {
            payWithAlipaySdk(emitter, order, activity);
        }
    }

    public final void payWithAlipaySdk(ObservableEmitter<AlipayOrder> emitter, AlipayOrder order, Activity activity) {
        String orderInfo = order.getOrderInfo();
        if (!TextUtils.isEmpty(orderInfo)) {
            PayTask alipay = new PayTask(activity);
            // PayTask.pay blocks until the payment flow returns its raw result string, which
            // AlipayResult parses.
            String result = alipay.pay(orderInfo, true);
            AlipayResult alipayResult = new AlipayResult(result);

            // Only status 9000 counts as paid and lets the chain go on to the status query.
            if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
                emitter.onNext(order);
                alipayResult.setOrderNo(order.getOrderNo());
            } else {
                String resultStatus = alipayResult.getResultStatus();
                // A numeric status becomes the error code, with the SDK memo as message; for
                // example, 6001 reaches onError and is shown as cancelled. A non-numeric status
                // becomes code 4, and an empty status emits nothing.
                if (!TextUtils.isEmpty(resultStatus) && !emitter.isDisposed()) {
                    try {
                        int status = Integer.parseInt(resultStatus);
                        emitter.onError(new PayNoticeResult(status, alipayResult.getMemo()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        emitter.onError(new PayNoticeResult(4, "支付失败"));
                    }
                }
            }
        } else {
            // Missing order info fails at once with code 4.
            emitter.onError(new PayNoticeResult(4, "支付失败"));
        }
    }

    public final void startContractSign(AlipayOrder order, Activity activity, IPayListener payListener) {
        try {
            String orderInfo = order.getContractInfo();
            String appUrl;
            // Contract type 1 passes the info as the sign parameters of one Alipay app entry;
            // other types pass it as a url to another entry.
            if (order.getContractType() == 1) {
                appUrl = "alipays://platformapi/startapp?";
                appUrl += "appId=60000157&appClearTop=false&startMultApp=YES&sign_params=";
            } else {
                appUrl = "alipays://platformapi/startapp?appId=20000067&url=";
            }
            // The contract info is URL-encoded as UTF-8 so that it stays one query value.
            String fullUrl = appUrl + URLEncoder.encode(orderInfo, "UTF-8");
            if (payListener != null) {
                payListener.onPaying(order.getOrderNo(), 1);
            }
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(fullUrl));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Observable<AlipayOrder> createOrderObservable(final Activity activity, final AlipayOrder payOrder, final IPayListener payListener) {
        return Observable.create(new ObservableOnSubscribe<AlipayOrder>() {
            @Override
            public void subscribe(ObservableEmitter<AlipayOrder> emitter) throws Exception {
                // A null order fails with code 4 instead of reaching dispatchPayment.
                if (payOrder == null) {
                    emitter.onError(new PayNoticeResult(4, "支付失败"));
                    return;
                }
                dispatchPayment(emitter, payOrder, activity, payListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing stops all pending chains, so no listener callback arrives after this.
        if (disposables != null) {
            disposables.dispose();
        }
        if (PMIService.get(AliPay.class.getSimpleName()) != null) {
            PMIService.unregister(AliPay.class.getSimpleName());
        }
    }
}
