/*
 * Data access for audio resources, chapters, prices and collections. Most methods build a
 * key-sorted parameter map with newParams and wrap one request in an RxJava Observable. Their
 * SimpleCallBack usually turns a DataResult with status 0 into onNext, and anything else into an
 * error through emitError or RxThrowableException. Cached reads attach a CacheInterceptor that
 * pairs a flags value with a cache processor keyed by the request path and query, the resource id,
 * or the page. getInteractionFile, getChapterDetailData and getChapterDetail2 block the calling
 * thread and return null for an empty body. getChapterItems also rewrites each chapter's strategy
 * from the locally stored price, and getPriceInfo resets that stored price on one status code.
 */
package com.evronia.yayagushi.server.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.payment.PriceInfoSet;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.RecommItem;
import com.evronia.yayagushi.model.resource.ResourceChapterSet;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.model.usercenter.CollectSet;
import com.evronia.yayagushi.model.usercenter.CollectStatus;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.server.BaseServer;
import com.evronia.yayagushi.server.ResourceServerInterface;
import com.evronia.yayagushi.server.cache.BookDetailCacheProcessor;
import com.evronia.yayagushi.server.cache.ChapterCacheProcessor;
import com.evronia.yayagushi.server.cache.EntityPriceCacheProcessor;
import com.evronia.yayagushi.server.cache.JsonCacheProcessor;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.HttpUrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;
import ixrovik.dalsanex.netwrapper.interceptors.CacheInterceptor;

public class ResourceServerImpl extends BaseServer implements ResourceServerInterface {

    /**
     * Shared instance, created lazily and assigned only inside getInstance.
     */
    public static ResourceServerImpl instance;

    /**
     * Double-checked locking on the class: the inner null check stops two threads that both saw
     * null from each creating an instance.
     */
    public static ResourceServerImpl getInstance() {
        if (instance == null) {
            synchronized (ResourceServerImpl.class) {
                if (instance == null) {
                    instance = new ResourceServerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<DataResult> getResourceResult(final int entityType, final long entityId, final int opType) {
        // The map is built when this method is called, so every subscription to the returned
        // Observable sends these same captured values.
        final TreeMap<String, String> params = newParams();
        params.put("entityType", String.valueOf(entityType));
        params.put("entityId", String.valueOf(entityId));
        params.put("opType", String.valueOf(opType));
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> emitter) throws Exception {
                // A status of 0 is passed on as the value. A non-zero status is carried inside
                // RxThrowableException. A null result and a transport failure both become an
                // RxThrowableException with no status, so a subscriber cannot tell them apart.
                postAsync("https://api.kids-audio.example/app/collection/addCollection", params, new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {}) {
                    @Override
                    public void onResponse(DataResult dataResult, int requestId) {
                        if (dataResult != null) {
                            if (dataResult.getStatus() == 0) {
                                emitter.onNext(dataResult);
                            } else {
                                emitter.onError(new RxThrowableException(dataResult.getStatus()));
                            }
                        } else {
                            emitError(emitter, new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        emitError(emitter, new RxThrowableException());
                    }
                });
            }
        });
    }

    @Override
    public Observable<ChapterDetailItem> fetchChapterDetail(final int flags, final long resId, final long chapterId, final int type) {

        final TreeMap<String, String> params = newParams();
        params.put("resourceId", String.valueOf(resId));
        params.put("id", String.valueOf(chapterId));
        params.put("type", String.valueOf(type));
        return Observable.create(new ObservableOnSubscribe<ChapterDetailItem>() {
            @Override
            public void subscribe(ObservableEmitter<ChapterDetailItem> emitter) throws Exception {
                // executeGet runs synchronously inside subscribe, so the request happens on
                // whatever scheduler the caller subscribes on. The JSON cache key is the encoded
                // path plus the query built from these same parameters, so each resource, chapter
                // and type combination is cached separately.
                String json = executeGet("https://api.kids-audio.example/app/resource/chapterDetail", params,
                        new CacheInterceptor(flags,
                                new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery("https://api.kids-audio.example/app/resource/chapterDetail", params))));
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TypeToken<DataResult<ChapterDetail>> dataType = new TypeToken<DataResult<ChapterDetail>>() {
                    };
                    // The anonymous TypeToken subclass keeps the full generic type
                    // DataResult<ChapterDetail>, which lets Gson deserialize the nested data field
                    // into ChapterDetail.
                    DataResult<ChapterDetail> result = gson.fromJson(json, dataType.getType());
                    if (result != null) {
                        if (result.getStatus() == 0) {
                            emitter.onNext((result.getData()).getChapterDetail());
                        } else {
                            emitError(emitter, new RxThrowableException(result.getStatus()));
                        }
                    } else {
                        emitError(emitter, new RxThrowableException());
                    }
                } else {
                    emitError(emitter, new RxThrowableException());
                }
            }
        });
    }

