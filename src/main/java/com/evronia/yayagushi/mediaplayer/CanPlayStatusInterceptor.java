/*
 * Pre-play gate that lets a chapter item through only if it is readable or purchased. intercept
 * checks items of data type 1 with ChapterItem.canRead, and on refusal checkPurchase looks up the
 * locally stored price record of the parent resource. Items of any other data type are accepted
 * unchecked. Every refusal both reports an error to the interceptor callback and posts a
 * PlayerBuyEvent on the default EventBus.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.event.PlayerBuyEvent;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;

import org.greenrobot.eventbus.EventBus;

public class CanPlayStatusInterceptor implements PrePlayInterceptor {
    @Override
    public <T> void intercept(MusicItem<T> musicItem, InterceptorCallback callback) {
        if (musicItem.getDataType() == 1) {
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();
            ChapterItem chapterItem = resourceChapterItem.chapterItem;
            if (chapterItem.canRead(resourceChapterItem.parentId, resourceChapterItem.parentResourceType, chapterItem)) { // 可播放
                callback.onAccepted(musicItem);
            } else { // 不可播放
                checkPurchase(musicItem, callback, resourceChapterItem);
            }
        } else {
            callback.onAccepted(musicItem);
        }
    }

    public final <T> void checkPurchase(MusicItem<T> musicItem, InterceptorCallback callback, ResourceChapterItem resourceChapterItem) {
        // The price record comes from the local database only and no network lookup happens here,
        // so a missing row is handled the same as not purchased.
        EntityPriceTable entityPriceTable = EntityPriceDatabaseHelper.getPrice(resourceChapterItem.parentId);
        if (entityPriceTable != null) { // 判断是否购买
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(DataConvertHelper.toPriceInfo(entityPriceTable));
            // Either a whole-resource purchase or a purchase covering this chapter's section is
            // enough. For example, if the section is not bought but isAllBought is true, the item
            // still plays.
            if (priceInfoHelper.isAllBought() || priceInfoHelper.isBoughtChapter(resourceChapterItem.chapterItem.section)) {
                callback.onAccepted(musicItem);
            } else {
                callback.onError("收费资源,还未购买,无法播放");
                EventBus.getDefault().post(new PlayerBuyEvent(resourceChapterItem));
            }
        } else {
            callback.onError("收费资源,还未购买,无法播放");
            EventBus.getDefault().post(new PlayerBuyEvent(resourceChapterItem));
        }
    }
}
