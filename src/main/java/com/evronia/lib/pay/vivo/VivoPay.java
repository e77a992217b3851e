/*
 * Runs a vivo payment as one RxJava chain: create an order on the pay server, register it for
 * vivo, hand it to the vivo union SDK, then query the server for the final result and report it to
 * the listener. observeOn between steps puts network work on the io scheduler and SDK and listener
 * calls on the main thread. An error from any step ends in handlePayError. The instance registers
 * with PMIService when built, and onDestroy unregisters it and disposes the stored subscription.
 */
package com.evronia.lib.pay.vivo;

import android.app.Activity;

import com.evronia.lib.pay.BasePayService;
import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VivoPay extends BasePayService implements IPayService {

    /**
     * Holds the subscription from the most recent pay2 call so onDestroy can cancel it.
     */
    public Disposable payDisposable;

    /**
     * Registration is skipped when PMIService already has an entry under this name, so only the
     * first instance built is stored there.
     */
    public VivoPay() {
        // Register this instance once under its simple class name
        if (PMIService.get(VivoPay.class.getSimpleName()) == null) {
            PMIService.register(VivoPay.class.getSimpleName(), this);
        }
    }

    @Override
    public void pay2(final Activity activity, YaYaPayParams params, final IPayListener listener) {
        payDisposable = PayServer.createOrder(params.type, params.productId, params.num, params.totalFee,
                params.attach, params.sourceType, params.sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<OrderResult, ObservableSource<VivoOrderInfo>>() {
                    @Override
                    public ObservableSource<VivoOrderInfo> apply(OrderResult value) throws Exception {
                        // The server order's uuid becomes the uid, and its order number becomes
                        // the orderNo sent for vivo registration.
                        return VivoOrderManager.fetchOrderInfo(value.getUuid(), value.getOrderNo());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<VivoOrderInfo, ObservableSource<VivoOrderInfo>>() {
                    @Override
                    public ObservableSource<VivoOrderInfo> apply(VivoOrderInfo orderResult) throws Exception {
                        return delegatePay(VivoPay.this, activity, orderResult);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<VivoOrderInfo, ObservableSource<PayCallbackSet.PayResult>>() {
                    @Override
                    public ObservableSource<PayCallbackSet.PayResult> apply(VivoOrderInfo value) throws Exception {
                        return PayServer.getOrderInfo(value.getOrderNo(), value.getPaymentId(), 91);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayCallbackSet.PayResult>() {
                    @Override
                    public void accept(PayCallbackSet.PayResult result) throws Exception {
                        handlePayResult(result, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handlePayError(listener);
                    }
                });
    }

    /**
     * 委托vivo sdk支付
     */
    public static Observable<VivoOrderInfo> delegatePay(VivoPay pay, Activity activity, VivoOrderInfo orderResult) {
        return pay.createPayObservable(activity, orderResult);
    }

    /**
     * 使用vivo sdk支付
     */
    public final Observable<VivoOrderInfo> createPayObservable(final Activity activity,
                                                               final VivoOrderInfo info) {
        // Each subscription builds the pay info from the registered order fields and starts one
        // SDK payment. On success the same info object is emitted, and onComplete is never called
        // here.
        return Observable.create(new ObservableOnSubscribe<VivoOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<VivoOrderInfo> emitter) throws Exception {
                VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

                VivoPayInfo vivoPayInfo = builder
                        .setAppId("YOUR_VIVO_APP_ID")
                        .setCpOrderNo(info.getOrderNo())
                        .setExtInfo(info.getExtInfo())
                        .setNotifyUrl(info.getNotifyUrl())
                        .setProductPrice(info.getProductPrice())
                        .setProductDes(info.getProductDes())
                        .setProductName(info.getProductName())
                        .setVivoSignature(info.getVivoSignature())
                        .setExtUid("")
                        .build();
                VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(String transNo, boolean success, String msg) {
                        // Only the success flag decides the outcome
                        if (success) {
                            emitter.onNext(info);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing cuts the chain off from the listener; the null check covers a destroy before
        // any pay2 call.
        if (payDisposable != null) payDisposable.dispose();
        // Unregisters by class name, which removes the entry even when a different VivoPay
        // instance is the one registered.
        if (PMIService.get(VivoPay.class.getSimpleName()) != null) {
            PMIService.unregister(VivoPay.class.getSimpleName());
        }
    }
}
