/*
 * Client for the app's common endpoints: strategy lists, baby-age interest labels, custom
 * configuration parameters, error-code tables, share logging and interest editing. Each reactive
 * method wraps one OkHttpUtils request in Observable.create, so the request is sent on every
 * subscription. Its callback turns a status-0 DataResult into onNext followed by onComplete, and
 * most failures into an error. getStrategyItems and getAllStrategyItems read the response text
 * inline and return null on any failure. addShare sends its POST without reporting a result. Every
 * method starts its parameters from the newParams() map inherited from BaseServer.
 */
package com.evronia.yayagushi.server.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.ErrorCode;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.model.customparam.CustomParamData;
import com.evronia.yayagushi.model.strategy.StrategyList;
import com.evronia.yayagushi.server.BaseServer;
import com.evronia.yayagushi.server.CommonServerInterface;
import com.evronia.yayagushi.server.cache.JsonCacheProcessor;
import com.evronia.yayagushi.utils.HttpUrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;
import ixrovik.dalsanex.netwrapper.interceptors.CacheInterceptor;

public class CommonServerImpl extends BaseServer implements CommonServerInterface {


  /**
   * getInstance fills this on first use, checking it again inside a lock on the class before
   * creating the instance.
   */
  public static CommonServerImpl commonServer = null;

  public static CommonServerImpl getInstance() {
    if (commonServer == null) {
      synchronized (CommonServerImpl.class) {
        if (commonServer == null) {
          commonServer = new CommonServerImpl();
        }
      }
    }
    return commonServer;
  }

  @Override
  public Observable<StrategyList> getStrategyList2(
      final int type, final String mark) {
    // The map is built once per call, before any subscription, so resubscribing sends the same
    // values. String.valueOf turns a null mark into the text "null".
    final TreeMap<String, String> params = newParams();
    params.put("strategyType", String.valueOf(type));
    params.put("strategyMark", String.valueOf(mark));
    return Observable.create(new ObservableOnSubscribe<StrategyList>() {
      @Override
      public void subscribe(final ObservableEmitter<StrategyList> emitter)
          throws Exception {
        getAsync("https://api.app.example/story/common/strategyTypeList",
            params,
            new SimpleCallBack<DataResult<StrategyList>>(
                new TypeToken<DataResult<StrategyList>>() {
                }) {
              @Override
              public void onError(Call call, Exception e, int id) {
                emitError(emitter, e);
              }

              @Override
              public void onResponse(DataResult<StrategyList> response,
                                     int id) {
                // A null response or a non-zero status becomes an error carrying a bare Throwable,
                // so subscribers can't see the server's status through it.
                if (response != null
                    && response.getStatus() == 0) {
                  emitter.onNext(response.getData());
                  emitter.onComplete();
                } else {
                  emitError(emitter, new Throwable());
                }
              }
            });
      }
    });
  }

