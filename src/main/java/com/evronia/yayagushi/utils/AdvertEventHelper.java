/*
 * Reports advert actions to the server and keeps unsent ones in a local table for a later batch
 * upload. reportAdvert sends one event on the io scheduler, and cacheAdvertEvent only stores one.
 * uploadCachedAdvertEvents sends all stored events in one call. sendAdvertEvents uses the server
 * status and the mode to decide whether to clear the cache or add to it.
 */
package com.evronia.yayagushi.utils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.db.entity.AdvertEvent;
import com.evronia.yayagushi.db.helper.AdvertEventDatabaseHelper;
import com.evronia.yayagushi.model.logo.LogoInfo;
import com.evronia.yayagushi.server.AdvertServerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AdvertEventHelper
{
    public static void submitAdvertEvents(long advertId, int advertType,
                                          int schedule, long time, int mode, List<AdvertEvent> events)
    {
        sendAdvertEvents(advertId,advertType,schedule,time,mode,events);
    }

    public static void reportAdvert(final LogoInfo.AdvertInfo advert, final int action, final int mode)
    {
        if(advert==null)return;
        Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception
            {
                // Time is sent in seconds since the epoch. events is null because this is a single
                // live report.
                submitAdvertEvents(advert.id,advert.type,action,System.currentTimeMillis()/1000,mode,null);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void cacheAdvertEvent(final LogoInfo.AdvertInfo advert, final int action)
    {
        Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception
            {
                // Stores the event without contacting the server; a later uploadCachedAdvertEvents
                // sends it.
                AdvertEventDatabaseHelper.saveAdvertEvent(advert.id,action,advert.type);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * mode 1 marks a batch of cached events. Status 0 in that mode clears the cache. A non-zero
     * status in any other mode stores the single event for retry, while a failed batch leaves the
     * cache as it is so it can be sent again.
     */
    public static void sendAdvertEvents(long advertId, int advertType, int action, long occurTime, int mode,List<AdvertEvent> events)
    {
        try
        {
            int status=AdvertServerManager.reportAdvertClicks(advertId,action,advertType,occurTime,events);
            if(status==0)
            {
                if(mode==1)
                {
                    AdvertEventDatabaseHelper.clearAdvertEvents();
                }
            }
            else
            {
                if(mode!=1)
                {
                    AdvertEventDatabaseHelper.saveAdvertEvent(advertId,action,advertType);
                }
            }
        }
        catch (Exception e)
        {
            AdvertEventDatabaseHelper.saveAdvertEvent(advertId,action,advertType);
        }
    }

    /**
     * Cold Observable: nothing is read or sent until the caller subscribes, and it completes even
     * when the cache is empty. The single-event arguments are 0 and mode is 1, so a status of 0
     * clears the cache.
     */
    public static Observable<Object> uploadCachedAdvertEvents()
    {
        return Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception
            {
                List<AdvertEvent> events=AdvertEventDatabaseHelper.getAdvertEvents();
                if(!CollectionsUtil.isEmpty(events))
                {
                    submitAdvertEvents(0, 0, 0, 0,1, events);
                }
                e.onComplete();
            }
        });
    }
}
