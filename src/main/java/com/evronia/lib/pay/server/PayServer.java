/*
 * Wraps two trade endpoints as cold RxJava Observables: createOrder asks the server to open an
 * order and getOrderInfo queries an existing order. Each subscription makes one blocking HTTP GET
 * through OkHttpUtils, parses the JSON into a DataResult envelope with Gson, and turns it into
 * either an emitted value or a PayNoticeResult error with a status and a message. Nothing runs
 * until subscribe, so the caller picks the thread; WapPay and WxPay chain createOrder into their
 * own follow-up order requests.
 */
package com.evronia.lib.pay.server;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.pay.DataResult;
import com.evronia.lib.pay.OrderResult;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.TreeMap;
import java.util.UUID;

public class PayServer {

    /**
     * The emitted OrderResult carries both the server order number and the client-made outOrderNo,
     * which the follow-up provider request needs. The UUID is created inside subscribe, so each
     * resubscription, such as a retry, sends a new outOrderNo.
     */
    public static Observable<OrderResult> createOrder(final int orderSubType, final long goodsId, final long num, final long totalFee, final String attach, final int sourceType, final long sourceId) {
        return Observable.create(new ObservableOnSubscribe<OrderResult>() {
            @Override
            public void subscribe(ObservableEmitter<OrderResult> e) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();

                String outOrderNo = UUID.randomUUID().toString();

                params.put("outOrderNo", outOrderNo);
                params.put("orderSubType", String.valueOf(orderSubType));
                params.put("goodsId", String.valueOf(goodsId));
                params.put("num", String.valueOf(num));
                params.put("totalFee", String.valueOf(totalFee));
                params.put("attach", attach);
                params.put("sourceType", String.valueOf(sourceType));
                params.put("sourceId", String.valueOf(sourceId));

                // execute() blocks the subscribing thread; if it or Gson throws, Observable.create
                // passes the exception to onError instead of letting it escape.
                String orderResultStr = OkHttpUtils.get()
                        .params(params)
                        .url(PayApi.apiHost + PayApi.addOrderPath)
                        .build()
                        .execute();

                // A null or empty body becomes status -10001 with the generic failure message.
                // Errors are only sent while the emitter is not disposed, so a cancelled chain
                // receives nothing.
                if (TextUtils.isEmpty(orderResultStr) || "".equals(orderResultStr)) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(-10001, "支付失败"));
                    }
                    return;
                }

                DataResult<OrderResult> dataResult = new Gson().fromJson(orderResultStr, new TypeToken<DataResult<OrderResult>>(){}.getType());
                // Gson returns null for a body such as the JSON literal null; that case gets the
                // same -10001 error.
                if (dataResult == null) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(-10001, "支付失败"));
                    }
                    return;
                }

                // Only status 0 succeeds. Statuses 17010 and 17023 keep their code and get their
                // own messages, and any other status keeps its code with the generic message. For
                // example, status 17023 reaches the subscriber as PayNoticeResult(17023, "资源已购买").
                if (dataResult.status == 0) {
                    OrderResult result = dataResult.data;
                    // The UUID sent as outOrderNo is stored on the result so the next request can
                    // send the same value.
                    result.setUuid(outOrderNo);
                    e.onNext(result);
                } else if (dataResult.status == 17010) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(dataResult.status, "资源已下线"));
                    }
                } else if (dataResult.status == 17023) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(dataResult.status, "资源已购买"));
                    }
                } else {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(dataResult.status, "支付失败"));
                    }
                }
            }
        });
    }

    /**
     * Emits the nested order entry of the returned PayCallbackSet, then completes. String.valueOf
     * turns a null orderNo or paymentId into the text "null" instead of leaving the parameter out.
     */
    public static Observable<PayCallbackSet.PayResult> getOrderInfo(final String orderNo,
                                                                   final String paymentId,
                                                                   final int payType) {
        return Observable.create(new ObservableOnSubscribe<PayCallbackSet.PayResult>() {

            @Override
            public void subscribe(ObservableEmitter<PayCallbackSet.PayResult> e) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();

                params.put("orderNo", String.valueOf(orderNo));
                params.put("payType", String.valueOf(payType));
                params.put("paymentId", String.valueOf(paymentId));

                String orderInfoStr = OkHttpUtils.get()
                        .params(params)
                        .url(PayApi.apiHost + PayApi.orderInfoPath)
                        .build()
                        .execute();

                if (TextUtils.isEmpty(orderInfoStr) || "".equals(orderInfoStr)) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(-10001, "支付失败"));
                    }
                    return;
                }

                DataResult<PayCallbackSet> dataResult = new Gson().fromJson(orderInfoStr, new TypeToken<DataResult<PayCallbackSet>>(){}.getType());
                if (dataResult == null) {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(-10001, "支付失败"));
                    }
                    return;
                }

                // Unlike createOrder, every non-zero status here gets the generic failure message.
                if (dataResult.status == 0) {
                    e.onNext(dataResult.data.order);
                    e.onComplete();
                } else {
                    if (!e.isDisposed()) {
                        e.onError(new PayNoticeResult(dataResult.status, "支付失败"));
                    }
                }
            }
        });
    }
}
