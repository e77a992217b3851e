/*
 * Rebuilds the persisted play queue when the player starts. initQueue runs restoreQueue on an
 * RxJava io thread. restoreQueue reads queue rows from PlayQueueDatabaseHelper and the last play
 * record from preferences, turns each row into a MusicItem by data type, and finds the row
 * matching the record. It then stores the recorded position for that item, replaces the
 * controller's queue at that index and refreshes the media session metadata. The rows and record
 * are those written by PlayQueueSaverImpl and PlayRecordSaverImpl.
 */
package com.evronia.yayagushi.mediaplayer;

import android.support.v4.media.MediaMetadataCompat;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueInitializer;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.PlayQueueTable;
import com.evronia.yayagushi.db.helper.PlayQueueDatabaseHelper;
import com.evronia.yayagushi.model.play.PlayRecordInfo;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.utils.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import ixrovik.dalsanex.mediasupport.MediaSessionManager;
import ixrovik.dalsanex.mediasupportexo.ExoMediaSessionManagerKt;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class PlayQueueInitializerImpl implements PlayQueueInitializer {

    @Override
    public void initQueue(final PlayerController playerController) {
        // The Observable never emits; it only runs restoreQueue off the calling thread, and its
        // boolean result is discarded.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                restoreQueue(playerController);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public final PlayRecordInfo loadLastRecord() {
        String json = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("play_last_record", "");
        return new TrycatchGson().fromJson(json, PlayRecordInfo.class);
    }

    public final boolean restoreQueue(PlayerController playerController) {
        // restoreQueue checks the record for null before every use, so a missing record just
        // matches no row.
        PlayRecordInfo record = loadLastRecord();

        List<PlayQueueTable> queueTableList = PlayQueueDatabaseHelper.getPlayQueue();
        // With no stored rows nothing is restored and false is returned.
        if (!CollectionsUtil.isEmpty(queueTableList)) {
            TrycatchGson trycatchGson = new TrycatchGson();
            List<MusicItem<?>> musicItemList = new ArrayList<>();

            // Without a matching record the queue starts at index 0, position 0.
            long lastRecordPlayPos = 0;
            int lastRecordPlayIndex = 0;

            MusicItem<?> musicItem = null;
            for (int i = 0; i < queueTableList.size(); i++) {
                PlayQueueTable playQueueTable = queueTableList.get(i);
                if (playQueueTable.getDataType() == 2 || playQueueTable.getDataType() == 1) {
                    ResourceChapterItem resourceChapterItem = trycatchGson.fromJson(playQueueTable.getDataJson(), ResourceChapterItem.class);
                    int dataType = playQueueTable.getDataType() == 1 ? 1
                            : 2;
                    musicItem = new MusicItem<ResourceChapterItem>(playQueueTable.getPlayUrl(), dataType, resourceChapterItem);

                    // 检测匹配到上次播放歌曲
                    if (record != null && record.getDataType() == playQueueTable.getDataType()) {
                        // A chapter row matches when the data type, parentId and chapter id all
                        // equal the record's and both sides have a chapter item. If several rows
                        // match, the last one wins because later iterations overwrite the index
                        // and position.
                        ResourceChapterItem localResourceChapterItem = trycatchGson.fromJson(record.getDataJson(), ResourceChapterItem.class);
                        if (localResourceChapterItem != null && resourceChapterItem != null
                                && localResourceChapterItem.chapterItem != null && resourceChapterItem.chapterItem != null
                                && localResourceChapterItem.parentId == resourceChapterItem.parentId
                                && localResourceChapterItem.chapterItem.id == resourceChapterItem.chapterItem.id) {
                            lastRecordPlayPos = record.getPlayPos();
                            lastRecordPlayIndex = i;
                            musicItem.setTotalTime(record.getTotalTime());
                        }
                    }
                } else if (playQueueTable.getDataType() == 3) {
                    String data = trycatchGson.fromJson(playQueueTable.getDataJson(), String.class);
                    musicItem = new MusicItem<String>(playQueueTable.getPlayUrl(), 3, data);

                    // 检测匹配到上次播放歌曲
                    if (record != null && record.getDataType() == playQueueTable.getDataType()
                            && record.getPlayUrl().equalsIgnoreCase(playQueueTable.getPlayUrl())) {
                        // Type 3 rows match the record by play URL, compared ignoring case.
                        lastRecordPlayPos = record.getPlayPos();
                        lastRecordPlayIndex = i;
                        musicItem.setTotalTime(record.getTotalTime());
                    }
                }

                if (musicItem != null) {
                    musicItemList.add(musicItem);
                }
            }

            // The size check keeps the index inside the rebuilt list. Example: the record matches
            // row 2 of 5 at position 30000, so saveProgress gets 30000 and item 2, and
            // replaceQueue then makes index 2 current.
            if (!musicItemList.isEmpty() && lastRecordPlayIndex < musicItemList.size()) {
                        playerController.saveProgress(lastRecordPlayPos, musicItemList.get(lastRecordPlayIndex));

                        playerController.replaceQueue(musicItemList, lastRecordPlayIndex);
                        // update media session metadata
                        ExoMediaSessionManagerKt.updateExoMetadata(MediaSessionManager.INSTANCE, true, new Function1<MediaMetadataCompat.Builder, Boolean>() {
                            // The metadata callback leaves the builder unchanged and returns true.
                            @Override
                            public Boolean invoke(MediaMetadataCompat.Builder builder) {
                                return true;
                            }
                        });

                        return true;
                    }
        }

        // Reached when there are no rows or no row produced an item.
        return false;
    }
}
