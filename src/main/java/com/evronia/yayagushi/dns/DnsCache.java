package com.evronia.yayagushi.dns;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class DnsCache {
    /**
     * Shared by resolveUrl and the updateHostIp subscriber; it holds a host or IP without a
     * scheme.
     */
    public String host;
    /**
     * Must be assigned before resolveUrl is called for the matched domain, because fetchIps
     * dereferences it.
     */
    public DnsIpHelper ipHelper;

    /**
     * Returns the value it stored; the updateHostIp subscriber calls it through DnsCache.this.
     */
    public static String setHost(DnsCache cache, String host) {
        cache.host = host;
        return host;
    }

    public synchronized String resolveUrl(Context context, String url) {
        // 判断是否为需要解析的域名
        if (!url.contains("api.tales.example")) {
            return "http://" + url;
        }

        // Storing the domain first means that if nothing replaces host, the returned URL is the
        // domain itself.
        this.host = url;

        // The lookup Observable has no scheduler, so its blocking HTTP calls run on this thread
        // and resolveUrl waits for them.
        fetchIps(url);

        updateHostIp();

        return "http://" + host;
    }

    public final void fetchIps(String url) {

        ipHelper.queryDnsModels(url)
                .subscribe(new Consumer<List<DnsModel>>() {
                    @Override
                    public void accept(List<DnsModel> list) throws Exception {

                        for (DnsModel model : list) {
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public final void updateHostIp() {
        Observable.create(new ObservableOnSubscribe<List<DnsModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DnsModel>> emitter) throws Exception {

            }
        }).map(new Function<List<DnsModel>, List<DnsModel>>() {
            @Override
            public List<DnsModel> apply(List<DnsModel> models) throws Exception {
                return models;
            }
        }).map(new Function<List<DnsModel>, List<DnsModel>>() {
            @Override
            public List<DnsModel> apply(List<DnsModel> models) throws Exception {
                return models;
            }
        }).subscribe(new Consumer<List<DnsModel>>() {
            @Override
            public void accept(List<DnsModel> models) throws Exception {
                // Only the first model is used; an empty list leaves host unchanged.
                if (!models.isEmpty()) {
                    // 取第一个ip作为host
                    DnsModel model = models.get(0);

                    String ip = model.getIp();
                    setHost(DnsCache.this, ip);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public void onHostRequested(String host) {
    }

}
