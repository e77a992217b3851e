/*
 * Declares what the search screen must offer: the state-view support of IStateView, plus receiving
 * a built result list with its load mode.
 */
package com.evronia.yayagushi.module.search.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;

import java.util.List;

public interface SearchContract {

    interface View extends IStateView {

        void showSearchResults(List<SearchAnthorInfo> data, int type);

    }

}
