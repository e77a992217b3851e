/*
 * Wraps each pay backend call in a cold Observable. On subscription it builds a sorted parameter
 * map, makes a blocking GET to PayApi.baseUrl plus a per-call path, and parses the body with Gson
 * into a DataResult. Status 0 emits the data. A non-zero status becomes a PayFailError with that
 * status, and in most calls an empty body or a null parse becomes UNKNOW_ERROR. The request runs
 * inside subscribe, so callers must subscribe on a background scheduler, as AlipayTool does with
 * Schedulers.io(). Calls chain as createOrder, then createAlipayOrder or createWxOrder with the
 * returned numbers, then queryPayResult.
 */
package com.evronia.lib.pay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.pay.alipay.AlipayOrder;
import com.evronia.lib.pay.coin.CoinPayInfo;
import com.evronia.lib.pay.wx.WXOrderSet;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.TreeMap;
import java.util.UUID;

public class PayServer {


    /**
     * Creates the server order. outOrderNo is a random UUID made on each subscription, so a
     * resubscribe sends a new one. On success that UUID is copied into the result's uuid so later
     * calls can pass it back as outOrderNo.
     */
    public static Observable<OrderResult> createOrder(int orderSubType, long goodsId, long num, long totalFee, String attach) {
        return Observable.create(new ObservableOnSubscribe<OrderResult>() {
            @Override
            public void subscribe(ObservableEmitter<OrderResult> e) {
                // TreeMap iterates keys in sorted order; for createOrder(1101, 42, 2, 600, "x")
                // that is attach, goodsId, num, orderSubType, outOrderNo, totalFee.
                TreeMap<String, String> map = new TreeMap<String, String>();
                String outOrderNo = UUID.randomUUID().toString();
                map.put("outOrderNo", outOrderNo);
                map.put("orderSubType", String.valueOf(orderSubType));
                map.put("goodsId", String.valueOf(goodsId));
                map.put("num", String.valueOf(num));
                map.put("totalFee", String.valueOf(totalFee));
                map.put("attach", attach);

                // Blocking call on the subscribing thread; the response body comes back as a
                // String.
                String result = OkHttpUtils.get().
                        params(map).
                        url(PayApi.baseUrl + PayApi.createOrderPath).
                        build().execute();

                // TextUtils.isEmpty is true for both null and "", so neither is parsed and both
                // fail with UNKNOW_ERROR.
                if (!TextUtils.isEmpty(result)) {
                    // The TypeToken keeps the generic argument, so Gson builds an OrderResult for
                    // data rather than a map.
                    Type clazz = new TypeToken<DataResult<OrderResult>>() {
                    }.getType();
                    DataResult<OrderResult> dataResult = new Gson().fromJson(result, clazz);
                    if (dataResult != null) {
                        if (dataResult.status == 0) {
                            // Any uuid the server sent is replaced by the UUID sent above, so
                            // getUuid() matches this request's outOrderNo.
                            dataResult.data.setUuid(outOrderNo);
                            e.onNext(dataResult.data);
                        } else {
                            // Keeps the server's status but not its msg; the error carries an
                            // empty message.
                            e.onError(new PayFailError(dataResult.status, ""));
                        }
                    } else {
                        e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                    }
                } else {
                    e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                }
            }
        });
    }

