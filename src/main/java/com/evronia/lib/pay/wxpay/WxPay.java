/*
 * Runs an in-app WeChat payment: pay2 creates a server order, requests the WeChat order parameters
 * for it, then passes them to the WeChat Open SDK. The SDK gets either a plain payment request or,
 * for contract orders, a contract-signing business webview request. The chain subscribes on an io
 * thread and delivers results on the main thread, and each failure becomes one PayNoticeResult for
 * the listener. Each instance registers itself with PMIService under its class name and keeps a
 * CompositeDisposable that onDestroy disposes; launchPay and dispatchPay just forward to instance
 * methods.
 */
package com.evronia.lib.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evronia.lib.pay.IPayService;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.yayagushi.cfglib.Cfg;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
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

import java.util.HashMap;

public class WxPay implements IPayService {

    public CompositeDisposable disposables;

    /**
     * Read once for each instance at construction and used only to create the IWXAPI; the payment
     * request itself takes its appId from the server's order.
     */
    public final String appId = Cfg.getWechatAppId();

    /**
     * Registers this instance only when get returns null for the class simple name, so an existing
     * entry is not replaced.
     */
    public WxPay() {
        if (PMIService.get(WxPay.class.getSimpleName()) == null) {
            PMIService.register(WxPay.class.getSimpleName(), this);
        }
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void pay2(final Activity activity, final YaYaPayParams params, final IPayListener listener) {
        this.disposables.add(PayServer.createOrder(params.type, params.productId, params.num, params.totalFee, params.attach, params.sourceType, params.sourceId)
                .flatMap(new Function<OrderResult, ObservableSource<WeiXinOrder>>() {
                    @Override
                    public ObservableSource<WeiXinOrder> apply(OrderResult orderResult) throws Exception {
                        // The goods id sent to the order request is the same productId that
                        // createOrder received.
                        return WxOrderManager.requestWxOrder(orderResult.getUuid(), orderResult.getOrderNo(), params.productId);
                    }
                })
                .flatMap(new Function<WeiXinOrder, ObservableSource<Bundle>>() {
                    @Override
                    public ObservableSource<Bundle> apply(WeiXinOrder order) throws Exception {
                        // With subscribeOn(io), this inner Observable is also subscribed on the io
                        // thread, so the install check and sendReq run there, not on the main
                        // thread.
                        return launchPay(WxPay.this, activity, order, listener);
                    }
                })
                .subscribeOn(Schedulers.io())//事件产生的线程
                .observeOn(AndroidSchedulers.mainThread())//事件消费的线程
                .subscribeWith(new DisposableObserver<Bundle>() {

                    @Override
                    public void onNext(Bundle bundle) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error mapping: -10000 (client not installed) becomes status 4 with its
                        // message kept; 17010 passes through unchanged; any other PayNoticeResult
                        // keeps its status with the generic message. Any other exception, such as
                        // a network failure in execute(), becomes status 4. For example, 17023
                        // from createOrder reaches the listener as 17023 with "支付失败", not the
                        // message createOrder set.
                        if (e instanceof PayNoticeResult) {
                            PayNoticeResult result = (PayNoticeResult) e;

                            if (result.status == -10000) {
                                if (listener != null) {
                                    listener.onPayResult(new PayNoticeResult(4, result.msg));
                                }
                            } else if (result.status == 17010) {
                                if (listener != null) {
                                    listener.onPayResult(new PayNoticeResult(result.status, result.msg));
                                }
                            } else {
                                if (listener != null) {
                                    listener.onPayResult(new PayNoticeResult(result.status, "支付失败"));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onPayResult(new PayNoticeResult(4, "支付失败"));
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    /**
     * Returns a raw Observable, which lets pay2's flatMap accept it as an
     * ObservableSource<Bundle>.
     */
    public static Observable launchPay(WxPay thiz, Context context, WeiXinOrder order, final IPayListener listener) {
        return thiz.createPayObservable(context, order, listener);
    }

    /**
     * The IWXAPI is created when the Observable is built, but the install check and the dispatch
     * wait until subscribe. The dispatch path returns without emitting, so pay2's onNext gets
     * nothing from here.
     */
    public final Observable<Bundle> createPayObservable(final Context context, final WeiXinOrder weiXinOrder, final IPayListener listener) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
        return Observable.create(new ObservableOnSubscribe<Bundle>() {
            @Override
            public void subscribe(ObservableEmitter<Bundle> e) throws Exception {

                if (!wxApi.isWXAppInstalled()) {
                    e.onError(new PayNoticeResult(-10000, "未安装微信客户端"));
                    return;
                }

                // A null wrapper or a null wxOrder falls through to the status 4 error.
                if (weiXinOrder != null && weiXinOrder.wxOrder != null) {
                    dispatchPay(WxPay.this, weiXinOrder.wxOrder, wxApi, listener);
                    return;
                }

                e.onError(new PayNoticeResult(4, "支付失败"));
            }
        });
    }

    public static void dispatchPay(WxPay thiz, WeiXinOrder.WxOrder order, IWXAPI wxApi, IPayListener listener) {
        thiz.dispatchOrder(order, wxApi, listener);
    }

    public final void dispatchOrder(WeiXinOrder.WxOrder order, IWXAPI wxApi, IPayListener listener) {
        // contractType 1 or 2 leads to the signing request; anything else sends a normal payment.
        if (order.isSignContract()) {
            sendSignContractRequest(order, wxApi, listener);
        } else {
            sendPayRequest(order, wxApi);
        }
    }

    /**
     * Each field is copied from the server's order unchanged. extData carries the internal order
     * number as a decimal string, for example order number 42 is sent as "42".
     */
    public final void sendPayRequest(WeiXinOrder.WxOrder order, IWXAPI wxApi) {
        PayReq request = new PayReq();
        request.appId = order.appid;
        request.partnerId = order.partnerid;
        request.prepayId = order.prepayid;
        request.packageValue = order.packages;
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.sign = order.sign;
        request.extData = String.valueOf(order.orderNo);

        wxApi.sendReq(request);
    }


    /**
     * The signing parameters go in queryInfo under snake_case keys. onPaying fires right after
     * sendReq with the order number and pay type 71, while the plain payment path does not call
     * onPaying.
     */
    public final void sendSignContractRequest(WeiXinOrder.WxOrder order, IWXAPI wxApi, IPayListener listener) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", order.appid);
        params.put("mch_id", order.mchId);
        params.put("plan_id", order.planId);
        params.put("contract_code", order.contractCode);
        params.put("request_serial", String.valueOf(order.requestSerial));
        params.put("contract_display_account", order.contractDisplayAccount);
        params.put("notify_url", order.notifyUrl);
        params.put("version", order.version);
        params.put("sign", order.sign);
        params.put("timestamp", order.timestamp);
        req.queryInfo = params;
        wxApi.sendReq(req);
        if (listener != null) {
            listener.onPaying(String.valueOf(order.orderNo), 71);
        }
    }

    /**
     * Disposing cancels any pay2 chain still running, so the listener is not called after this.
     * The registration is removed by class name alone.
     */
    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (PMIService.get(WxPay.class.getSimpleName()) != null) {
            PMIService.unregister(WxPay.class.getSimpleName());
        }
    }
}
