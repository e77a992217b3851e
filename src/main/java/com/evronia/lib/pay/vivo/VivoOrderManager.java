/*
 * Registers a server order for vivo payment and turns the JSON reply into a VivoOrderInfo. The
 * work is wrapped in a cold Observable, so the blocking HTTP post runs only on subscribe, on
 * whatever scheduler the caller picks.
 */
package com.evronia.lib.pay.vivo;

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

import java.util.Map;
import java.util.TreeMap;

public class VivoOrderManager {

    public static Observable<VivoOrderInfo> fetchOrderInfo(final String uid, final String orderNo) {
        return Observable.create(new ObservableOnSubscribe<VivoOrderInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VivoOrderInfo> emitter) throws Exception {
                // A TreeMap keeps the form fields sorted by key, so orderNo is put before
                // outOrderNo; the caller's uid travels as outOrderNo.
                Map<String, String> params = new TreeMap<>();
                params.put("orderNo", orderNo);
                params.put("outOrderNo", uid);
                String response = OkHttpUtils.post().params(params).url(PayApi.apiHost + PayApi.addVivoOrderPath)
                        .build().execute();

                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    DataResult<VivoOrderInfo> result =
                            gson.fromJson(response, new TypeToken<DataResult<VivoOrderInfo>>() {
                            }.getType());
                    if (result != null) {
                        // Status 0 is the only success, and any other status becomes the
                        // PayNoticeResult code; an empty body or a null parse both end with the
                        // fixed code -10001.
                        if (result.status == 0) {
                            VivoOrderInfo info = result.data;
                            // The uid is copied from the caller's argument, not read from the
                            // reply.
                            info.setUid(uid);
                            emitter.onNext(info);
                        } else {
                            emitter.onError(new PayNoticeResult(result.status, ""));
                        }
                    } else {
                        emitter.onError(new PayNoticeResult(-10001, ""));
                    }
                } else {
                    emitter.onError(new PayNoticeResult(-10001, ""));
                }
            }
        });
    }
}
