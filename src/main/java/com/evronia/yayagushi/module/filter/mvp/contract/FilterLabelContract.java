/*
 * Defines the view side of the label-filter screen: a state view that can render loaded label
 * data.
 */
package com.evronia.yayagushi.module.filter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.filter.FilterLabelData;

public interface FilterLabelContract {
    interface View extends IStateView {
        void showLabels(FilterLabelData data);
    }
}
