/*
 * Fetches web-payment info for an order the server has already created. On subscribe it makes one
 * blocking GET to the wapPayUrl endpoint with the server order number and the client outOrderNo,
 * then parses the reply with Gson into a DataResult envelope. The caller's scheduler decides which
 * thread does the work.
 */
package com.evronia.lib.pay.wappay;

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

import java.util.TreeMap;

public class WapOrderManager {
    public static ObservableSource<WapPayInfo> getWapPayInfo(final String outOrderNo, final String orderNo) {
        return Observable.create(new ObservableOnSubscribe<WapPayInfo>() {

            @Override
            public void subscribe(ObservableEmitter<WapPayInfo> e) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("orderNo", orderNo);
                params.put("outOrderNo", outOrderNo);

                String wapPayInfoStr = OkHttpUtils.get()
                        .params(params)
                        .url(PayApi.apiHost + PayApi.wapPayUrlPath)
                        .build()
                        .execute();

                // A null or empty body, and a body that parses to null, both become error -10001
                // with an empty message. These errors are sent without a disposal check.
                if (TextUtils.isEmpty(wapPayInfoStr) || "".equals(wapPayInfoStr)) {
                    e.onError(new PayNoticeResult(-10001, ""));
                    return;
                }

                DataResult<WapPayInfo> dataResult = new Gson().fromJson(wapPayInfoStr, new TypeToken<DataResult<WapPayInfo>>(){}.getType());
                if (dataResult == null) {
                    e.onError(new PayNoticeResult(-10001, ""));
                    return;
                }

                // Only status 0 emits the payload; any other status is passed on unchanged as the
                // error code, with an empty message.
                if (dataResult.status == 0) {
                    WapPayInfo wxOrder = dataResult.data;
                    e.onNext(wxOrder);
                } else {
                    e.onError(new PayNoticeResult(dataResult.status, ""));
                }
            }
        });
    }
}
