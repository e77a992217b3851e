/*
 * Fetches coin-payment details for an existing order and hands them back as an Observable.
 * requestCoinPayInfo does nothing until it is subscribed. It then sends a blocking GET with the
 * order number and fee and turns the JSON reply into either one onNext or an onError that carries
 * a PayNoticeResult.
 */
package com.evronia.lib.pay.coin;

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

public class CoinOrderManager {


    /**
     * Each subscription sends the request again. Exceptions from the request or from Gson leave
     * subscribe and reach onError unwrapped.
     */
    public static Observable<CoinPayInfo> requestCoinPayInfo(String orderNo, long total_fee) {
        return Observable.create(new ObservableOnSubscribe<CoinPayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CoinPayInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap();
                params.put("orderNo",orderNo);
                params.put("totalFee",String.valueOf(total_fee));

                String res = OkHttpUtils.get().params(params).url(PayApi.apiHost+PayApi.coinPayPath).build().execute();
                // A null or empty body ends in UNKNOW_ERROR with an empty message, as does a body
                // that parses to null.
                if (!TextUtils.isEmpty(res)) {
                    Gson gson = new Gson();
                    DataResult<CoinPayInfo> data = gson.fromJson(res, new TypeToken<DataResult<CoinPayInfo>>() {
                    }.getType());
                    if (data != null) {
                        // Status 0 emits the payload without a following onComplete. Any other
                        // status becomes the error as is: status 3 with msg "x" gives
                        // PayNoticeResult(3, "x").
                        if (data.status == 0) {
                            emitter.onNext(data.data);
                        }else{
                            emitter.onError(new PayNoticeResult(data.status,data.msg));

                        }
                    }else{
                        emitter.onError(new PayNoticeResult(PayNoticeResult.UNKNOW_ERROR,""));

                    }
                }else{
                    emitter.onError(new PayNoticeResult(PayNoticeResult.UNKNOW_ERROR,""));
                }
            }
        });
    }

}
