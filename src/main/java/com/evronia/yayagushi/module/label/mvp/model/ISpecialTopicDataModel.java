/*
 * Declares the data source that returns one page of a special topic's items for a sort order,
 * start item and page size.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;

import io.reactivex.Observable;

public interface ISpecialTopicDataModel extends IModel {

    Observable<SpecialTopicInfo> fetchSpecialTopic(int topicId, String sorter, String startItemId, int pageSie);
}
