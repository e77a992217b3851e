/*
 * Declares the model that emits the ranking info for the given type value.
 */
package com.evronia.yayagushi.module.rank.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.rank.RankInfo;

import io.reactivex.Observable;

public interface IRankDataModel extends IModel {

    Observable<RankInfo> fetchRankInfo(int type);

}
