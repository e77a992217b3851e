/*
 * View contract for the module-more screen, which receives one page of module resources along with
 * its page number.
 */
package com.evronia.yayagushi.module.home.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.home.ModuleResInfo;

import java.util.List;

public interface ModuleMoreContract {
    interface View extends IStateView {
        void showModuleList(List<ModuleResInfo.ModuleResList> moduleResLists, int pageNum);
    }
}
