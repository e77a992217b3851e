/*
 * Declares the view of the rank detail screen, which gets the assembled detail modules together
 * with the base rank type they were built for.
 */
package com.evronia.yayagushi.module.rank.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.rank.RankModuleInfo;

import java.util.List;

public interface RankDetailContract {

    interface View extends IStateView {

        void showRankDetails(List<RankModuleInfo> rankModuleInfos, int rankType);

    }

}
