/*
 * View contract for the home screen, which receives one page of recommendation items together with
 * its page number.
 */
package com.evronia.yayagushi.module.home.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.home.HomeItemInfo;

import java.util.List;

public interface HomeContract {
    interface View extends IStateView {
        void showRecommendList(List<HomeItemInfo.RecommendListInfo> recommendListInfoList, int pageNum);
    }
}
