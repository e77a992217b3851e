/*
 * Runs an Alipay payment as one Rx chain: create the server order, create the Alipay order from
 * its numbers, open the Alipay SDK with its orderInfo, then ask the server for the result with
 * payType 1. A PayFailError from any step skips the remaining steps and reaches
 * listener.onFailure. The final order status decides between onSuccess and onFailure. One
 * CompositeDisposable, which cancel disposes, holds every chain's subscription.
 */
package com.evronia.lib.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evronia.lib.pay.BaseParams;
import com.evronia.lib.pay.IPayment;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.PayFailError;
import com.evronia.lib.pay.PayServer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AlipayTool implements IPayment<BaseParams, AliPayListener> {


    /**
     * Once cancel disposes this composite, RxJava disposes anything added later, so this instance
     * cannot start another payment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void cancel() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void pay2(final Activity activity,final BaseParams params, final AliPayListener listener) {
        // params must be non-null, because its fields are read here before anything is subscribed.
        disposables.add(PayServer.createOrder(params.type,
                params.productId,
                params.num,
                params.totalFee,
                params.attach)
                .flatMap(new Function<OrderResult, ObservableSource<AlipayOrder>>() {
                    @Override
                    public ObservableSource<AlipayOrder> apply(OrderResult orderResult) {
                        // Passes the client UUID set in createOrder as outOrderNo and the server's
                        // order number as orderNo.
                        return PayServer.createAlipayOrder(orderResult.getUuid(), orderResult.getOrderNo(), params.productId);
                    }
                })
                .flatMap(new Function<AlipayOrder, ObservableSource<AlipayOrder>>() {
                    @Override
                    public ObservableSource<AlipayOrder> apply(AlipayOrder aliPayOrder) {
                        // Only an SDK result of 9000 passes the order on to the result query.
                        return requestAlipay(activity, aliPayOrder);
                    }
                })
                .flatMap(new Function<AlipayOrder, ObservableSource<PayCallbackSet.PayResult>>() {
                    @Override
                    public ObservableSource<PayCallbackSet.PayResult> apply(AlipayOrder aliPayOrder) {
                        return PayServer.queryPayResult(aliPayOrder.getOrderNo(), aliPayOrder.getPaymentId(), 1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PayCallbackSet.PayResult>() {
                    @Override
                    public void onNext(PayCallbackSet.PayResult value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PayFailError from any step is forwarded unchanged with its server or
                        // SDK status; any other Throwable becomes a default error with status
                        // -10001.
                        if (e instanceof PayFailError) {
                            PayFailError result = (PayFailError) e;
                            if (listener != null) {
                                listener.onFailure(result);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(new PayFailError());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(PayCallbackSet.PayResult result) {
                        if (result != null) {
                            int orderStatus = result.orderStatus;
                            // Status 1 reports success with the server order number.
                            if (1 == orderStatus) {
                                if (listener != null) {
                                    listener.onSuccess(result.orderNo);
                                }
                            } else if (0 == orderStatus) {
                                if (listener != null) {
                                    listener.onFailure(new PayFailError(orderStatus, "支付成功，正在处理中..."));
                                }
                            } else {
                                if (listener != null) {
                                    // Any other status fails with the server's tips as msg; for
                                    // example, status 2 gives PayFailError(2, tips).
                                    listener.onFailure(new PayFailError(orderStatus, result.tips));
                                }
                            }
                        } else {
                            // A null result gets the default error, with status -10001 and a null
                            // msg.
                            if (listener != null) {
                                listener.onFailure(new PayFailError());
                            }
                        }
                    }
                }));
    }

    private Observable<AlipayOrder> requestAlipay(final Activity activity, final AlipayOrder aliPayOrder) {
        return Observable.create(new ObservableOnSubscribe<AlipayOrder>() {
            @Override
            public void subscribe(ObservableEmitter<AlipayOrder> emitter) {
                // PayTask.pay blocks until the user leaves the Alipay screen, which is why this
                // step runs on the io scheduler.
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(aliPayOrder.getOrderInfo(), true);
                //解析支付宝支付结果
                AlipayResult payResult = new AlipayResult(result);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    emitter.onNext(aliPayOrder);
                    payResult.setOrderNo(aliPayOrder.getOrderNo());
                } else {
                    String resultStatus = payResult.getResultStatus();
                    // A non-empty status is parsed as an int and becomes the error status, with
                    // the SDK memo as msg; the isDisposed check skips the error after cancel.
                    if (!TextUtils.isEmpty(resultStatus)) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new PayFailError(Integer.parseInt(resultStatus), payResult.getMemo()));
                        }
                    }
                }
            }
        });
    }

}
