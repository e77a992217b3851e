/*
 * Declares the collection calls: a paged fetch keyed by opus type, a continuation referId and a
 * page size, and a single operation on one opus.
 */
package com.evronia.yayagushi.module.usercenter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.usercenter.CollectSet;

import io.reactivex.Observable;

public interface ICollectDataModel extends IModel {
    Observable<CollectSet> getCollectSet(int opusType, String referId, int count);

    Observable<DataResult> operateCollect(int opusType, long opusId, int opusOperation);
}