  @Override
  public List<StrategyItem> getStrategyItems(String cids) {
    TreeMap<String, String> params = newParams();
    params.put("types", cids);
    // The returned text is used straight away, so this method finishes only once the request does.
    String content = OkHttpUtils.get()
        .url("https://api.app.example/story/common/strategyList")
        .params(params).build().execute();
    if (StringUtil.isEmptyOrNull(content)) {
      return null;
    }
    // Parse exceptions are printed and swallowed. Callers get null both for a failed request and
    // for a non-zero status.
    try {
      DataResult<StrategyList> dataResult = new Gson().fromJson(
          content, new TypeToken<DataResult<StrategyList>>() {
          }.getType());
      if (dataResult != null && dataResult.getStatus() == 0) {
        StrategyList strategyList = dataResult.getData();
        return strategyList.getStrategyList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public List<StrategyItem> getAllStrategyItems() {
    TreeMap<String, String> params = newParams();
    // Same endpoint as getStrategyList2, but with type fixed at 1, no mark, and the result read
    // inline.
    params.put("strategyType", String.valueOf(1));
    String content = OkHttpUtils.get()
        .url("https://api.app.example/story/common/strategyTypeList")
        .params(params).build().execute();
    if (StringUtil.isEmptyOrNull(content)) {
      return null;
    }
    try {
      DataResult<StrategyList> dataResult = new Gson().fromJson(
          content, new TypeToken<DataResult<StrategyList>>() {
          }.getType());
      if (dataResult != null && dataResult.getStatus() == 0) {
        StrategyList strategyList = dataResult.getData();
        return strategyList.getStrategyList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public Observable<BabyAgeInterInfo> getBabyAgeInfo() {
    return Observable.create(new ObservableOnSubscribe<BabyAgeInterInfo>() {
      @Override
      public void subscribe(final ObservableEmitter<BabyAgeInterInfo> emitter)
          throws Exception {
        String url = "https://api.app.example/story/label/labelInterestList";
        // The request goes through a CacheInterceptor backed by a JsonCacheProcessor keyed on the
        // URL's encoded path, with the processor's default interval of 24.
        OkHttpUtils.get().url(url)
            .build()
            .addInterceptor(new CacheInterceptor(0,
                new JsonCacheProcessor(
                    HttpUrlUtil.getEncodedPath(url))))
            .execute(
                new SimpleCallBack<DataResult<BabyAgeInterInfo>>(
                    new TypeToken<DataResult<BabyAgeInterInfo>>() {
                    }) {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                    // Here errors go straight to emitter.onError rather than through emitError as
                    // in the other methods.
                    emitter.onError(e);
                  }

                  @Override
                  public void onResponse(
                      DataResult<BabyAgeInterInfo> response, int id) {
                    if (response != null
                        && response.getStatus() == 0) {
                      emitter.onNext(response.getData());
                      emitter.onComplete();
                    } else {
                      emitter.onError(new Throwable());
                    }
                  }
                });
      }
    });
  }

  @Override
  public Observable<CustomParamData> getCustomParams(final long lastVersion) {
    final TreeMap<String, String> params = newParams();
    // lastVersion is sent as a decimal string, for example 0 becomes "0".
    params.put("lastVersion", String.valueOf(lastVersion));
    return Observable.create(new ObservableOnSubscribe<CustomParamData>() {
      @Override
      public void subscribe(final ObservableEmitter<CustomParamData> emitter)
          throws Exception {
        OkHttpUtils.get()
            .url("https://api.app.example/story/common/configList")
            .params(params)
            .build()
            .execute(new SimpleCallBack<DataResult<CustomParamData>>(
                new TypeToken<DataResult<CustomParamData>>() {
                }) {
              @Override
              public void onError(Call call, Exception e, int id) {
                emitError(emitter, e);
              }

              @Override
              public void onResponse(DataResult<CustomParamData> response, int id) {
                if (response != null && response.getStatus() == 0) {
                  emitter.onNext(response.getData());
                  emitter.onComplete();
                } else {
                  emitError(emitter, new Throwable());
                }
              }
            });

      }
    });
  }

  @Override
  public Observable<ErrorCode> getErrorCode(long lastUpdateTime) {
    final TreeMap<String, String> params = newParams();
    params.put("updateTime", String.valueOf(0));
    return Observable.create(new ObservableOnSubscribe<ErrorCode>() {
      @Override
      public void subscribe(final ObservableEmitter<ErrorCode> emitter)
          throws Exception {
        getAsync("https://api.app.example/story/common/errorList",
            params,
            new SimpleCallBack<DataResult<ErrorCode>>(
                new TypeToken<DataResult<ErrorCode>>() {
                }) {
              @Override
              public void onError(Call call, Exception e, int id) {
                emitError(emitter, e);
              }

              @Override
              public void onResponse(DataResult<ErrorCode> response,
                                     int id) {
                if (response != null
                    && response.getStatus() == 0) {
                  emitter.onNext(response.getData());
                  emitter.onComplete();
                } else {
                  emitError(emitter, new Throwable());
                }
              }
            });
      }
    });
  }

  @Override
  public void addShare(int channelId, int shareType, long shareId, int serialId, long shareUid,
                       int resultCode, String md5) {
    TreeMap<String, String> params = newParams();
    // The server's names differ from the arguments: channelId is sent as shareType, shareType as
    // publishType, resultCode as shareFlag and md5 as reqId. A null md5 becomes "null".
    params.put("shareType", String.valueOf(channelId));
    params.put("publishType", String.valueOf(shareType));
    params.put("shareFlag", String.valueOf(resultCode));
    params.put("reqId", String.valueOf(md5));
    // Each optional id is added only when it is positive, so a shareUid of 0 leaves sonId out of
    // the request.
    if (serialId > 0) {
      params.put("entityType", String.valueOf(serialId));
    }
    if (shareId > 0) {
      params.put("entityId", String.valueOf(shareId));
    }
    if (shareUid > 0) {
      params.put("sonId", String.valueOf(shareUid));
    }
    // The POST is built and executed with no callback, and its result isn't examined.
    PostFormBuilder postFormBuilder = OkHttpUtils.post()
        .url("https://api.app.example/story/common/addShare");
    postFormBuilder.params(params)
        .build().execute();
  }

  @Override
  public Observable<DataResult> fetchResult(String jsonString) {
    return Observable.create(
        new ObservableOnSubscribe<DataResult>() {
          @Override
          public void subscribe(final ObservableEmitter<DataResult> emitter) throws Exception {
            // The JSON string is posted as the raw body with an application/json UTF-8 media type.
            // On status 0, the whole DataResult is emitted rather than its data.
            OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.app.example/story/user/userInterestEdit").content(jsonString)
                .build()
                .execute(new SimpleCallBack<DataResult>(new TypeToken<DataResult>() {
                }) {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                    emitError(emitter, e);
                  }

                  @Override
                  public void onResponse(DataResult response, int id) {
                    if (response != null && response.getStatus() == 0) {
                      emitter.onNext(response);
                      emitter.onComplete();
                    }
                  }
                });
          }
        });
  }
}