    /**
     * Fetches coin payment details for an existing order, with the same request and status
     * handling as createOrder but no generated id.
     */
    public static Observable<CoinPayInfo> fetchCoinPayInfo(String orderNo, long totalFee) {
        return Observable.create(new ObservableOnSubscribe<CoinPayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CoinPayInfo> e) {
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("orderNo", orderNo);
                map.put("totalFee", String.valueOf(totalFee));

                String result = OkHttpUtils.get().
                        params(map).
                        url(PayApi.baseUrl + PayApi.coinPayInfoPath).
                        build().execute();

                if (!TextUtils.isEmpty(result)) {
                    Type clazz = new TypeToken<DataResult<CoinPayInfo>>() {
                    }.getType();
                    DataResult<CoinPayInfo> dataResult = new Gson().fromJson(result, clazz);
                    if (dataResult != null) {
                        if (dataResult.status == 0) {
                            e.onNext(dataResult.data);
                        } else {
                            e.onError(new PayFailError(dataResult.status, ""));
                        }
                    } else {
                        e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                    }
                } else {
                    e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                }
            }
        });
    }

    /**
     * Asks the server for the final state of a payment and emits the inner order object rather
     * than the whole PayCallbackSet.
     */
    public static Observable<PayCallbackSet.PayResult> queryPayResult(String orderNo, long paymentId, int payType) {
        return Observable.create(new ObservableOnSubscribe<PayCallbackSet.PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayCallbackSet.PayResult> e) {
                TreeMap<String, String> map = new TreeMap<String, String>();
                // String.valueOf turns a null orderNo into the text "null".
                map.put("orderNo", String.valueOf(orderNo));
                // payType comes from the caller; AlipayTool passes 1.
                map.put("payType", String.valueOf(payType));
                map.put("paymentId", String.valueOf(paymentId));

                String result = OkHttpUtils.get().
                        params(map).
                        url(PayApi.baseUrl + PayApi.payResultPath).
                        build().execute();

                if (!TextUtils.isEmpty(result) || "".equals(result)) {
                    Type clazz = new TypeToken<DataResult<PayCallbackSet>>() {
                    }.getType();
                    DataResult<PayCallbackSet> dataResult = new Gson().fromJson(result, clazz);
                    if (dataResult != null) {
                        if (dataResult.status == 0) {
                            e.onNext(dataResult.data.order);
                        } else {
                            e.onError(new PayFailError(dataResult.status, ""));
                        }
                    } else {
                        e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                    }
                }
            }
        });
    }

    /**
     * Creates the Alipay-side order from both order numbers. The emitted AlipayOrder supplies
     * orderInfo for the SDK, and orderNo and paymentId for queryPayResult.
     */
    public static Observable<AlipayOrder> createAlipayOrder(String outOrderNo, String orderNo, long productId) {
        return Observable.create(new ObservableOnSubscribe<AlipayOrder>() {
            @Override
            public void subscribe(ObservableEmitter<AlipayOrder> e) {
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("orderNo", orderNo);
                map.put("outOrderNo", outOrderNo);
                map.put("productId", String.valueOf(productId));

                String result = OkHttpUtils.get().
                        params(map).
                        url(PayApi.baseUrl + PayApi.createAlipayOrderPath).
                        build().execute();

                if (!TextUtils.isEmpty(result)) {
                    Type clazz = new TypeToken<DataResult<AlipayOrder>>() {
                    }.getType();
                    DataResult<AlipayOrder> dataResult = new Gson().fromJson(result, clazz);
                    if (dataResult != null) {
                        if (dataResult.status == 0) {
                            e.onNext(dataResult.data);
                        } else {
                            e.onError(new PayFailError(dataResult.status, ""));
                        }
                    } else {
                        e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                    }
                } else {
                    e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                }
            }
        });
    }

    /**
     * Wx counterpart of createAlipayOrder, keyed by goodsId instead of productId.
     */
    public static Observable<WXOrderSet> createWxOrder(String outOrderNo, String orderNo, long goodsId) {
        return Observable.create(new ObservableOnSubscribe<WXOrderSet>() {
            @Override
            public void subscribe(ObservableEmitter<WXOrderSet> e) {
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("orderNo", orderNo);
                map.put("outOrderNo", outOrderNo);
                map.put("goodsId", String.valueOf(goodsId));
                // tradeType is fixed to APP for every request.
                map.put("tradeType", "APP");

                String result = OkHttpUtils.get().
                        params(map).
                        url(PayApi.baseUrl + PayApi.createWxOrderPath).
                        build().execute();

                if (!TextUtils.isEmpty(result)) {
                    Type clazz = new TypeToken<DataResult<WXOrderSet>>() {
                    }.getType();
                    DataResult<WXOrderSet> dataResult = new Gson().fromJson(result, clazz);
                    if (dataResult != null) {
                        if (dataResult.status == 0) {
                            e.onNext(dataResult.data);
                        } else {
                            e.onError(new PayFailError(dataResult.status, ""));
                        }
                    } else {
                        e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                    }
                } else {
                    e.onError(new PayFailError(PayFailError.UNKNOW_ERROR, ""));
                }
            }
        });
    }
}
