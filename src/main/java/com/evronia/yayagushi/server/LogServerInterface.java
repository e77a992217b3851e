/*
 * Contract for the logging server, reached through ServerFactory.getLogServer; only sendLog
 * returns a result, as an RxJava Single.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.model.ResponseBean;

import io.reactivex.Single;

import java.util.TreeMap;

public interface LogServerInterface {
    Single<ResponseBean> sendLog(String logJson);

    void reportListenTime(long resId, long chapterId, int playTime, long currentTime, long beginTime);

    void sendLogParams(TreeMap<String, String> params);
}
