/*
 * Saves where playback stopped. On an RxJava io thread, savePlayRecord writes the item's data
 * type, position, total time, play URL and JSON data to the "play_last_record" preference, which
 * PlayQueueInitializerImpl reads to resume. For data types 1 and 2 it also writes a listen-history
 * row through saveListenRecord. A null item writes nothing.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayRecordSaver;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.play.PlayRecordInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.utils.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * 存储最后一次播放参数记录
 */
public class PlayRecordSaverImpl implements PlayRecordSaver {

    @Override
    public void savePlayRecord(final MusicItem<?> musicItem, final long playPos) {
        // The Observable never emits; it only moves the preference and database writes off the
        // calling thread.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                if (musicItem != null) {
                    int dataType = musicItem.getDataType();
                    String dataJson = new TrycatchGson().toJson(musicItem.getData());
                    // The play URL is kept for types 2 and 3 and left null for type 1;
                    // PlayQueueInitializerImpl matches type 3 records by this URL.
                    String playUrl = null;
                    if (dataType == 3 || dataType == 2) {
                        playUrl = musicItem.getPlayUrl();
                    }

                    PlayRecordInfo playRecordInfo = new PlayRecordInfo(dataType, playPos, musicItem.getTotalTime(), playUrl, dataJson);
                    // save play info to sp
                    PreferencesUtil.getInstance(MainApplication.getInstance())
                            .putString2("play_last_record", new TrycatchGson().toJson(playRecordInfo));

                    // save listen record
                    if (dataType == 2 || dataType == 1) {
                        // Type 3 items get only the preference record and no history row.
                        saveListenRecord(musicItem, playPos);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Writes a history row only for ResourceChapterItem data that has a chapterItem; any other
     * data is ignored. The row copies parent and chapter fields, then saveRecord stores it and
     * trimOverflowRecords prunes the table.
     */
    public final void saveListenRecord(MusicItem<?> musicItem, long playPos) {
        if (musicItem.getData() != null
                && musicItem.getData() instanceof ResourceChapterItem) {
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();

            ListenRecord listenRecord = new ListenRecord();
            // The numeric parent id is stored as text.
            listenRecord.resourceId = String.valueOf(resourceChapterItem.parentId);
            listenRecord.name =resourceChapterItem.parentName;
            listenRecord.resourceType = resourceChapterItem.parentResourceType;
            if (resourceChapterItem.chapterItem != null) {
                BaseChapter baseChapter = resourceChapterItem.chapterItem;
                listenRecord.chapterName = baseChapter.name;
                listenRecord.chapterId = baseChapter.id;
                listenRecord.chapterSection = baseChapter.section;
                listenRecord.pageNum = resourceChapterItem.pageNum;
                // Integer division by 1000, e.g. playPos 65432 gives 65.
                listenRecord.chapterPosition = playPos / 1000;
                listenRecord.lastListenTime = System.currentTimeMillis();
                listenRecord.cover = resourceChapterItem.parentCover;
                // sum and chapterSection both take the chapter's section.
                listenRecord.sum = resourceChapterItem.chapterItem.section;
                listenRecord.chapterPlayTime = resourceChapterItem.chapterItem.playTime;
                listenRecord.isInteraction = resourceChapterItem.chapterItem.isInteraction;
                ListenRecordDatabaseHelper.saveRecord(listenRecord, 0);
                // 裁剪掉不需要的
                ListenRecordDatabaseHelper.trimOverflowRecords();
            }
        }
    }

}
