/*
 * Declares the view callback that gives a category screen a list of recommendation entries tagged
 * with an integer type.
 */
package com.evronia.yayagushi.module.label.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.home.HomeItemInfo;

import java.util.List;

public interface NewLabelCategoryContract {

    interface View extends IStateView {

        void showRecommendList(List<HomeItemInfo.RecommendListInfo> recommendList, int type);
    }
}
