/*
 * Pays with in-app coins. pay2 creates a server order, requests coin-pay details for its order
 * number through CoinOrderManager, and reports one PayNoticeResult to the listener. The chain runs
 * on the IO scheduler and reports on the main thread. Observers are collected in a
 * CompositeDisposable; onDestroy disposes it and then removes the "CoinPay" entry from PMIService.
 */
package com.evronia.lib.pay.coin;

import android.app.Activity;

import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 虚拟货币支付
 */
public class CoinPay implements IPayService {

    public CompositeDisposable disposables;

    /**
     * Registers only when nothing is stored under "CoinPay" yet, so a second instance does not
     * replace the first one.
     */
    public CoinPay() {
        if (PMIService.get(CoinPay.class.getSimpleName()) == null) {
            PMIService.register(CoinPay.class.getSimpleName(), this);
        }
        disposables = new CompositeDisposable();
    }

    @Override
    public void pay2(Activity activity, YaYaPayParams params, IPayListener listener) {
            final CompositeDisposable disposables = this.disposables;
            // Only the order number is taken from OrderResult; the fee sent to the coin request is
            // params.totalFee.
            Observable<CoinPayInfo> observable = PayServer.createOrder(params.type, params.productId,
                    params.num, params.totalFee, params.attach, params.sourceType, params.sourceId)
                    .flatMap(new Function<OrderResult, ObservableSource<CoinPayInfo>>() {
                        @Override
                        public ObservableSource<CoinPayInfo> apply(OrderResult result) throws Exception {
                            return CoinOrderManager.requestCoinPayInfo(result.getOrderNo(),params.totalFee);
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            DisposableObserver<CoinPayInfo> disposableObserver = new DisposableObserver<CoinPayInfo>() {
                @Override
                public void onNext(CoinPayInfo coinPayInfo) {
                    // Any non-null payload counts as success, and none of its fields are read.
                    if (coinPayInfo != null){
                        listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_SUCCESS, "支付成功"));
                    }else {
                        listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_FAIL, "支付失败"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The server status is replaced by ORDER_FAIL and only the message is kept, so
                    // PayNoticeResult(3, "x") reaches the listener as (4, "x"). Errors of any
                    // other type, such as a network exception, get the fixed failure text.
                    if (e instanceof PayNoticeResult) {
                        PayNoticeResult result = (PayNoticeResult) e;
                        listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_FAIL, result.msg));
                    } else {
                        listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_FAIL, "支付失败"));
                    }
                }

                @Override
                public void onComplete() {
                }
            };
            observable.subscribeWith(disposableObserver);
            // If onDestroy already ran, the disposed composite disposes this observer as soon as
            // it is added, so the pending result is dropped.
            disposables.add(disposableObserver);

    }


    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (PMIService.get(CoinPay.class.getSimpleName()) != null) {
            PMIService.unregister(CoinPay.class.getSimpleName());
        }
    }
}
