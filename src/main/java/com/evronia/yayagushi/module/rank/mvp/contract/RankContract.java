/*
 * Declares the view of the ranking list screen, which receives the ranking lists that the
 * presenter has found non-empty.
 */
package com.evronia.yayagushi.module.rank.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.rank.RankInfo;

import java.util.List;

public interface RankContract {

    interface View extends IStateView {

        void showRankings(List<RankInfo.RankingsList> rankingsInfos);

    }

}
