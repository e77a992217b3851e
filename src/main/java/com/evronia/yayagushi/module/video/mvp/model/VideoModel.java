/*
 * Implements the video model by passing both queries straight to static ServerManager calls with
 * their arguments unchanged. It keeps no state and applies no schedulers, so threading depends on
 * the returned Observables and the caller.
 */
package com.evronia.yayagushi.module.video.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class VideoModel extends BaseViewModel implements IVideoModel {

    @Override
    public Observable<ChapterDetailItem> loadChapterDetail(int type, long resourceId, long chapterId, int sign) {
        return ServerManager.fetchChapterDetail(type, resourceId, chapterId, sign);
    }

    @Override
    public Observable<PriceInfo> getPriceInfo(long resourceId, int type) {
        return ServerManager.fetchEntityPrice(resourceId, type);
    }
}
