/*
 * Declares the view callback that gives a category navigation screen its navigation items and
 * parent entry.
 */
package com.evronia.yayagushi.module.label.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.label.CategoryNavInfo;

import java.util.List;

public interface LabelCategoryContract {

    interface View extends IStateView {

        void showCategoryNav(List<CategoryNavInfo.CategoryNavItem> labelList, CategoryNavInfo.CategoryNavItem parentInfo);
    }
}
