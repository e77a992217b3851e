/*
 * Defines the view callback through which the anchor search presenter hands one fetched result
 * page and its load type to the screen.
 */
package com.evronia.yayagushi.module.anthor.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.anthor.AnchorInfo;

public interface AnthorMoreContract {
    interface View extends IStateView {
        void showAnchorInfo(AnchorInfo anchorInfo, int loadType);
    }
}
