/*
 * Creates orders with the pay server for the Huawei flow, as an Observable whose work runs only on
 * subscription. The blocking OkHttpUtils call runs on the subscribing thread, so the caller's
 * scheduler decides where the network request happens. The JSON reply is parsed with Gson into
 * DataResult<HwPayOrder>. On status 0 its data is emitted, and otherwise a PayNoticeResult error
 * is signalled. An exception thrown by the request leaves subscribe and is delivered as an error
 * by RxJava's create.
 */
package com.evronia.lib.pay.huawei;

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
import io.reactivex.ObservableSource;

import java.util.Map;
import java.util.TreeMap;

public class HwOrderManager {
    public static ObservableSource<HwPayOrder> createOrder(final String outOrderNo, final String orderNo, final long productId) {
        return Observable.create(new ObservableOnSubscribe<HwPayOrder>() {
            @Override
            public void subscribe(ObservableEmitter<HwPayOrder> observableEmitter) throws Exception {

                // The TreeMap orders the form parameters by key: orderNo, outOrderNo, productId.
                Map<String, String> params = new TreeMap<>();
                params.put("orderNo", orderNo);
                params.put("outOrderNo", outOrderNo);
                params.put("productId", String.valueOf(productId));
                String json = OkHttpUtils.post()
                        .params(params)
                        .url(PayApi.apiHost + PayApi.addHwOrderPath)
                        .build()
                        .execute();
                // An empty or null response body becomes error code -10001.
                if (TextUtils.isEmpty(json)) {
                    observableEmitter.onError(new PayNoticeResult(-10001, "支付失败"));
                    return;
                }
                DataResult<HwPayOrder> result = new Gson().fromJson(json,
                        new TypeToken<DataResult<HwPayOrder>>() {}.getType());
                if (result != null) {
                    if (result.status == 0) {
                        observableEmitter.onNext(result.data);
                    } else {
                        // A non-zero server status becomes the error code, for example status 3
                        // gives PayNoticeResult(3, ...).
                        observableEmitter.onError(new PayNoticeResult(result.status, "支付失败"));
                    }
                } else {
                    // If Gson yields no object, the same -10001 code as for an empty body is used.
                    observableEmitter.onError(new PayNoticeResult(-10001, "支付失败"));
                }
            }
        });
    }
}