    @Override
    public Observable<List<ResourceItem>> getResourceItems(long id, int size) {
        // No cache is used here. id and size go to the listening-based recommendation endpoint.
        final TreeMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        params.put("size", String.valueOf(size));
        return Observable.create(new ObservableOnSubscribe<List<ResourceItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ResourceItem>> emitter) throws Exception {
                getAsync("https://api.kids-audio.example/app/resource/recommendListByListen", params,
                        new SimpleCallBack<DataResult<RecommItem>>(new TypeToken<DataResult<RecommItem>>() {
                        }) {
                            @Override
                            public void onResponse(DataResult<RecommItem> result, int i) {
                                // A null result or a non-zero status becomes a plain Throwable
                                // with no status. On success, only the recommendList field of the
                                // data is emitted.
                                if (result == null || result.getStatus() != 0) {
                                    emitError(emitter, new Throwable());
                                } else {
                                    emitter.onNext(result.getData().recommendList);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // The transport exception is passed on unchanged, so subscribers
                                // see the network cause.
                                emitError(emitter, e);
                            }
                        });
            }
        });
    }

    @Override
    public DataResult<InteractionFile> getInteractionFile(long resId) {
        TreeMap<String, String> params = newParams();
        params.put("resourceId", String.valueOf(resId));
        // The app version name from Cfg is sent along with the resource id.
        params.put("cVersion", Cfg.getVersionName());
        // Synchronous call: the body comes back as the return value, so the calling thread waits
        // for the network and must not be the Android main thread.
        String content = OkHttpUtils.get().url("https://api.kids-audio.example/app/resource/interactionFile").params(params).build().execute();
        if (!StringUtil.isEmpty(content)) {
            Gson gson = new Gson();
            Type type = new TypeToken<DataResult<InteractionFile>>() {
            }.getType();
            // Returns the whole DataResult, status included, so the caller must check the status.
            // Null means the body was empty.
            return gson.fromJson(content, type);
        }
        return null;
    }

    @Override
    public Observable<CollectSet> getCollectSet(final int flags, final String entityType,
                                                final int size) {
        final TreeMap<String, String> params = newParams();
        // The entityType string is sent under the key referId.
        params.put("referId", entityType);
        params.put("size", String.valueOf(size));
        return Observable.create(new ObservableOnSubscribe<CollectSet>() {
            @Override
            public void subscribe(final ObservableEmitter<CollectSet> emitter) throws Exception {
                // The cache key is the encoded path plus the referId and size query, so each
                // combination of those two is cached on its own. Caller flags control the
                // CacheInterceptor.
                getAsyncWithInterceptor("https://api.kids-audio.example/app/collection/collectionList", params,
                        new SimpleCallBack<DataResult<CollectSet>>(new TypeToken<DataResult<CollectSet>>() {
                        }) {
                            @Override
                            public void onResponse(DataResult<CollectSet> result, int i) {
                                if (result == null || result.getStatus() != 0) {
                                    emitError(emitter, new Throwable());
                                } else {
                                    emitter.onNext(result.getData());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                emitError(emitter, e);
                            }
                        }, new CacheInterceptor(flags,
                                new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery("https://api.kids-audio.example/app/collection/collectionList", params))));
            }
        });
    }

    @Override
    public Observable<List<ChapterItem>> getChapterItems(final int flags, final long resourceId, final int sortType, final int pageNo, final int pageSize) {
        // The paging and sorting values are sent as they are; they are also captured by the cache
        // processor and the doOnNext step below.
        final TreeMap<String, String> params = newParams();
        params.put("resourceId", String.valueOf(resourceId));
        params.put("sortType", String.valueOf(sortType));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return Observable.create(new ObservableOnSubscribe<List<ChapterItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ChapterItem>> emitter) throws Exception {
                // The chapter cache is keyed through ChapterCacheProcessor by resource id, page
                // number and sort type.
                getAsyncWithInterceptor("https://api.kids-audio.example/app/resource/chapterList", params,
                        new SimpleCallBack<DataResult<ResourceChapterSet>>(new TypeToken<DataResult<ResourceChapterSet>>() {
                        }) {
                            @Override
                            public void onResponse(DataResult<ResourceChapterSet> result, int i) {
                                if (result != null) {
                                    // Success needs status 0, non-null data and a non-null chapter
                                    // list. Anything else carries the status; for example, status
                                    // 0 with a null chapter list becomes RxThrowableException(0).
                                    if (result.getStatus() == 0 && result.getData() != null
                                            && result.getData().getChapterList() != null) {
                                        List<ChapterItem> itemList = result.getData().getChapterList();
                                        emitter.onNext(itemList);
                                        // Emits the one page and then completes.
                                        emitter.onComplete();
                                    } else {
                                        emitError(emitter, new RxThrowableException(result.getStatus()));
                                    }
                                } else {
                                    emitError(emitter, new RxThrowableException());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // The original exception is dropped and replaced with an
                                // RxThrowableException that has no status.
                                emitError(emitter, new RxThrowableException());
                            }
                        }, new CacheInterceptor(flags,
                                new ChapterCacheProcessor(resourceId, pageNo, sortType)));
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<List<ChapterItem>>() {
            // Runs on the io scheduler, because of observeOn above, for each emitted page and
            // before downstream sees it. When a stored price exists for the resource, it marks
            // free chapters with strategy 0 and all others with the price's strategy. With no
            // stored price, the items stay as the server sent them.
            @Override
            public void accept(List<ChapterItem> bookChapter) throws Exception {
                // 读取缓存数据的价格
                EntityPriceTable item = EntityPriceDatabaseHelper.getPrice(resourceId);
                if (item != null) {
                    PriceInfo priceInfo = DataConvertHelper.toPriceInfo(item);
                    PriceInfoHelper helper = new PriceInfoHelper(priceInfo);
                    for (ChapterItem itemBy : bookChapter) {
                        if (helper.isFreeChapter(itemBy.section)) {
                            // 免费标识
                            itemBy.strategy = 0L;
                        } else {
                            // Paid chapters take their strategy from the stored price, replacing
                            // the value the server returned for that item.
                            itemBy.strategy = priceInfo.strategy;
                        }
                    }
                }
            }
        });
    }

    @Override
    public Observable<PriceInfo> getPriceInfo(final long resourceId, int entityType) {
        final TreeMap<String, String> params = newParams();
        // The resource id is sent as entityId.
        params.put("entityId", String.valueOf(resourceId));
        params.put("entityType", String.valueOf(entityType));
        return Observable.create(new ObservableOnSubscribe<PriceInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<PriceInfo> emitter) throws Exception {
                // Unlike the other cached reads, the cache flags are fixed at 256 rather than
                // taken from the caller. EntityPriceCacheProcessor is keyed by the resource id.
                getAsyncWithInterceptor("https://api.kids-audio.example/app/trade/entityPrice", params,
                        new SimpleCallBack<DataResult<PriceInfoSet>>(new TypeToken<DataResult<PriceInfoSet>>() {
                        }) {
                            @Override
                            public void onResponse(DataResult<PriceInfoSet> result, int i) {
                                if (result != null) {
                                    int status = result.getStatus();
                                    // Success needs status 0 plus non-null data and a non-null
                                    // resource inside it. Only that PriceInfo is emitted.
                                    if (status == 0 && result.getData() != null && result.getData().getResource() != null) {
                                        emitter.onNext(result.getData().getResource());
                                    } else if (status == 17512) {
                                        // 重置本地缓存的价格类型
                                        EntityPriceTable item = EntityPriceDatabaseHelper.getPrice(resourceId);
                                        // On status 17512, the locally stored price, if there is
                                        // one, gets price type 0 and is saved back before the
                                        // error is emitted. This is the same stored row that
                                        // getChapterItems reads when it rewrites chapter
                                        // strategies.
                                        if (item != null) {
                                            item.setPriceType(0);
                                            EntityPriceDatabaseHelper.savePrice(item);
                                        }
                                        emitError(emitter, new Throwable());
                                    } else {
                                        emitError(emitter, new Throwable());
                                    }
                                } else {
                                    // Every failure path here emits a plain Throwable with no
                                    // status code.
                                    emitError(emitter, new Throwable());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                emitError(emitter, e);
                            }
                        }, new CacheInterceptor(256,
                                new EntityPriceCacheProcessor(resourceId)));
            }
        });
    }

    @Override
    public Observable<ResourceDetailSet> getResourceDetailSet(final int flags, final long id) {
        final TreeMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        return Observable.create(new ObservableOnSubscribe<ResourceDetailSet>() {
            @Override
            public void subscribe(final ObservableEmitter<ResourceDetailSet> emitter) throws Exception {
                // BookDetailCacheProcessor is keyed by the resource id, and the caller's flags
                // control the CacheInterceptor.
                getAsyncWithInterceptor("https://api.kids-audio.example/app/resource/resourceDetail", params,
                        new SimpleCallBack<DataResult<ResourceDetailSet>>(new TypeToken<DataResult<ResourceDetailSet>>() {
                        }) {
                            @Override
                            public void onResponse(DataResult<ResourceDetailSet> result, int i) {
                                if (result != null) {
                                    // Success needs status 0, non-null data and a non-null
                                    // resourceDetail. The whole set is then emitted and the stream
                                    // completes. Otherwise the status is carried in the error.
                                    if (result.getStatus() == 0 && result.getData() != null
                                            && result.getData().getResourceDetail() != null) {
                                        emitter.onNext(result.getData());
                                        emitter.onComplete();
                                    } else {
                                        emitError(emitter, new RxThrowableException((result.getStatus())));
                                    }
                                } else {
                                    emitError(emitter, new RxThrowableException());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // The transport exception is replaced with a status-less
                                // RxThrowableException.
                                emitError(emitter, new RxThrowableException());
                            }
                        }, new CacheInterceptor(flags,
                                new BookDetailCacheProcessor(id)));
            }
        });
    }

    /*
     * 获取章节详情含错误码
     * */
    @Override
    public DataResult<ChapterDetail> getChapterDetailData(long resId, long chapterId, int type, int flags) {
        // Uses the same endpoint, parameters and JSON cache key as fetchChapterDetail, but blocks
        // the calling thread. It returns the raw DataResult, or null for an empty body.
        TreeMap<String, String> params = newParams();
        params.put("resourceId", String.valueOf(resId));
        params.put("id", String.valueOf(chapterId));
        params.put("type", String.valueOf(type));
        // addInterceptor is called on the built request, so this one call goes through the
        // CacheInterceptor with the caller's flags.
        String content = OkHttpUtils.get().url("https://api.kids-audio.example/app/resource/chapterDetail").params(params).build().addInterceptor(new CacheInterceptor(flags,
                new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery("https://api.kids-audio.example/app/resource/chapterDetail", params)))).execute();
        if (!StringUtil.isEmpty(content)) {
            Gson gson = new Gson();
            Type type1 = new TypeToken<DataResult<ChapterDetail>>() {
            }.getType();
            return gson.fromJson(content, type1);
        }
        return null;
    }

    @Override
    public Observable<CollectStatus> getCollectStatus(int entityType, long entityId) {
        // No cache is used; the entity type and id are sent to the collection-info endpoint.
        final TreeMap<String, String> params = newParams();
        params.put("entityType", String.valueOf(entityType));
        params.put("entityId", String.valueOf(entityId));
        return Observable.create(new ObservableOnSubscribe<CollectStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<CollectStatus> emitter) throws Exception {
                getAsync("https://api.kids-audio.example/app/collection/collectionInfo", params, new SimpleCallBack<DataResult<CollectStatus>>(new TypeToken<DataResult<CollectStatus>>() {
                }) {
                    @Override
                    public void onResponse(DataResult<CollectStatus> result, int i) {
                        // A null result or a non-zero status becomes a plain Throwable. Transport
                        // exceptions are passed on unchanged.
                        if (result == null || result.getStatus() != 0) {
                            emitError(emitter, new Throwable());
                        } else {
                            emitter.onNext(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        emitError(emitter, e);
                    }
                });
            }
        });
    }

    @Override
    public ChapterDetailItem getChapterDetail2(long resId, long chapterId, int type, int flags) {
        // Blocks like getChapterDetailData but drops the status. It returns null for an empty body
        // or a non-zero status, so callers that need the error code should call
        // getChapterDetailData.
        DataResult<ChapterDetail> chapterDetail = this.getChapterDetailData(resId, chapterId, type, flags);
        ChapterDetailItem item = null;
        if (chapterDetail != null && chapterDetail.getStatus() == 0) {
            item = (chapterDetail.getData()).getChapterDetail();
        }
        return item;
    }

    @Override
    public Observable<DataResult> getResourceData(final int type, final String verifyCode) {
        // The map is built inside subscribe, so each subscription makes a fresh map.
        // String.valueOf turns a null verifyCode into the text "null".
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> emitter) throws Exception {
                TreeMap<String, String> params = newParams();
                params.put("type", String.valueOf(type));
                params.put("verifyCode", String.valueOf(verifyCode));
                postAsync("https://api.kids-audio.example/app/user/logoff", params, new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {}) {
                    @Override
                    public void onResponse(DataResult dataResult, int i) {
                        // Any non-null DataResult is emitted whatever its status, so subscribers
                        // must check getStatus themselves. Only a null result or a transport
                        // failure becomes an error.
                        if (dataResult != null) {
                            emitter.onNext(dataResult);
                        } else {
                            emitError(emitter, new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        emitError(emitter, new RxThrowableException());

                    }
                });
            }
        });
    }
}
