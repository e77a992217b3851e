/*
 * Supplies category navigation data by forwarding each request unchanged to ServerManager and
 * returning the Observable it builds.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.label.CategoryNavInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class LabelCategoryModel extends BaseViewModel implements ILabelCategoryDataModel {

    @Override
    public Observable<CategoryNavInfo> fetchCategoryNav(int categoryModule, int labelId) {
        return ServerManager.fetchCategoryNav(categoryModule, labelId);
    }

}
