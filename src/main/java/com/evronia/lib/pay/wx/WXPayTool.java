/*
 * Starts a WeChat payment in three chained steps: create a generic order, create a WeChat order
 * from its uuid, order number and product id, then send a PayReq through the WeChat SDK. The chain
 * runs on the IO scheduler and calls back on the main thread. Each payment's subscription goes
 * into a shared CompositeDisposable, which cancel disposes. Errors reach the listener as
 * PayFailError, and every listener call is guarded against a null listener.
 */
package com.evronia.lib.pay.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evronia.lib.pay.BaseParams;
import com.evronia.lib.pay.IPayment;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayFailError;
import com.evronia.lib.pay.PayListener;
import com.evronia.lib.pay.PayServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class WXPayTool implements IPayment<BaseParams, PayListener> {

    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Returns a cold observable: the installed check and sendReq run only when the chain
     * subscribes, which is on the IO scheduler here.
     */
    private Observable<Bundle> createWxPayObservable(final Context context, final WXOrderSet orderSet) {
        // The API object is created once per call, outside the subscribe body, and is captured by
        // it.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        return Observable.create(new ObservableOnSubscribe<Bundle>() {

            @Override
            public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
                // The installed check runs before the request is built, so a missing client fails
                // fast with code -10000, which onError below handles in its own branch.
                if (!api.isWXAppInstalled()) {
                    emitter.onError(new PayFailError(-10000, "未安装微信客户端"));
                    return;
                }
                PayReq wxReq = new PayReq();
                wxReq.appId = orderSet.wxOrder.appid;
                wxReq.partnerId = orderSet.wxOrder.partnerid;
                wxReq.prepayId = orderSet.wxOrder.prepayid;
                wxReq.packageValue = orderSet.wxOrder.packages;
                wxReq.nonceStr = orderSet.wxOrder.noncestr;
                wxReq.timeStamp = orderSet.wxOrder.timestamp;
                wxReq.sign = orderSet.wxOrder.sign;
                // The numeric order number is sent as a string in extData; for example, orderNo
                // 123 becomes "123".
                wxReq.extData = orderSet.wxOrder.orderNo + "";
                api.sendReq(wxReq);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final BaseParams params, final PayListener listener) {
        disposable.add(PayServer.createOrder(params.type, params.productId, params.num, params.totalFee, params.attach)
                .flatMap(new Function<OrderResult, ObservableSource<WXOrderSet>>() {
                    @Override
                    public ObservableSource<WXOrderSet> apply(OrderResult orderResult) {
                        // The uuid and order number from the first step identify the order when
                        // the server is asked for WeChat parameters.
                        return PayServer.createWxOrder(orderResult.getUuid(), orderResult.getOrderNo(), params.productId);
                    }
                })
                .flatMap(new Function<WXOrderSet, ObservableSource<Bundle>>() {
                    @Override
                    public ObservableSource<Bundle> apply(WXOrderSet wxPayOrder) {
                        // The Activity serves as the Context that the WeChat API is created with.
                        return createWxPayObservable(activity, wxPayOrder);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Bundle>() {
                    @Override
                    public void onNext(Bundle bundle) {
                        onWxPayResult(bundle);
                    }

                    private void onWxPayResult(Bundle bundle) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Three outcomes: code -10000 is re-wrapped, any other PayFailError is
                        // forwarded as is, and any other throwable becomes a default PayFailError.
                        if (e != null && e instanceof PayFailError) {
                            PayFailError error = (PayFailError) e;
                            // A missing-client error is copied into a fresh PayFailError with the
                            // same status and message before it reaches the listener.
                            if (error.status == -10000) {
                                if (listener != null) {
                                    listener.onFailure(new PayFailError(error.status, error.msg));
                                }
                                return;
                            }
                            if (listener != null) {
                                listener.onFailure(error);
                            }
                            return;
                        }
                        if (listener != null) {
                            // Throwables that are not PayFailError are reported through the
                            // no-argument PayFailError constructor.
                            listener.onFailure(new PayFailError());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
