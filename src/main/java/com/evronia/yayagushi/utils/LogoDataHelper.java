/*
 * Prepares splash-screen advert data and baby age-group interest data at startup. The constructor
 * builds a dedicated OkHttp client and installs it as the global OkHttpUtils client. It then calls
 * initialize, which stores the listener and starts the logo, age-info and error-code loads. Logo
 * results are filtered by delivery period and VIP visibility. One remaining advert is picked at
 * random for onAdvertReady, and otherwise onNoAdvert fires. Every subscription goes into one
 * CompositeDisposable, and release disposes it and clears the listener.
 */
package com.evronia.yayagushi.utils;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.pt.PublishType;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.ServerManager;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogoDataHelper {

  public interface OnLogoDataListener {

    void onAdvertReady(LogoInfo.AdvertInfo advertInfo);

    void onNoAdvert();
  }

  /**
   * Used as both the connect and the read timeout in milliseconds, which is 5 seconds.
   */
  private static final int TIME_OUT = 5000;
  /**
   * Only filterAgeInterInfo assigns it, and nothing in this class sets it back to false.
   */
  public boolean interestReady = false;
  public CompositeDisposable disposables;
  public OnLogoDataListener listener;
  public BabyAgeInterInfo babyAgeInfo;
  public OkHttpClient httpClient;

  public LogoDataHelper(OnLogoDataListener listener) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }

    if (httpClient == null) {
      // The pool holds up to 5 idle connections but evicts each one after 1 millisecond of idling.
      httpClient = new OkHttpClient.Builder()
          .addInterceptor(new ApiHostInterceptor())
          .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)//设置连接超时时间
          .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)//设置读取超时时间
          .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))//设置最大空闲链接数
          .dispatcher(new Dispatcher())
          .build();
    }
    // Makes this client the shared OkHttpUtils client as well, so its interceptor and timeouts
    // apply to those callers too.
    OkHttpUtils.initClient(httpClient);

    initialize(listener);
  }

  /**
   * Saves the body of url into Cfg.imageDir, named by EncryptUtils.encodeValue(url). It emits true
   * only when the byte count matches the Content-Length header. The work runs on the io scheduler
   * and the result is delivered on the main thread.
   */
  public Observable<Boolean> downloadLogo(final String url) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
        String filenameTemp = EncryptUtils.encodeValue(url);
        File downloadFile = new File(Cfg.imageDir, filenameTemp);
        Response response = null;
        InputStream is = null;
        FileOutputStream fos = null;
        long sum = 0;
        String contentLength = null;
        boolean isSuc = true;
        try {
          Request request = new Request.Builder().url(url).build();
          response = httpClient.newCall(request).execute();

          LogUtil.logDebugWithThread("response返回码："+response.code()+"，图片链接："+url);
          // A non-200 response writes nothing, which leaves sum at 0 and contentLength null, and
          // the finally block treats that as failure.
          if (response != null && response.code() == 200) {
            is = response.body().byteStream();
            contentLength = response.header("Content-Length");
            fos = new FileOutputStream(downloadFile);
            byte[] bytes = new byte[1024 * 4];
            int len;
            while ((len = is.read(bytes)) != -1) {
              fos.write(bytes, 0, len);
              sum += len;
            }
            fos.flush();
          }
        } catch (IOException e1) {
          e1.printStackTrace();
        } finally {
          // 判断文件大小如果不符则删除文件
          if (!String.valueOf(sum).equals(contentLength)) {
            if (downloadFile.exists()) {
              FileUtil.deleteFile(downloadFile);
            }
            isSuc = false;
          }
          try {
            if (is != null) {
              is.close();
            }
            if (fos != null) {
              fos.close();
            }
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        // IOExceptions are caught above, so those failures reach subscribers as false instead of
        // onError.
        e.onNext(isSuc);
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 只保留标签数不少于6个的兴趣，兴趣不少于4个时才算可用
   */
  public final void filterAgeInterInfo(BabyAgeInterInfo info) {
    if (info == null) {
      return;
    }
    // The stored object shares interestList with the caller, so getBabyAgeInfo returns the
    // filtered list even when interests are not ready.
    babyAgeInfo = info;
    List<BabyAgeInterInfo.BabyInterestInfo> interestList = info.interestList;
    if (!CollectionsUtil.isEmpty(interestList) && interestList.size() >= 4) {
      // Removes entries from info.interestList in place. Lists with fewer than 4 interests are
      // left untouched.
      Iterator<BabyAgeInterInfo.BabyInterestInfo> iterator1 = interestList.iterator();
      while (iterator1.hasNext()) {
        BabyAgeInterInfo.BabyInterestInfo interest = iterator1.next();
        List<BabyAgeInterInfo.BabyInterestInfo.BabyLabelInfo> labelList = interest.labelList;
        if (CollectionsUtil.isEmpty(labelList) || labelList.size() < 6) {
          iterator1.remove();
        }
      }
    }
    // Example: 5 interests with label counts 8, 7, 3, 6 and 2 lose the entries with 3 and 2,
    // leaving 3, so interestReady is not set.
    if (!CollectionsUtil.isEmpty(interestList) && interestList.size() >= 4) {
      interestReady = true;
    }
  }

  public boolean isInterestReady() {
    return interestReady;
  }

  /**
   * Removes entries in place through the iterator, so list must be mutable. An advert is dropped
   * when it is outside its period or hidden for the current VIP user.
   */
  public final void filterAdverts(List<LogoInfo.AdvertInfo> list) {
    Iterator<LogoInfo.AdvertInfo> iterator = list.iterator();
    while (iterator.hasNext()) {
      LogoInfo.AdvertInfo advert = iterator.next();
      if (!isWithinPeriod(advert.startTime, advert.endTime)
          || isHiddenForVip(advert.publishType)) {
        iterator.remove();
      }
    }
  }

  public final void notifyNoAdvertListener() {
    if (listener != null) {
      listener.onNoAdvert();
    }
  }

  /**
   * list must be non-empty because nextInt(0) throws, and loadLogo checks this before calling.
   * Each advert has an equal chance of being picked.
   */
  public final void pickRandomAdvert(List<LogoInfo.AdvertInfo> list) {
    if (listener != null) {
      int randomIdx = new Random().nextInt(list.size());
      LogoInfo.AdvertInfo advertInfo = list.get(randomIdx);
      listener.onAdvertReady(advertInfo);
    }
  }

  public BabyAgeInterInfo getBabyAgeInfo() {
    return babyAgeInfo;
  }

  public final void loadBabyAgeInfo() {
    // The response is handed to filterAgeInterInfo, which updates babyAgeInfo and interestReady.
    disposables.add(ServerFactory.getCommonServer().getBabyAgeInfo().subscribe(new Consumer<BabyAgeInterInfo>() {
      @Override
      public void accept(BabyAgeInterInfo babyAgeInterInfo) throws Exception {
        filterAgeInterInfo(babyAgeInterInfo);
      }
    }));
  }

  public final void loadLogo() {

    // Car channels skip the request entirely, and the listener gets neither callback.
    if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarOemChannel()) {
      return;
    }
    disposables.add(ServerManager.fetchLogos(0, String.valueOf(1))
        .subscribe(new Consumer<LogoInfo>() {
          @Override
          public void accept(LogoInfo logoInfo) throws Exception {
            // A null LogoInfo triggers no listener callback at all.
            if (logoInfo != null) {
              List<LogoInfo.AdvertInfo> advertList = logoInfo.advertList;
              if (!CollectionsUtil.isEmpty(advertList)) {
                // Filtering can empty a non-empty list, which is why emptiness is checked a second
                // time.
                filterAdverts(advertList);
                if (!CollectionsUtil.isEmpty(advertList)) {
                  pickRandomAdvert(advertList);
                } else {
                  notifyNoAdvertListener();
                }
              } else {
                notifyNoAdvertListener();
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Any fetch error is reported to the listener as having no advert.
            notifyNoAdvertListener();
          }
        }));
  }

  public void initialize(OnLogoDataListener listener) {
    // The listener is set before loadLogo starts, so the logo result has a listener to reach.
    this.listener = listener;

    // 创建应用程序目录
    DirUtil.createAppDirectories();

    // 加载logo信息
    loadLogo();
    // 加载宝宝年龄段信息
    loadBabyAgeInfo();

    // 加载错误码提示
    ErrorCodeHelper.getInstance().loadErrorCodes();
  }

  /**
   * 检查是否在投放期之内
   *
   * @param startTime 投放开始时间
   * @param endTime 投放结束时间
   */
  public final boolean isWithinPeriod(long startTime, long endTime) {
    // Both bounds are inclusive and use epoch milliseconds. For example, start 1000 and end 2000
    // accept a current time of 2000 but not 2001.
    return System.currentTimeMillis() >= startTime && System.currentTimeMillis() <= endTime;
  }

  /**
   * 该投放类型对VIP用户不展示且当前用户是VIP
   */
  public final boolean isHiddenForVip(int publishType) {
    // Both conditions must hold, so a pt-type advert still shows to non-VIP users.
    return PublishType.isPt(publishType) && AccountHelper.isVip2();
  }

  /**
   * Disposes every pending load and drops the listener so later results are not delivered.
   */
  public void release() {
    if (disposables != null) {
      disposables.dispose();
      disposables = null;
    }
    listener = null;
  }
}
