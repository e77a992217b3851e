/*
 * Asks the pay server for the Alipay order tied to a server order. The request runs synchronously
 * when the Observable is subscribed. It is a GET to PayApi.apiHost plus addAlipayOrderPath with
 * orderNo, outOrderNo and productId, and the JSON reply is read as DataResult<AlipayOrder>.
 */
package com.evronia.lib.pay.alipay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.pay.DataResult;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.server.PayApi;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class AlipayOrderManager {
    public static Observable<AlipayOrder> fetchOrder(final String outOrderNo, final String orderNo, final long productId) {
        return Observable.create(new ObservableOnSubscribe<AlipayOrder>() {
            @Override
            public void subscribe(ObservableEmitter<AlipayOrder> observableEmitter) throws Exception {
                // TreeMap keeps the parameters sorted by key.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("orderNo", orderNo);
                map.put("outOrderNo", outOrderNo);
                map.put("productId", String.valueOf(productId));
                // An exception from execute ends the Observable with that exception, which AliPay
                // reports as code 4.
                String response = OkHttpUtils.get().params(map).url(PayApi.apiHost + PayApi.addAlipayOrderPath).build().execute();
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    Type dataType = new TypeToken<DataResult<AlipayOrder>>() {
                    }.getType();
                    final DataResult<AlipayOrder> result = gson.fromJson(response, dataType);
                    if (result != null) {
                        // Status 0 emits the order, and any other server status becomes the error
                        // code; an empty or unparsed reply uses -10001.
                        if (result.status == 0) {
                            observableEmitter.onNext(result.data);
                        } else {
                            observableEmitter.onError(new PayNoticeResult(result.status, "支付失败"));
                        }
                    } else {
                        observableEmitter.onError(new PayNoticeResult(-10001, "支付失败"));
                    }
                } else {
                    observableEmitter.onError(new PayNoticeResult(-10001, "支付失败"));
                }
            }
        });
    }
}
