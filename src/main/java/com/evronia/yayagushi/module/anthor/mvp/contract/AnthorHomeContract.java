/*
 * MVP contract for the author home screen: the state-aware view receives built rows plus the load
 * mode.
 */
package com.evronia.yayagushi.module.anthor.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.anthor.AnthorHomeData;

import java.util.List;

public interface AnthorHomeContract {

    interface View extends IStateView {

        void showHomeData(List<AnthorHomeData> targetData, int mode);

    }
}
