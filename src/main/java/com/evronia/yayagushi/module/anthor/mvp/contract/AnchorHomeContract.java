/*
 * Defines the view callback the anchor home screen implements to receive built list items together
 * with the load type that produced them.
 */
package com.evronia.yayagushi.module.anthor.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.anthor.AnchorHomeData;

import java.util.List;

public interface AnchorHomeContract {

    interface View extends IStateView {
        void showAnchorHomeData(List<AnchorHomeData> data, int loadType);
    }
}
