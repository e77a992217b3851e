/*
 * Declares the data source that returns category navigation as an Observable for a module number
 * and label id.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.label.CategoryNavInfo;

import io.reactivex.Observable;

public interface ILabelCategoryDataModel extends IModel {

    Observable<CategoryNavInfo> fetchCategoryNav(int categoryModule, int labelId);
}
