/*
 * Declares the label data source for a resource type, so presenters depend on this interface, not
 * a concrete model.
 */
package com.evronia.yayagushi.module.filter.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.filter.FilterLabelData;

import io.reactivex.Observable;

public interface IFilterLabelDataModel extends IModel {
    Observable<FilterLabelData> loadLabels(int resType);
}
