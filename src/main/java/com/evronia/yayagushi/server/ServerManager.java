/*
 * Wraps the backend endpoints the app calls, one static method per endpoint. The usual path is
 * this: build a sorted parameter map, send a GET or POST through OkHttpUtils with a SimpleCallBack
 * that parses a DataResult envelope, and return the result as an RxJava Observable. That
 * Observable only sends the request once something subscribes. Usually a zero envelope status
 * emits the payload and completes, while other statuses, null parses and transport failures become
 * RxThrowableException errors. Many reads attach a CacheInterceptor keyed from the URL and query.
 * A few methods instead block and return a parsed value or null, and the price and listen-record
 * methods also read or write local database helpers.
 */
package com.evronia.yayagushi.server;

import android.text.TextUtils;
import android.util.Log;

import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.DateUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.PromptToneInfo;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.QrCodeLoginStatusInfo;
import com.evronia.yayagushi.model.account.QrCodeLoginUrlInfo;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserMeta;
import com.evronia.yayagushi.model.anthor.AnchorHome;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.model.label.CategoryNavInfo;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.payment.PriceInfoSet;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.search.SearchInfo;
import com.evronia.yayagushi.model.search.TcApiInfo;
import com.evronia.yayagushi.model.search.TcApiSign;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.model.subject.SubjectBaseData;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;
import com.evronia.yayagushi.model.usercenter.UserListenInfo;
import com.evronia.yayagushi.model.vip.SubscribeInfo;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.server.cache.JsonCacheProcessor;
import com.evronia.yayagushi.server.error.RankRxThrowableException;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.HttpUrlUtil;
import com.evronia.yayagushi.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;
import ixrovik.dalsanex.netwrapper.interceptors.CacheInterceptor;

/**
 * Declares no fields and keeps no state; every method is static, so each call or subscription
 * builds its own parameter map, request and callback, and nothing is shared between requests
 * except the maps some methods create once per call.
 */
