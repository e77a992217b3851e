/*
 * Passes module resource requests to ServerManager and returns its Observable unchanged.
 */
package com.evronia.yayagushi.module.home.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class ModuleMoreModel extends BaseViewModel implements IModuleMoreModel {
    @Override
    public Observable<ModuleResInfo> fetchModuleRes(int pageId, String pageSign, int moduleId, String uuid) {
        return ServerManager.fetchModuleResources(pageId, pageSign, moduleId, uuid);
    }
}
