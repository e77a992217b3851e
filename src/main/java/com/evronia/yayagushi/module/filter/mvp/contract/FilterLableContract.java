/*
 * Declares the view side of the filter label screen, which receives the list of label types to
 * show.
 */
package com.evronia.yayagushi.module.filter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.filter.FilterLableInfo;

import java.util.List;

public interface FilterLableContract {

    interface View extends IStateView {

        void showLabels(List<FilterLableInfo.TypeInfo> lables);
    }
}
