/*
 * Declares the view callback that gives a special topic screen its fetched topic data and the load
 * type.
 */
package com.evronia.yayagushi.module.label.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;

public interface SpecialTopicContract {

    interface View extends IStateView {

        void showSpecialTopic(SpecialTopicInfo specialTopicInfo, int loadType);
    }
}
