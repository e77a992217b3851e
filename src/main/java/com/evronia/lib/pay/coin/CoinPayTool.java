/*
 * Pays with coins in two server steps: it creates an order, then fetches coin pay info for that
 * order number and the same total fee. The chain runs on the IO scheduler and delivers results on
 * the Android main thread, where the listener receives either success or failure. Every pay
 * subscription is held in one shared CompositeDisposable, so cancel stops all pending payments
 * started by this instance. Once it is disposed, pay calls made later are disposed as soon as they
 * are added.
 */
package com.evronia.lib.pay.coin;

import android.app.Activity;

import com.evronia.lib.pay.BaseParams;
import com.evronia.lib.pay.IPayment;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayFailError;
import com.evronia.lib.pay.PayServer;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CoinPayTool implements IPayment<BaseParams, CoinPayListener> {

    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void pay(Activity activity, final BaseParams params, final CoinPayListener listener) {
        // params is dereferenced here with no null check, so a null params throws at this call
        // instead of reaching the listener.
        disposable.add(PayServer.createOrder(params.type, params.productId, params.num, params.totalFee, params.attach)
                .flatMap(new Function<OrderResult, ObservableSource<CoinPayInfo>>() {
                    @Override
                    public ObservableSource<CoinPayInfo> apply(OrderResult orderResult) throws Exception {
                        // The order number from the first step keys the coin lookup, and
                        // params.totalFee is passed again.
                        return PayServer.fetchCoinPayInfo(orderResult.getOrderNo(), params.totalFee);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CoinPayInfo>() {

                    @Override
                    public void onNext(CoinPayInfo coinPayInfo) {
                        handlePayInfo(coinPayInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PayFailError from the chain reaches the listener unchanged; any other
                        // throwable is reported as code -10001 with an empty message.
                        if (e instanceof PayFailError) {
                            PayFailError error = (PayFailError) e;
                            listener.onFailure(error);
                        } else {
                            listener.onFailure(new PayFailError(-10001, ""));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handlePayInfo(CoinPayInfo coinPayInfo) {
                        listener.onPaySuccess(coinPayInfo);
                    }
                }));
    }
}
