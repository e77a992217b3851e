/*
 * Contract for general server calls, reached through ServerFactory.getCommonServer. Most results
 * come back as RxJava Observables, while addShare returns nothing and the StrategyItem lookups
 * return lists directly.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.ErrorCode;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.model.customparam.CustomParamData;
import com.evronia.yayagushi.model.strategy.StrategyList;

import io.reactivex.Observable;

import java.util.List;

public interface CommonServerInterface {
    /**
     * 请求策略节目列表
     *
     * @param publishType  发布类型
     * @param publishValue 发布值
     * @return 策略列表
     */
    Observable<StrategyList> getStrategyList2(int publishType, String publishValue);

    Observable<BabyAgeInterInfo> getBabyAgeInfo();

    /**
     * AddShareService calls this with sharePlatform already converted by its mapPlatform, so index
     * 2 arrives as 16.
     */
    void addShare(int shareType, int publishType, long entityId, int entityType,
                  long sonId, int sharePlatform, String reqId);

    Observable<ErrorCode> getErrorCode(long timestamp);

    List<StrategyItem> getAllStrategyItems();

    Observable<CustomParamData> getCustomParams(long timestamp);

    List<StrategyItem> getStrategyItems(String referId);

    Observable<DataResult> fetchResult(String url);
}
