/*
 * Supplies ClassifyNavInfo by passing the page and page size straight to ServerManager.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.label.ClassifyNavInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class LabelHomeDataModel extends BaseViewModel implements ILabelHomeDataModel {

    @Override
    public Observable<ClassifyNavInfo> loadClassifyNav(int page, int pageSize) {
        // The Observable is returned unchanged, so scheduling, error handling and retries depend
        // on ServerManager and the subscriber.
        return ServerManager.getClassifyNavInfo(page, pageSize);
    }

}
