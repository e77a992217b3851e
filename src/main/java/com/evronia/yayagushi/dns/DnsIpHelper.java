/*
 * Builds the list of candidate addresses for a host by chaining remote lookups and fixed fallbacks
 * into one Observable. queryRemoteDns encrypts the host with DESUtil and queries a remote HTTP
 * endpoint through a copy of the shared OkHttp client with its interceptors removed. It then
 * decrypts the reply and parses it with DnsUtils into DnsModel entries. The list always grows in
 * the same order: remote results, then the default domain entry, then the static server URLs from
 * DnsConstants. The second DnsModel constructor argument differs by source: 0 for remote entries,
 * 1 for the default entry and 2 for static entries.
 */
package com.evronia.yayagushi.dns;

import com.zensaria.lib.arms.utils.DESUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DnsIpHelper {

    public static List loadStaticIps(DnsIpHelper helper) {
        return helper.getStaticIps();
    }

    /**
     * Nothing runs until subscription, and no scheduler is set, so the network calls run on the
     * subscriber's thread.
     */
    public Observable<List<DnsModel>> queryDnsModels(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<DnsModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DnsModel>> emitter) throws Exception {
                emitter.onNext(queryRemoteDns(host));
            }
        }).map(new Function<List<DnsModel>, List<DnsModel>>() {
            @Override
            public List<DnsModel> apply(List<DnsModel> models) throws Exception {
                models.addAll(queryRemoteDns(host));
                return models;
            }
        }).map(new Function<List<DnsModel>, List<DnsModel>>() {
            @Override
            public List<DnsModel> apply(List<DnsModel> models) throws Exception {
                // Appending the default entry keeps the list non-empty even when the remote lookup
                // returns nothing.
                models.addAll(getDefaultDnsModels());
                return models;
            }
        }).map(new Function<List<DnsModel>, List<DnsModel>>() {
            @Override
            public List<DnsModel> apply(List<DnsModel> models) throws Exception {
                // Static entries go last; with four SERVER_URLS and an empty lookup, the list
                // holds five models, the default entry and four static ones.
                models.addAll(getStaticIps());
                return models;
            }
        });
    }

    /**
     * 默认的dns配置
     *
     * @return
     */
    public List<DnsModel> getDefaultDnsModels() {
        DnsModel defaultModel = new DnsModel("api.tales.example", 1, 600);

        List<DnsModel> results = new ArrayList<>();
        results.add(defaultModel);

        return results;
    }

    /**
     * Always returns a list: any exception is caught and printed, and the models gathered so far
     * are returned, usually none.
     */
    public List<DnsModel> queryRemoteDns(String host) {
        List<DnsModel> models = new ArrayList<>();

        Response build = null;
        try {
            // 使用dns服务
            String hostEnc = DESUtil.encrypt(host, "YOUR_DES_KEY");

            // newBuilder copies the shared client's settings, so clearing the copy's interceptor
            // lists leaves the shared client's interceptors in place.
            OkHttpClient.Builder hostClientBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
            hostClientBuilder.interceptors().clear();
            hostClientBuilder.networkInterceptors().clear();
            build = hostClientBuilder.build()
                    .newCall(new Request.Builder().url("http://119.29.29.29/d?dn=" + hostEnc + "&id=YOUR_DNSPOD_ID&ttl=1").build())
                    .execute();
            // The body is read before the status is checked, so a non-200 reply is read and then
            // discarded.
            String info = build.body().string();

            // Needs status 200 and a non-empty body; otherwise the list stays empty.
            if (build.code() == 200 && info != null && !"".equals(info)) {
                String ipInfo = DESUtil.decrypt(info, "YOUR_DES_KEY");
                String[] ips = DnsUtils.parseIps(ipInfo);
                for (String ip : ips) {
                    DnsModel dnsModel = new DnsModel(ip, 0,
                            DnsUtils.parseTtl(ipInfo));
                    models.add(dnsModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check covers execute failing before build is assigned.
            if (build != null && build.body() != null) {
                build.body().close();
            }
        }
        return models;
    }

    /**
     * Builds a new list on each call, so callers such as queryDnsModels can append to it.
     */
    public final List<DnsModel> getStaticIps() {
        List<DnsModel> models = new ArrayList<>();
        for (String url : DnsConstants.SERVER_URLS) {
            models.add(new DnsModel(url, 2, 600));
        }
        return models;
    }
}
