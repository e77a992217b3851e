/*
 * Gets a web payment URL for an order: pay2 creates a server order, then asks for the web-pay info
 * of that order and hands the URL to the listener. The two requests run on an io thread, and
 * results come back on the main thread. Each instance registers itself with PMIService under its
 * class name, and onDestroy disposes the pending chain and removes the registration.
 */
package com.evronia.lib.pay.wappay;

import android.app.Activity;

import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class WapPay implements IPayService {

    /**
     * Holds every pay2 chain so onDestroy can cancel them together. After dispose, a
     * CompositeDisposable disposes anything added to it at once.
     */
    public CompositeDisposable disposables;

    /**
     * The instance is registered only when get returns null for the class simple name, so a later
     * instance leaves an existing entry in place.
     */
    public WapPay() {
        if (PMIService.get(WapPay.class.getSimpleName()) == null) {
            PMIService.register(WapPay.class.getSimpleName(), this);
        }
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void pay2(final Activity activity, final YaYaPayParams params, final IPayListener listener) {
        this.disposables.add(PayServer.createOrder(params.type, params.productId, params.num, params.totalFee, params.attach, params.sourceType, params.sourceId)
                .flatMap(new Function<OrderResult, ObservableSource<WapPayInfo>>() {
                    @Override
                    public ObservableSource<WapPayInfo> apply(OrderResult orderResult) throws Exception {
                        // The UUID stored by createOrder goes out as outOrderNo next to the server
                        // order number.
                        return WapOrderManager.getWapPayInfo(orderResult.getUuid(), orderResult.getOrderNo());
                    }
                })
                .subscribeOn(Schedulers.io())//事件产生的线程
                .observeOn(AndroidSchedulers.mainThread())//事件消费的线程
                .subscribeWith(new DisposableObserver<WapPayInfo>() {
                    @Override
                    public void onNext(WapPayInfo wapPayInfo) {
                        if (wapPayInfo != null) {
                            // Status 0 carries the web-pay URL as the third constructor argument.
                            listener.onPayResult(new PayNoticeResult(0, "支付成功", wapPayInfo.wapPayUrl));
                        } else {
                            listener.onPayResult(new PayNoticeResult(4, "支付失败"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, including the specific server statuses from createOrder,
                        // reaches the listener as status 4.
                        listener.onPayResult(new PayNoticeResult(4, "支付失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        // Removal is keyed by class name only, so it also removes an entry that another instance
        // registered.
        if (PMIService.get(WapPay.class.getSimpleName()) != null) {
            PMIService.unregister(WapPay.class.getSimpleName());
        }
    }
}
