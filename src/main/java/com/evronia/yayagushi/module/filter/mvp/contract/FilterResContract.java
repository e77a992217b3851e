/*
 * Defines what the resource-filter screen's view must offer: rendering a resource list or
 * recommendations for a resource type, and answering whether a tag, author and area selection is
 * valid.
 */
package com.evronia.yayagushi.module.filter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;

import java.util.List;

public interface FilterResContract {
    interface View extends IStateView {
        void showResources(int resType, List<FilterResInfo.ResourceList> resList);
        void showRecommends(int resType, List<FilterRecommendData.Recommend> recommends);
        boolean isSelectionValid(long tagId, long authorId, String area);
    }
}
