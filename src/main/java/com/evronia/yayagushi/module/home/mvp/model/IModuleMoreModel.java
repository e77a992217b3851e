/*
 * Contract for loading a module's resources as an Observable, given four values passed in a fixed
 * order.
 */
package com.evronia.yayagushi.module.home.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.home.ModuleResInfo;

import io.reactivex.Observable;

public interface IModuleMoreModel extends IModel {
    Observable<ModuleResInfo> fetchModuleRes(int moduleId, String channelSign,
                                             int moduleTag, String channelName);
}
