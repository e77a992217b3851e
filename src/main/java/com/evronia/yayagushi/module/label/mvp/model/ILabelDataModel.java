/*
 * Declares the data source that returns one page of a label's filtered resources for a filter,
 * sort order, time range, paging cursor and page size.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.filter.FilterResInfo;

import io.reactivex.Observable;

public interface ILabelDataModel extends IModel {

    Observable<FilterResInfo> fetchFilterResources(int labelId, String filterGroup, String filterValue, String sorter, int timeRange, String lastReferId, int pageSize);
}
