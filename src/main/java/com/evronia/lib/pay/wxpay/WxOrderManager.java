/*
 * Requests the payment parameters for a server order that already exists. On subscribe it makes
 * one blocking GET to the addWxpayOrder endpoint with the server order number, the client
 * outOrderNo and the goods id, then parses the reply with Gson into a DataResult that wraps a
 * WeiXinOrder. WxPay chains this between PayServer.createOrder and handing the order to the SDK.
 */
package com.evronia.lib.pay.wxpay;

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

import java.util.TreeMap;

public class WxOrderManager {

    public static Observable<WeiXinOrder> requestWxOrder(final String outOrderNo, final String orderNo, final long goodsId) {
        return Observable.create(new ObservableOnSubscribe<WeiXinOrder>() {

            @Override
            public void subscribe(ObservableEmitter<WeiXinOrder> e) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("orderNo", orderNo);
                params.put("outOrderNo", outOrderNo);
                params.put("goodsId", String.valueOf(goodsId));
                // The trade type is always sent as the fixed value "APP".
                params.put("tradeType", "APP");

                String wxOrderStr = OkHttpUtils.get()
                        .params(params)
                        .url(PayApi.apiHost + PayApi.addWxpayOrderPath)
                        .build()
                        .execute();

                // A null or empty body, and a body that parses to null, both fail with -10001 and
                // an empty message, so WxPay's error mapping replaces the message with its generic
                // text.
                if (TextUtils.isEmpty(wxOrderStr) || "".equals(wxOrderStr)) {
                    e.onError(new PayNoticeResult(-10001, ""));
                    return;
                }

                DataResult<WeiXinOrder> dataResult = new Gson().fromJson(wxOrderStr, new TypeToken<DataResult<WeiXinOrder>>(){}.getType());
                if (dataResult == null) {
                    e.onError(new PayNoticeResult(-10001, ""));
                    return;
                }

                // Only status 0 emits; any other status becomes the error code with an empty
                // message.
                if (dataResult.status == 0) {
                    WeiXinOrder wxOrder = dataResult.data;
                    e.onNext(wxOrder);
                } else {
                    e.onError(new PayNoticeResult(dataResult.status, ""));
                }
            }
        });
    }
}
