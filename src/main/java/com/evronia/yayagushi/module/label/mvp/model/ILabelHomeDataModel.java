/*
 * Declares the data source for the label home screen: one paged request that emits ClassifyNavInfo
 * through an RxJava Observable.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.label.ClassifyNavInfo;

import io.reactivex.Observable;

public interface ILabelHomeDataModel extends IModel {
    Observable<ClassifyNavInfo> loadClassifyNav(int page, int pageSize);
}
