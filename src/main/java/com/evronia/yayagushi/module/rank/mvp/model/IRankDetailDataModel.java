/*
 * Declares the model that streams one ranking's detail, chosen by list flag, ranking id, group
 * string and page size.
 */
package com.evronia.yayagushi.module.rank.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.rank.RankDetailInfo;

import io.reactivex.Observable;

public interface IRankDetailDataModel extends IModel {

    Observable<RankDetailInfo> fetchRankDetail(int rankListFlag, long rankId, String GroupString, int pageSize);

}
