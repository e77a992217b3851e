/*
 * Supplies special topic items by forwarding the topic id, sorter, start item id and page size
 * unchanged to ServerManager.fetchTopicResources and returning its Observable.
 */
package com.evronia.yayagushi.module.label.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class SpecialTopicDataModel extends BaseViewModel implements ISpecialTopicDataModel {

    @Override
    public Observable<SpecialTopicInfo> fetchSpecialTopic(int topicId, String sorter, String startItemId, int pageSie) {
        return ServerManager.fetchTopicResources(topicId, sorter, startItemId, pageSie);
    }
}
