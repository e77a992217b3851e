/*
 * Persists the current play queue. The list is copied on the calling thread, then each item's play
 * URL, data type and JSON-encoded data are written as PlayQueueTable rows on an RxJava io thread.
 * A null or empty list leaves the stored queue unchanged.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueSaver;

import com.evronia.yayagushi.db.entity.PlayQueueTable;
import com.evronia.yayagushi.db.helper.PlayQueueDatabaseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * 存储当前播放队列
 */
public class PlayQueueSaverImpl implements PlayQueueSaver {

    @Override
    public void saveQueue(List<MusicItem<?>> musicItems) {
        if (musicItems != null && !musicItems.isEmpty()) {
            // Copying first keeps later changes to the caller's list out of the write; the items
            // themselves are shared, not copied.
            final ArrayList<MusicItem<?>> items = new ArrayList<>(musicItems.size());
            items.addAll(musicItems);

            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                    TrycatchGson trycatchGson = new TrycatchGson();
                    List<PlayQueueTable> playQueueTables = new ArrayList<>();
                    for (MusicItem<?> musicItem : items) {
                        // PlayQueueInitializerImpl parses this JSON as a ResourceChapterItem for
                        // types 1 and 2 and as a String for type 3, so the encoding must stay
                        // compatible.
                        PlayQueueTable playQueueTable = new PlayQueueTable(musicItem.getPlayUrl(), musicItem.getDataType(),
                                trycatchGson.toJson(musicItem.getData()));
                        playQueueTables.add(playQueueTable);
                    }

                    // save database
                    PlayQueueDatabaseHelper.savePlayQueue(playQueueTables);
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

}