public class ServerManager {
    /**
     * 扫码生成订单及支付资源
     *
     * @param outOrderNo   订单号
     * @param orderSubType 订单子类型
     * @param goodsId      单品id
     * @param num          数量
     * @param totalFee     总费用
     * @param attach       扩展参数
     * @param sourceType   来源类型
     * @param sourceId     来源id
     */
    public static Observable<QrCodeLoginUrlInfo> requestOrderQrCode(String outOrderNo, int orderSubType,
                                                                    long goodsId, long num, long totalFee,
                                                                    String attach, int sourceType,
                                                                    long sourceId) {
        // Observable.create defers the work, so nothing is sent when this method returns; each
        // subscription, including a retry, runs subscribe again and sends a fresh request with the
        // same arguments.
        return Observable.create(new ObservableOnSubscribe<QrCodeLoginUrlInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<QrCodeLoginUrlInfo> emitter) throws Exception {
                // All eight keys are sent even when their values are empty or zero. A TreeMap
                // iterates its keys in sorted order, so the same arguments always produce the same
                // parameter order.
                final TreeMap<String, String> params = new TreeMap<>();
                params.put("outOrderNo", outOrderNo);
                params.put("orderSubType", String.valueOf(orderSubType));
                params.put("goodsId", String.valueOf(goodsId));
                params.put("num", String.valueOf(num));
                params.put("totalFee", String.valueOf(totalFee));
                params.put("attach", attach);
                params.put("sourceType", String.valueOf(sourceType));
                params.put("sourceId", String.valueOf(sourceId));
                // Order fields go to the same endpoint that requestDefaultQrCode calls with blank
                // values, and the body is parsed as a DataResult wrapping QrCodeLoginUrlInfo, the
                // type fetchPayQrUrl also returns.
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/user/QRCode/getLoginUrl").params(params)
                        .build().execute(new SimpleCallBack<DataResult<QrCodeLoginUrlInfo>>(new TypeToken<DataResult<QrCodeLoginUrlInfo>>() {
                }) {
                    @Override
                    public void onResponse(DataResult<QrCodeLoginUrlInfo> response, int id) {
                        // A null response is reported with the no-argument RxThrowableException,
                        // which carries no server status or message, so subscribers can tell it
                        // apart from a server-side refusal.
                        if (response != null) {
                            // Success needs both a zero status and a non-null payload; a zero
                            // status with no data falls into the error branch and is reported as
                            // status 0 with the server message.
                            if (response.getStatus() == 0 && response.getData() != null) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                // The disposed check stops an error from reaching a subscription
                                // that was already cancelled; RxJava would otherwise pass such an
                                // undeliverable error to its global error handler.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    // Network and parsing failures land here; the exception itself is dropped, so
                    // subscribers only ever see a bare RxThrowableException for this path.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * 默认展示二维码
     */
    public static Observable<QrCodeLoginUrlInfo> requestDefaultQrCode() {
        // Every order field is blanked: empty strings for the text values and zero for the numeric
        // ones. The server therefore still receives all eight keys, just without order content,
        // and subscribers get the same success and error handling as requestOrderQrCode.
        String outOrderNo = "";
        int orderSubType = 0;
        long goodId = 0;
        long num = 0;
        long totalFee = 0;
        String attach = "";
        int sourceType = 0;
        long sourceId = 0;
        return requestOrderQrCode(outOrderNo, orderSubType, goodId, num, totalFee, attach, sourceType, sourceId);
    }

    /**
     * 获取订单的支付状态
     *
     * @param orderNo 订单id
     */
    public static Observable<Integer> queryPayStatus(long orderNo) {
        // Emits the envelope's status code rather than its payload, and completes for any parsed
        // response whatever that code is. Interpreting the code, for example waiting versus paid,
        // is left entirely to the subscriber.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                // The long order number is sent as its decimal text, so an orderNo of 42 becomes
                // the query value "42".
                params.put("orderNo", String.valueOf(orderNo));
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/trade/QRCode/getPayInfo").params(params)
                        .build().execute(new SimpleCallBack<DataResult<QrCodeLoginStatusInfo>>(new TypeToken<DataResult<QrCodeLoginStatusInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<QrCodeLoginStatusInfo> response, int id) {
                        if (response != null) {
                            // The QrCodeLoginStatusInfo payload is parsed but never read here;
                            // only the status field of the envelope reaches the subscriber.
                            emitter.onNext(response.status);
                            emitter.onComplete();
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取支付二维码url
     *
     * @param orderNo 订单id
     */
    public static Observable<QrCodeLoginUrlInfo> fetchPayQrUrl(String orderNo) {
        // Asks for the URL to render as a payment QR code for an existing order, emitting the
        // QrCodeLoginUrlInfo only when the server returns status 0 with data.
        return Observable.create(new ObservableOnSubscribe<QrCodeLoginUrlInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<QrCodeLoginUrlInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                // The UUID is created inside subscribe, so every subscription, a retry included,
                // sends a different outOrderNo alongside the same orderNo.
                params.put("outOrderNo", UUID.randomUUID().toString());
                params.put("orderNo", String.valueOf(orderNo));
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/trade/QRCode/getPayUrl").params(params)
                        .build().execute(new SimpleCallBack<DataResult<QrCodeLoginUrlInfo>>(new TypeToken<DataResult<QrCodeLoginUrlInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<QrCodeLoginUrlInfo> response, int id) {
                        if (response != null) {
                            // As in requestOrderQrCode, a zero status without data is still
                            // treated as a failure and reported with the status and message.
                            if (response.getStatus() == 0 && response.getData() != null) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the resources of one ranking. rankId, referId and size become query values. cacheTime
     * configures the CacheInterceptor, so repeated requests with identical values can be answered
     * from the cached JSON.
     */
    public static Observable<RankDetailInfo> fetchRankResourceList(final int cacheTime,
                                                                   final long rankId,
                                                                   final String referId,
                                                                   final int size) {
        return Observable.create(new ObservableOnSubscribe<RankDetailInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<RankDetailInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("rankId", String.valueOf(rankId));
                // referId is already a String, so String.valueOf passes a non-null value through
                // unchanged.
                params.put("referId", String.valueOf(referId));
                params.put("size", String.valueOf(size));
                String url = "https://api.kidstales.example/yystory/rankings/rankingResourceList";
                // The interceptor is added after build(), on the built call. Its
                // JsonCacheProcessor key is derived from the URL together with the sorted params,
                // so the key depends on rankId, referId and size.
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<RankDetailInfo>>(new TypeToken<DataResult<RankDetailInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<RankDetailInfo> response, int id) {
                        if (response != null) {
                            // Only the status is checked here; on zero, the envelope's data field
                            // is emitted as it arrives.
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    // Failures use RankRxThrowableException, which also carries
                                    // rankId. A subscriber loading several rankings can then tell
                                    // which one failed, together with the server status and
                                    // message.
                                    emitter.onError(new RankRxThrowableException(response.getStatus(), response.getMsg(), rankId));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the list of rankings. With no query parameters, the cache key is taken from the
     * encoded path of the URL alone, so all calls share one cache entry under that key.
     */
    public static Observable<RankInfo> fetchRankingList(final int cacheTime) {
        return Observable.create(new ObservableOnSubscribe<RankInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<RankInfo> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/rankings/rankingsList";
                OkHttpUtils.get().url(url)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPath(url))))
                        .execute(new SimpleCallBack<DataResult<RankInfo>>(new TypeToken<DataResult<RankInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<RankInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    // Only the server status is kept in the error; the server
                                    // message is not passed on for this endpoint.
                                    emitter.onError(new RxThrowableException(response.getStatus()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Searches announcers by keyword. keyword and referId go in as given and size as decimal text.
     * All three feed into the cache key, so each distinct query and page is cached under its own
     * key string.
     */
    public static Observable<AnchorInfo> searchAnnouncers(final int cacheTime, final String keyword,
                                                          final int size, final String referId) {
        return Observable.create(new ObservableOnSubscribe<AnchorInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<AnchorInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("keyword", keyword);
                params.put("size", String.valueOf(size));
                params.put("referId", referId);
                String url = "https://api.kidstales.example/yystory/search/searchAnnouncer";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<AnchorInfo>>(new TypeToken<DataResult<AnchorInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<AnchorInfo> response, int id) {
                        if (response != null) {
                            // A zero status emits the data as-is; any other status becomes an
                            // RxThrowableException carrying just that status.
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Searches resources by keyword using the same parameter set and cache handling as
     * searchAnnouncers. Only the endpoint and the SearchInfo result type differ.
     */
    public static Observable<SearchInfo> searchResources(final int cacheTime,
                                                         final String keyword,
                                                         final int size,
                                                         final String referId) {
        return Observable.create(new ObservableOnSubscribe<SearchInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<SearchInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("keyword", keyword);
                params.put("size", String.valueOf(size));
                params.put("referId", referId);
                // The cache key is derived from this URL plus the keyword, size and referId map,
                // so a new keyword or page gets a separate key.
                String url = "https://api.kidstales.example/yystory/search/searchResource";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<SearchInfo>>(new TypeToken<DataResult<SearchInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<SearchInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Lists the resources of one topic. topicId is a String here, unlike the numeric ids
     * elsewhere, and is sent through String.valueOf like the other values.
     */
    public static Observable<SpecialTopicInfo> fetchTopicResources(final int cacheTime,
                                                                   final String topicId,
                                                                   final String referId,
                                                                   final int size) {
        return Observable.create(new ObservableOnSubscribe<SpecialTopicInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<SpecialTopicInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("topicId", String.valueOf(topicId));
                params.put("referId", referId);
                params.put("size", String.valueOf(size));
                String url = "https://api.kidstales.example/yystory/topic/topicResourceList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<SpecialTopicInfo>>(new TypeToken<DataResult<SpecialTopicInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<SpecialTopicInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    // Errors for this endpoint keep both the server status and the
                                    // server message.
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the base information for a subject at a given level, with results cacheable for
     * cacheTime through the interceptor.
     */
    public static Observable<SubjectBaseData> fetchSubjectBaseInfo(long subjectId, long levelId,
                                                                   int cacheTime) {
        // The map is filled when the method is called, not on subscribe, so every subscription to
        // the returned Observable reuses the same map and the same cache key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("levelId", String.valueOf(levelId));

        return Observable.create(new ObservableOnSubscribe<SubjectBaseData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<SubjectBaseData> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/curriculum/baseInfoPage";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<SubjectBaseData>>(new TypeToken<DataResult<SubjectBaseData>>() {}) {
                    @Override
                    public void onResponse(DataResult<SubjectBaseData> response, int id) {
                        if (response != null) {
                            // Both a zero status and non-null data are required before emitting; a
                            // zero status with empty data is reported as an error.
                            if (response.getStatus() == 0 && response.getData() != null) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to sign srcStr and returns the sign string, or null when the body is empty,
     * cannot be parsed, has a non-zero status or lacks data. Unlike most methods here it returns a
     * plain value, not an Observable.
     */
    public static String fetchTcApiSign(String srcStr) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("srcStr", srcStr);
        String url = "https://api.kidstales.example/yystory/common/TCApiSign";
        // execute() without a callback returns the body as a String, so this call blocks until the
        // server answers. On Android it has to run off the main thread, because network on the
        // main thread is refused.
        final String sign = OkHttpUtils.post().url(url)
                .params(params).build().execute();
        if (StringUtil.isNotEmptyOrNull(sign)) {
            TrycatchGson gson = new TrycatchGson();
            // The anonymous TypeToken subclass captures the full generic type
            // DataResult<TcApiSign>, which Gson needs to fill the nested data field correctly.
            DataResult<TcApiSign> dataResult = gson.fromJsonType(sign, new TypeToken<DataResult<TcApiSign>>() {
            }.getType());
            // The result must pass three checks: the envelope was parsed, its status is 0, and it
            // has data; failing any of them falls through to return null.
            if (dataResult != null && dataResult.status == 0 && dataResult.data != null) {
                return dataResult.data.sign;
            }
        }
        return null;
    }

    /**
     * Blocks while fetching the TcApiInfo configuration and returns it. Null comes back for an
     * empty body, a non-zero status or missing data.
     */
    public static TcApiInfo fetchTcApiInfo() {
        String url = "https://api.kidstales.example/yystory/common/TCApiInfo";
        HttpUrlUtil.getEncodedPath(url);
        final String response = OkHttpUtils.get().url(url).build().execute();
        // The whole raw response is written to the debug log under the SpeechSearch tag before
        // parsing, which helps when the parsed result comes back null.
        LogUtil.print(Log.DEBUG, "SpeechSearch", "getTcApiInfo = " + response);
        if (StringUtil.isNotEmptyOrNull(response)) {
            TrycatchGson gson = new TrycatchGson();
            DataResult<TcApiInfo> dataResult = gson.fromJsonType(response, new TypeToken<DataResult<TcApiInfo>>() {
            }.getType());
            // Only a parsed envelope with status 0 and a data object is accepted; everything else
            // yields null to the caller.
            if (dataResult != null && dataResult.status == 0 && dataResult.data != null) {
                return dataResult.data;
            }
        }
        return null;
    }

    /**
     * Lists what the current user has bought. referId and size are the only query values. The
     * cache key derived from them means different pages are stored under different keys for
     * cacheTime.
     */
    public static Observable<UserBoughtInfo> fetchUserBoughtList(final int cacheTime,
                                                                 final String referId,
                                                                 final int size) {
        return Observable.create(new ObservableOnSubscribe<UserBoughtInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserBoughtInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("referId", referId);
                params.put("size", String.valueOf(size));
                String url = "https://api.kidstales.example/yystory/trade/buyResourceList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<UserBoughtInfo>>(new TypeToken<DataResult<UserBoughtInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<UserBoughtInfo> response, int id) {
                                if (response != null) {
                                    // A zero status emits the data without a null check; any other
                                    // status keeps just the code in the error.
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }


    /**
     * 查询当前用户的用户详情
     */
    public static Observable<UserDetail> fetchCurrentUserDetail() {
        // Sent as a POST with no parameters at all. fetchUserDetailById calls the same endpoint
        // with a userId field added, and maps errors differently.
        return Observable.create(new ObservableOnSubscribe<UserDetail>() {
            @Override
            public void subscribe(final ObservableEmitter<UserDetail> emitter) throws Exception {
                OkHttpUtils.post().url("https://api.kidstales.example/yystory/user/userDetail").build()
                        .execute(new SimpleCallBack<DataResult<UserDetail>>(new TypeToken<DataResult<UserDetail>>() {}) {
                            @Override
                            public void onResponse(DataResult<UserDetail> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            // Errors from this call keep the server message,
                                            // whereas fetchUserDetailById passes on only the
                                            // status.
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }

                        });
            }
        });
    }

    /**
     * vip套餐
     */
    public static Observable<VipSuitsInfo> fetchVipSuits() {
        // Fetches the VIP package list with no parameters and no cache interceptor, so every
        // subscription goes to the network.
        return Observable.create(new ObservableOnSubscribe<VipSuitsInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<VipSuitsInfo> emitter) throws Exception {
                final String url = "https://api.kidstales.example/yystory/trade/vipSuits";
                // The url is final only for use inside the callback chain; the request has no
                // params, so the call is the bare GET.
                OkHttpUtils.get().url(url).build().execute(new SimpleCallBack<DataResult<VipSuitsInfo>>(new TypeToken<DataResult<VipSuitsInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<VipSuitsInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports an order outcome to the server and returns nothing. The callback only writes the
     * result or the failure to the debug log, so callers get no signal of success or failure.
     */
    public static void uploadXiaoDuOrder(int status, String productId, String baiduOrderId, String sellerOrderId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", String.valueOf(status));
        // The three string arguments still go through String.valueOf, which leaves non-null
        // strings unchanged.
        params.put("productId", String.valueOf(productId));
        params.put("baiduOrderId", String.valueOf(baiduOrderId));
        params.put("sellerOrderId", String.valueOf(sellerOrderId));
        OkHttpUtils.post().url("https://api.kidstales.example/yystory/trade/xiaoDuOrder")
                .params(params)
                .build()
                .execute(new SimpleCallBack<DataResult<String>>(new TypeToken<DataResult<String>>() {}) {
                    @Override
                    public void onResponse(DataResult<String> response, int id) {
                        if (response != null) {
                            // Logs status, data and message together so a failed report can be
                            // diagnosed from the debug log alone.
                            LogUtil.logDebug("======uploadXiaoduOrder====onResponse====response.status==" + response.status + "==========response.data==" + response.data + "===response.msg==" + response.msg);
                        } else {
                            LogUtil.logDebug("======response======id=" + id);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logDebug("=======uploadXiaoduOrder===onError=" + e.toString());
                    }
                });
    }

    /**
     * Blocks while posting the device description. It returns the parsed envelope, or null when
     * the body is empty or any step throws.
     */
    public static DataResult<UserMeta> updateDeviceMeta(DeviceInfo deviceInfo) {
        try {
            TreeMap<String, String> params = new TreeMap<>();
            // The device info is encrypted by Utils.encryptDeviceInfo and sent as the single meta
            // field; if that call throws, the catch below produces a null result.
            String meta = Utils.encryptDeviceInfo(deviceInfo);
            params.put("meta", meta);
            String response = OkHttpUtils.post()
                    .url("https://api.kidstales.example/yystory/user/deviceMetaEdit")
                    .params(params)
                    .build()
                    .execute();
            // An empty or null body skips parsing and falls through to return null.
            if (!TextUtils.isEmpty(response)) {
                TrycatchGson gson = new TrycatchGson();
                DataResult<UserMeta> dataResult = gson.fromJsonType(response, new TypeToken<DataResult<UserMeta>>() {
                }.getType());
                // The envelope is returned whatever its status, so callers must check getStatus
                // before trusting the UserMeta payload.
                return dataResult;
            }
        } catch (Exception e) {
            // Any exception, from encryption, the request or parsing, is printed and the method
            // falls through to return null.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 上传最后收听的节目
     */
    public static boolean uploadListenRecords(List<ListenRecord> recordList) {
        // Serializes the records first; an empty list becomes the text [] and is still posted,
        // while a serialization failure yields an empty string and skips the request.
        String urlListens = buildListenRecordJson(recordList);
        if (!StringUtil.isEmptyOrNull(urlListens)) {
            // addParams puts the JSON array text into a single form field named list, so the
            // server receives all records in one request.
            String response = OkHttpUtils.post().url("https://api.kidstales.example/yystory/recentlisten/addListen")
                    .addParams("list", urlListens)
                    .build()
                    .execute();
            if (!StringUtil.isEmptyOrNull(response)) {
                Gson gson = new Gson();
                // The raw DataResult class is enough because only the status is read; generic
                // payload typing is not needed.
                DataResult result = gson.fromJson(response, DataResult.class);
                // True only when a body came back, parsed, and reported status 0.
                return result != null && result.getStatus() == 0;
            }
        }
        // False covers a skipped upload, an empty response and an unparsed body alike, so callers
        // cannot tell these cases apart.
        return false;
    }

    /*
     * 解绑会员
     */
    public static Observable<DataResult> unsubscribeMember(final long subscribeId) {
        // Posts a request to end the subscription with the given subscribeId and emits the whole
        // envelope on success, letting subscribers read its message or data.
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<DataResult> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/trade/unscribeMember";
                OkHttpUtils.post().url(url)
                        .addParams("subscribeId", String.valueOf(subscribeId))
                        .build()
                        .execute(new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {}) {
                            @Override
                            public void onResponse(DataResult response, int id) {
                                // Null and non-zero status share one branch, so any failure here
                                // becomes a bare RxThrowableException without the server's code or
                                // message.
                                if (response != null && response.getStatus() == 0) {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 构造上传的收听记录字符串
     */
    public static String buildListenRecordJson(List<ListenRecord> recordList) {
        // Builds one JSON object per record and serializes the array at the end. For a null list
        // the for-each throws, and the catch turns that into an empty string.
        JSONArray jsonArray = new JSONArray();
        try {
            // Reassigned on every loop pass; each record gets a fresh object before it is
            // appended.
            JSONObject recordJson = null;
            for (ListenRecord record : recordList) {
                recordJson = new JSONObject();
                // Numeric fields are sent as strings, so a resourceId of 1001 becomes "1001" in
                // the JSON.
                recordJson.put("resourceId", String.valueOf(record.resourceId));
                recordJson.put("chapterId", String.valueOf(record.chapterId));
                recordJson.put("chapterSection", String.valueOf(record.chapterSection));
                recordJson.put("chapterPosition", String.valueOf(record.chapterPosition));
                // lastListenTime is rendered as text to the second with DateUtil.formatDate, for
                // example 2 PM on some day becomes that date followed by 14:00:00.
                recordJson.put("listenTime", DateUtil.formatDate(record.lastListenTime, "yyyy-MM-dd HH:mm:ss"));
                // playTimeLength goes out under the key playSeconds, again as its decimal text.
                recordJson.put("playSeconds", String.valueOf(record.playTimeLength));
                // A syncState of 2 sends isDelete "1"; any other state, such as 0 or 1, sends "0".
                // The server thus receives a delete flag derived from the local sync state.
                recordJson.put("isDelete", record.syncState == 2 ? String.valueOf(1) : String.valueOf(0));

                jsonArray.put(recordJson);
            }
            // For a two-record list this yields a JSON array text holding two objects, each with
            // the same seven keys.
            return jsonArray.toString();
        } catch (Exception e) {
            // JSON errors are logged with a null tag and the method falls through to return an
            // empty string, which uploadListenRecords treats as nothing to upload.
            LogUtil.print(Log.ERROR, null, e.getMessage());
        }
        return "";
    }

    /**
     * Lists an announcer's resources page by page using pageNo rather than a referId. No cache
     * interceptor is attached, so each subscription hits the network.
     */
    public static Observable<AnchorHome> fetchAnnouncerResources(final int cacheTime,
                                                                 final int type,
                                                                 final String userId,
                                                                 final int size,
                                                                 final int pageNo) {
        return Observable.create(new ObservableOnSubscribe<AnchorHome>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<AnchorHome> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                // userId is sent as given; type, pageNo and size are converted to decimal text.
                params.put("userId", userId);
                params.put("pageNo", String.valueOf(pageNo));
                params.put("size", String.valueOf(size));
                params.put("type", String.valueOf(type));
                String url = "https://api.kidstales.example/yystory/user/announcerResourceList";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .execute(new SimpleCallBack<DataResult<AnchorHome>>(new TypeToken<DataResult<AnchorHome>>() {}) {
                            @Override
                            public void onResponse(DataResult<AnchorHome> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        // A zero status emits the data directly; any other status
                                        // keeps both the code and the server message.
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 主播的用户详情
     */
    public static Observable<UserDetail> fetchUserDetailById(final String userId) {
        // POSTs to the same user-detail endpoint as fetchCurrentUserDetail but names the user
        // explicitly through userId.
        return Observable.create(new ObservableOnSubscribe<UserDetail>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<UserDetail> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("userId", userId);
                String url = "https://api.kidstales.example/yystory/user/userDetail";
                OkHttpUtils.post().url(url).params(params)
                        .build()
                        .execute(new SimpleCallBack<DataResult<UserDetail>>(new TypeToken<DataResult<UserDetail>>() {}) {
                            @Override
                            public void onResponse(DataResult<UserDetail> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            // Only the status is kept here, unlike
                                            // fetchCurrentUserDetail, which also passes the
                                            // message.
                                            emitter.onError(new RxThrowableException(response.getStatus()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reads the current subscription information with no parameters and no caching.
     */
    public static Observable<SubscribeInfo> fetchSubscribeInfo() {
        return Observable.create(new ObservableOnSubscribe<SubscribeInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<SubscribeInfo> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/trade/subscribeInfo";
                OkHttpUtils.get().url(url)
                        .build()
                        .execute(new SimpleCallBack<DataResult<SubscribeInfo>>(new TypeToken<DataResult<SubscribeInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<SubscribeInfo> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            // Non-zero statuses keep the server message so the UI
                                            // can show the reason.
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }

                        });
            }
        });
    }

    /**
     * Loads one chapter's details, identified by resourceId, id and type, with a cacheable
     * response.
     */
    public static Observable<ChapterDetailItem> fetchChapterDetail(final int cacheTime,
                                                                   final long resourceId,
                                                                   final long id,
                                                                   final int type) {
        // Built once when the method is called and captured by the subscribe callback, so every
        // subscription reuses the same map and therefore the same cache key.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("resourceId", String.valueOf(resourceId));
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        return Observable.create(new ObservableOnSubscribe<ChapterDetailItem>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ChapterDetailItem> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/resource/chapterDetail";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params), 1F)))
                        .execute(new SimpleCallBack<DataResult<ChapterDetail>>(new TypeToken<DataResult<ChapterDetail>>() {}) {
                            @Override
                            public void onResponse(DataResult<ChapterDetail> response, int id) {
                                if (response != null) {
                                    // The inner getChapterDetail call is only reached after the
                                    // null check on the data wrapper, so a zero status with no
                                    // data becomes an error rather than a crash.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        // The envelope holds a ChapterDetail wrapper, and only its
                                        // inner ChapterDetailItem is emitted. That is why the
                                        // callback's type differs from the Observable's type.
                                        emitter.onNext(response.getData().getChapterDetail());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 查询用户订单列表
     *
     * @param referId 分页id
     * @param type    订单类型
     * @param size    分页大小
     */
    public static Observable<UserConsumerInfo> fetchOrderList(final String referId,
                                                              final int type,
                                                              final int size) {
        // Lists the user's orders of one type, page by page, with no cache interceptor, so order
        // status is always read fresh.
        return Observable.create(new ObservableOnSubscribe<UserConsumerInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<UserConsumerInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("type", String.valueOf(type));
                params.put("size", String.valueOf(size));
                // referId is a String already; String.valueOf returns a non-null value unchanged.
                params.put("referId", String.valueOf(referId));
                String url = "https://api.kidstales.example/yystory/trade/orderList";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .execute(new SimpleCallBack<DataResult<UserConsumerInfo>>(new TypeToken<DataResult<UserConsumerInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<UserConsumerInfo> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Lists the levels of a subject, with the parameter map built once at call time and shared by
     * every subscription.
     */
    public static Observable<CourseLevelData> fetchCourseLevels(long subjectId,
                                                                final int cacheTime) {

        final TreeMap<String, String> params = new TreeMap<>();
        params.put("subjectId", String.valueOf(subjectId));
        return Observable.create(new ObservableOnSubscribe<CourseLevelData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<CourseLevelData> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/subject/levelList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<CourseLevelData>>(new TypeToken<DataResult<CourseLevelData>>() {}) {
                            @Override
                            public void onResponse(DataResult<CourseLevelData> response, int id) {
                                if (response != null) {
                                    // Requires both a zero status and data before emitting;
                                    // otherwise the status and message are reported.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Lists the resources for a subject level, optionally narrowed to one course, using the paging
     * values referId and size.
     */
    public static Observable<CourseResourceData> fetchCourseResources(long subjectId,
                                                                      long levelId,
                                                                      long categoryId,
                                                                      String referId, int size,
                                                                      final int cacheTime) {

        final TreeMap<String, String> params = new TreeMap<>();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("levelId", String.valueOf(levelId));
        // The courseId key is only added for a positive categoryId. A categoryId of 0, for
        // example, omits it, so the request and its cache key cover the whole level rather than
        // one course.
        if (categoryId > 0) {
            params.put("courseId", String.valueOf(categoryId));
        }
        // referId goes in as given, including when it is empty, and forms part of the cache key.
        params.put("referId", referId);
        params.put("size", String.valueOf(size));
        return Observable.create(new ObservableOnSubscribe<CourseResourceData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<CourseResourceData> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/curriculum/resourcesList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<CourseResourceData>>(new TypeToken<DataResult<CourseResourceData>>() {}) {
                            @Override
                            public void onResponse(DataResult<CourseResourceData> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fetches the subject list with no parameters; the cache key is the encoded URL path alone.
     */
    public static Observable<SubjectListData> fetchSubjectList(final int cacheTime) {
        return Observable.create(new ObservableOnSubscribe<SubjectListData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<SubjectListData> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/subject/list";
                OkHttpUtils.get().url(url)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPath(url))))
                        .execute(new SimpleCallBack<DataResult<SubjectListData>>(new TypeToken<DataResult<SubjectListData>>() {}) {
                            @Override
                            public void onResponse(DataResult<SubjectListData> response, int id) {
                                if (response != null) {
                                    // A zero status with no data is reported as an error with
                                    // status 0 and the server's message.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Looks up an entity's price and keeps the local price table in step with the answer. In some
     * cases it emits an empty PriceInfo instead of an error, so callers can go on with a default.
     */
    public static Observable<PriceInfo> fetchEntityPrice(final long entityId, final int entityType) {
        // The map is built at call time and shared by all subscriptions; no cache interceptor is
        // used, since the local database plays that role here.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("entityId", String.valueOf(entityId));
        params.put("entityType", String.valueOf(entityType));
        return Observable.create(new ObservableOnSubscribe<PriceInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<PriceInfo> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/trade/entityPrice";
                OkHttpUtils.get().url(url).params(params)
                        .build().execute(new SimpleCallBack<DataResult<PriceInfoSet>>(new TypeToken<DataResult<PriceInfoSet>>() {}) {
                    @Override
                    public void onResponse(DataResult<PriceInfoSet> response, int id) {
                        if (response != null) {
                            int status = response.getStatus();
                            // Success requires status 0, a data set, and a resource price inside
                            // it; a zero status missing either one falls through to the generic
                            // error branch below.
                            if (status == 0 && response.getData() != null && response.getData().getResource() != null) {
                                PriceInfo priceInfo = response.getData().getResource();
                                // The fresh price is written to the local table, converted with
                                // DataConvertHelper.toPriceTable and keyed by entityId, before it
                                // is emitted. Subscribers reacting to the emission therefore see
                                // the stored row already updated.
                                EntityPriceDatabaseHelper.savePrice(DataConvertHelper.toPriceTable(entityId, priceInfo));
                                emitter.onNext(priceInfo);
                                emitter.onComplete();
                            } else if (status == 17512) {
                                EntityPriceTable oldEntity = EntityPriceDatabaseHelper.getPrice(entityId);
                                // When no row exists locally, nothing is written; the empty
                                // PriceInfo is still emitted.
                                if (oldEntity != null) {
                                    oldEntity.setPriceType(0);
                                    EntityPriceDatabaseHelper.savePrice(oldEntity);
                                }
                                emitter.onNext(new PriceInfo());
                                emitter.onComplete();
                            } else {
                                // Every other status ends in a bare RxThrowableException without
                                // the server code.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 无网络时返回空的价格信息
                        if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
                            emitter.onNext(new PriceInfo());
                            emitter.onComplete();
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the filter label list. Both params and the cache-key helper receive null, so the key
     * depends only on the URL.
     */
    public static Observable<FilterLabelData> fetchFilterLabels(final int cacheTime) {
        return Observable.create(new ObservableOnSubscribe<FilterLabelData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FilterLabelData> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/label/filterItemList";
                OkHttpUtils.get().url(url).params(null)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, null))))
                        .execute(new SimpleCallBack<DataResult<FilterLabelData>>(new TypeToken<DataResult<FilterLabelData>>() {}) {
                    @Override
                    public void onResponse(DataResult<FilterLabelData> response, int id) {
                        if (response != null) {
                            // A zero status emits the data as-is; other statuses keep only the
                            // code.
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the recommendations shown on the filter page, paged by referId and size and cached for
     * cacheTime.
     */
    public static Observable<FilterRecommendData> fetchFilterRecommendations(final int cacheTime,
                                                                             final String referId,
                                                                             final int size) {
        return Observable.create(new ObservableOnSubscribe<FilterRecommendData>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FilterRecommendData> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("referId", referId);
                params.put("size", String.valueOf(size));

                String url = "https://api.kidstales.example/yystory/page/searchPage";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<FilterRecommendData>>(new TypeToken<DataResult<FilterRecommendData>>() {}) {
                    @Override
                    public void onResponse(DataResult<FilterRecommendData> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    // Errors keep both server status and message for display.
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches resources matching a filter. filterIds is sent as one string value, so any list of
     * ids must already be joined by the caller. dataType is converted to decimal text.
     */
    public static Observable<FilterResInfo> fetchFilterResources(final int cacheTime,
                                                                 final String labelId,
                                                                 final String labelTypeId,
                                                                 final String filterIds,
                                                                 final int dataType,
                                                                 final String referId,
                                                                 final int size) {
        return Observable.create(new ObservableOnSubscribe<FilterResInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FilterResInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("labelId", labelId);
                params.put("labelTypeId", labelTypeId);
                params.put("filterIds", filterIds);
                params.put("dataType", String.valueOf(dataType));
                params.put("referId", referId);
                params.put("size", String.valueOf(size));

                String url = "https://api.kidstales.example/yystory/label/filterResource";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<FilterResInfo>>(new TypeToken<DataResult<FilterResInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<FilterResInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the navigation bar. Unlike the other cached calls, the processor key is the full URL
     * string as written rather than a value from HttpUrlUtil.
     */
    public static Observable<NavigationBarInfo> fetchNavigationBar(final int cacheTime) {
        return Observable.create(new ObservableOnSubscribe<NavigationBarInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<NavigationBarInfo> emitter) throws Exception {
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/page/navigationBar")
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor("https://api.kidstales.example/yystory/page/navigationBar")))
                        .execute(new SimpleCallBack<DataResult<NavigationBarInfo>>(new TypeToken<DataResult<NavigationBarInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<NavigationBarInfo> response, int id) {
                                if (response != null) {
                                    // Both zero status and data are needed; otherwise the error
                                    // carries status and message.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Loads one home-page section for a label type and label. The two long ids are converted to
     * decimal text, and referId and size handle paging.
     */
    public static Observable<HomeItemInfo> fetchHomePage(final int cacheTime,
                                                         final long labelTypeId,
                                                         final long labelId,
                                                         final String referId,
                                                         final int size) {
        return Observable.create(new ObservableOnSubscribe<HomeItemInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<HomeItemInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("labelTypeId", String.valueOf(labelTypeId));
                params.put("labelId", String.valueOf(labelId));
                params.put("referId", referId);
                params.put("size", String.valueOf(size));

                String url = "https://api.kidstales.example/yystory/page/homePage";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<HomeItemInfo>>(new TypeToken<DataResult<HomeItemInfo>>() {}) {
                    @Override
                    public void onResponse(DataResult<HomeItemInfo> response, int id) {
                        if (response != null) {
                            // Only the status is checked before emitting the data.
                            if (response.getStatus() == 0) {
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RxThrowableException());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Lists labels for one label type, with the response cached under a key that includes
     * labelTypeId.
     */
    public static Observable<CategoryNavInfo> fetchCategoryNav(final int cacheTime,
                                                               final int labelTypeId) {
        return Observable.create(new ObservableOnSubscribe<CategoryNavInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<CategoryNavInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("labelTypeId", String.valueOf(labelTypeId));
                String url = "https://api.kidstales.example/yystory/label/labelList";
                OkHttpUtils.get().url(url).params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<CategoryNavInfo>>(new TypeToken<DataResult<CategoryNavInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<CategoryNavInfo> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            // Errors for this endpoint keep only the status code.
                                            emitter.onError(new RxThrowableException(response.getStatus()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Blocks while fetching the server's recent-listen list for one page and returns its data, or
     * null on an empty body, a non-zero status or a parse failure. It must run off the main
     * thread.
     */
    public static UserListenInfo fetchUserListenList(int size, String referId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("size", String.valueOf(size));
        params.put("referId", referId);
        String url = "https://api.kidstales.example/yystory/recentlisten/listenList";
        String response = OkHttpUtils.get().url(url).params(params).build().execute();
        if (!StringUtil.isEmptyOrNull(response)) {
            try {
                Gson gson = new Gson();
                // The TypeToken supplies the full generic type so Gson can build the nested
                // UserListenInfo, not a plain map.
                DataResult<UserListenInfo> dataResult = gson.fromJson(response, new TypeToken<DataResult<UserListenInfo>>() {}.getType());
                if (dataResult != null && dataResult.getStatus() == 0) {
                    return dataResult.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps the local database read in an Observable, so the thread it runs on is chosen by the
     * caller's subscribeOn; without one, it runs on the subscribing thread.
     */
    public static Observable<List<ListenRecord>> loadLocalListenRecords() {
        return Observable.create(new ObservableOnSubscribe<List<ListenRecord>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ListenRecord>> emitter) throws Exception {
                // The list from ListenRecordDatabaseHelper.getRecentRecords is emitted as one
                // item, then the stream completes.
                emitter.onNext(ListenRecordDatabaseHelper.getRecentRecords());
                emitter.onComplete();
            }
        });
    }

    /**
     * Fetches advert entries of the given type, with the response cached for cacheTime under a key
     * that includes type.
     */
    public static Observable<LogoInfo> fetchLogos(final int cacheTime, final String type) {
        return Observable.create(new ObservableOnSubscribe<LogoInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LogoInfo> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("type", type);
                String url = "https://api.kidstales.example/yystory/advert/advertList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<LogoInfo>>(new TypeToken<DataResult<LogoInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<LogoInfo> response, int id) {
                                if (response != null) {
                                    // A zero status emits the data; any other status keeps code
                                    // and message.
                                    if (response.getStatus() == 0) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Lists the resources of one module. The map is built at call time and reused by every
     * subscription, so resubscribing repeats the same page request and cache key.
     */
    public static Observable<ModuleResInfo> fetchModuleResources(final int cacheTime,
                                                                 final String moduleId,
                                                                 final int size,
                                                                 final String referId) {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("moduleId", moduleId);
        params.put("size", String.valueOf(size));
        // referId is a String, so String.valueOf leaves a non-null value unchanged.
        params.put("referId", String.valueOf(referId));
        return Observable.create(new ObservableOnSubscribe<ModuleResInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ModuleResInfo> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/module/moduleResourceList";
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .addInterceptor(new CacheInterceptor(cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                        .execute(new SimpleCallBack<DataResult<ModuleResInfo>>(new TypeToken<DataResult<ModuleResInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<ModuleResInfo> response, int id) {
                                if (response != null) {
                                    // Requires both zero status and data before emitting,
                                    // otherwise the status and message are reported.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fetches prompt tone data for a given version. timeout is passed as the first argument of the
     * CacheInterceptor, where the other methods pass cacheTime.
     */
    public static Observable<PromptToneInfo> fetchPromptTone(
            final int timeout, long version) {
        final TreeMap<String, String> params = new TreeMap<>();
        // version is the only query value, sent as decimal text.
        params.put("version", String.valueOf(version));
        return Observable.create(new ObservableOnSubscribe<PromptToneInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PromptToneInfo> emitter) throws Exception {
                String url = "https://api.kidstales.example/yystory/page/promptTone";
                OkHttpUtils.get().url(url)
                        .params(params)
                        .build()
                        .addInterceptor(new CacheInterceptor(timeout, new JsonCacheProcessor("https://api.kidstales.example/yystory/page/promptTone")))
                        .execute(new SimpleCallBack<DataResult<PromptToneInfo>>(new TypeToken<DataResult<PromptToneInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<PromptToneInfo> response, int id) {
                                if (response != null) {
                                    // Both zero status and data are needed before the tone info is
                                    // emitted.
                                    if (response.getStatus() == 0 && response.getData() != null) {
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取七牛token
     *
     * @param type 上传类型
     */
    public static Observable<QiniuToken> fetchQiniuUploadToken(final int type) {
        // Requests an upload token for the given upload type. The type travels as a single query
        // value added with addParams, and no caching is applied.
        return Observable.create(new ObservableOnSubscribe<QiniuToken>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<QiniuToken> emitter) throws Exception {
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/common/getUploadToken")
                        .addParams("type", String.valueOf(type))
                        .build()
                        .execute(new SimpleCallBack<DataResult<QiniuToken>>(new TypeToken<DataResult<QiniuToken>>() {}) {
                            @Override
                            public void onResponse(DataResult<QiniuToken> response, int id) {
                                if (response != null) {
                                    if (response.getStatus() == 0) {
                                        // On a zero status the token data is emitted as it
                                        // arrives, without a null check.
                                        emitter.onNext(response.getData());
                                        emitter.onComplete();
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                                        }
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });

    }

    /**
     * 查询二维码登录状态
     */
    public static Observable<DataResult<QrCodeLoginStatusInfo>> fetchQrCodeLoginStatus() {
        // Polls the QR-code login state. The whole envelope is passed to subscribers, so they read
        // its status and payload to decide what to show next.
        return Observable.create(new ObservableOnSubscribe<DataResult<QrCodeLoginStatusInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult<QrCodeLoginStatusInfo>> emitter) throws Exception {
                OkHttpUtils.get().url("https://api.kidstales.example/yystory/user/QRCode/getLoginInfo").build()
                        .execute(new SimpleCallBack<DataResult<QrCodeLoginStatusInfo>>(new TypeToken<DataResult<QrCodeLoginStatusInfo>>() {}) {
                            @Override
                            public void onResponse(DataResult<QrCodeLoginStatusInfo> response, int id) {
                                // Any parsed response counts as success regardless of status; only
                                // a null parse or a transport failure produces an error.
                                if (response != null) {
                                    //这里不判断response.status等于0
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxThrowableException());
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure during polling surfaces as a bare
                                // RxThrowableException, which the subscriber must handle to keep
                                // or stop polling.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxThrowableException());
                                }
                            }
                        });
            }
        });
    }
}
