/*
 * Turns player callbacks into analytics events, play statistics and error logs. Pause, resume,
 * stop, progress and playing callbacks go straight to KWAnalytics, using the chapter id and a
 * small parameter map read from the item's ResourceChapterItem. A finished segment is handed to
 * dispatchPlay on an io-thread Single. From there it is recorded as online or offline play, and
 * the offline branch also adds to the first stored listen record. Playback errors become a TreeMap
 * of log fields sent through the log server. For data type 1 this happens only after the URL
 * host's IP is resolved and the URL has been requested through the log server.
 */
package com.evronia.yayagushi.mediaplayer;

import android.util.Log;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayTimeStatistics;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.zenrevik.analytics.KWAnalytics;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.ResponseBean;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class PlayTimeStatisticsImpl implements PlayTimeStatistics {

    @Override
    public void onPause(MusicItem<?> musicItem, int playbackState) {
        // getChapterId falls back to -1 when the item or its data is not a ResourceChapterItem, so
        // a pause is still reported, with that id.
        KWAnalytics.onPause(getChapterId(musicItem), playbackState);
    }

    @Override
    public void onSegment(final MusicItem<?> musicItem, final long start, final long end) {
        // A null item stops here. The other callbacks pass null on to the getters, which catch the
        // failure and return -1.
        if (musicItem == null)
            return;
        // Data type 3 only raises the offline play counter, with type 0 and an empty value, and
        // never reaches dispatchPlayRecord or the listen records.
        if (musicItem.getDataType() == 3) {
            StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_offline_play_count", 0, ""));
        } else if (musicItem.getData() != null && musicItem.getData() instanceof ResourceChapterItem) {
            final ResourceChapterItem chapter = (ResourceChapterItem) musicItem.getData();
            // The Single never emits anything. It only moves dispatchPlay, with its database and
            // network work, onto an io thread, and subscribe() with no observer drops the outcome.
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                    PlayTimeStatisticsImpl.dispatchPlay(PlayTimeStatisticsImpl.this, musicItem.getDataType(), start, end, chapter);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public void onPlaying(MusicItem<?> musicItem, long playPosition, float playSpeed) {
        // Each getter falls back to -1 on bad data, and getResourceType can also give 0, so the
        // map may carry these sentinel values.
        KWAnalytics.onPlayDetail(getChapterId(musicItem), playPosition, buildPlayParams(getResourceType(musicItem), getParentId(musicItem),
                getSectionIndex(musicItem), playSpeed));
    }

    @Override
    public void onStop(MusicItem<?> musicItem) {
        KWAnalytics.onStop(getChapterId(musicItem));
    }

    @Override
    public void onPlaybackError(MusicItem<?> musicItem, ExoPlaybackException e) {
        if (musicItem != null && musicItem.getData() != null && musicItem.getData() instanceof ResourceChapterItem) {
            ResourceChapterItem resource = (ResourceChapterItem) musicItem.getData();
            // A null URL becomes "", so the error maps never hold null for it. With "" the URL
            // parse in uploadUrlErrorLog fails and only the onError log runs.
            String playUrl = musicItem.getPlayUrl() == null ? "" : musicItem.getPlayUrl();
            // Type 2 reports at once and type 1 goes through the host lookup and URL request
            // first. Any other data type reports nothing.
            if (musicItem.getDataType() == 2) {
                uploadPlayErrorLog(resource, playUrl, e);
            } else if (musicItem.getDataType() == 1) {
                uploadUrlErrorLog(resource, playUrl, e);
            }
        }
    }

    @Override
    public void onProgress(MusicItem<?> musicItem, int progress) {
        // Only the progress value is forwarded; the item is ignored.
        KWAnalytics.onPlayEvent(progress);
    }

    @Override
    public void onResume(MusicItem<?> musicItem) {
        KWAnalytics.onResume(getChapterId(musicItem));
    }

    /**
     * Every value is stringified, e.g. speed 1.5f gives SPE "1.5" and a missing section gives SEC
     * "-1".
     */
    public final HashMap<String, String> buildPlayParams(int resourceType, long id, long section, float speed) {
        HashMap<String, String> map = new HashMap<>();
        map.put("RT", String.valueOf(resourceType)); //资源类别
        map.put("EID", String.valueOf(id));//资源ID
        map.put("SEC", String.valueOf(section)); //资源节次
        map.put("SPE", String.valueOf(speed));  //播放速度
        return map;
    }

    /**
     * The cast and field reads throw on a null item, null data, another data class or a null
     * chapterItem. Any exception is printed and -1 returned.
     */
    public final long getChapterId(MusicItem<?> musicItem) {
        try {
            return ((ResourceChapterItem) musicItem.getData()).chapterItem.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public final long getParentId(MusicItem<?> musicItem) {
        try {
            return ((ResourceChapterItem) musicItem.getData()).parentId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Maps parentResourceType to a reported type: 0 gives 2, 1 gives 4 when isInteraction is 1 and
     * otherwise 3, 2 gives 5, and any other value gives 0. A failure, such as a null chapterItem
     * for type 1, gives -1.
     */
    public final int getResourceType(MusicItem<?> musicItem) {
        int resourceType = 0;
        try {
            ResourceChapterItem chapterItem = (ResourceChapterItem) musicItem.getData();
            resourceType = chapterItem.parentResourceType;
            if (resourceType == 0) {
                return 2;
            } else if (resourceType == 1) {
                if (chapterItem.chapterItem.isInteraction == 1) {
                    return 4;
                } else {
                    return 3;
                }
            } else if (resourceType == 2) {
                return 5;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same fallback rule as getChapterId: any failure while reading the section returns -1.
     */
    public final long getSectionIndex(MusicItem<?> musicItem) {
        try {
            ResourceChapterItem chapterItem = (ResourceChapterItem) musicItem.getData();
            return chapterItem.chapterItem.section;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Static bridge so the anonymous subscriber in onSegment can call the instance method.
     */
    public static void dispatchPlay(PlayTimeStatisticsImpl playTimeStatistics, int dataType, long start, long end, ResourceChapterItem chapter) {
        playTimeStatistics.dispatchPlayRecord(dataType, start, end, chapter);
    }

    /**
     * 统计播放记录
     */
    public final void dispatchPlayRecord(int dataType, long start, long end, ResourceChapterItem chapter) {
        // Only parentResourceType 1 counts as 1. Every other value, including 0 and 2, counts as
        // 2.
        int resourceType = chapter.parentResourceType == 1 ? 1 : 2;
        // Online needs both an available network and data type 1 or 2. So type 1 without a network
        // is recorded as offline and updates the local listen record.
        if (NetUtil.isNetworkAvailable(MainApplication.getInstance())
                && (1 == dataType
                || 2 == dataType)) {
            recordOnlinePlay(resourceType, start, end, chapter);
        } else {
            recordOfflinePlay(resourceType, start, chapter);
        }
        // Totals are recorded after either branch. The time events carry the start value as text
        // with type 3.
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_total_play_count", resourceType, String.valueOf(chapter.parentId)));
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_total_play_time", 3, String.valueOf(start)));
    }

    /**
     * 记录离线播放
     */
    public final void recordOfflinePlay(int resType, long start, ResourceChapterItem chapter) {
        // Counted per parent resource id, like the online counters, but under the offline event
        // names.
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_offline_play_count", resType, String.valueOf(chapter.parentId)));
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_offline_play_time", 3, String.valueOf(start)));
        // The start value itself is what gets added to the stored play time length.
        updateListenRecord(start, chapter);
    }

    /**
     * 记录在线播放
     */
    public final void recordOnlinePlay(int resType, long start, long end, ResourceChapterItem chapter) {
        // The server report is skipped when chapterItem is null, but both counters are still
        // recorded. The third argument is always 1.
        if (chapter.chapterItem != null) {
            ServerFactory.getLogServer().reportListenTime(chapter.parentId, chapter.chapterItem.id,
                    1, start, end);
        }
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_online_play_count", resType, String.valueOf(chapter.parentId)));
        StatisticsManager.getInstance().recordCustomEvent(
                new EventParam("event_online_play_time", 3, String.valueOf(start)));
    }

    /**
     * 更新播放时长
     */
    public final void updateListenRecord(long playTimeLength, ResourceChapterItem item) {
        // Records are looked up by parentId as a string. Only the first one is changed, but the
        // whole list is saved back.
        List<ListenRecord> recordList = ListenRecordDatabaseHelper.getRecordsByResourceId(String.valueOf(item.parentId));
        if (!CollectionsUtil.isEmpty(recordList)) {
            ListenRecord listenRecord = recordList.get(0);
            if (listenRecord != null) {
                // The length accumulates across segments, e.g. 30 then 45 gives 75, and syncState
                // is set back to 0 on each change.
                listenRecord.playTimeLength += playTimeLength;
                listenRecord.syncState = 0;
                ListenRecordDatabaseHelper.saveRecords(recordList);
            }
        }
    }


    public final void uploadPlayErrorLog(ResourceChapterItem resource, String playUrl, ExoPlaybackException e) {
        // TreeMap keeps the keys sorted. entityType is fixed to "1" here, while uploadUrlErrorLog
        // sends the raw parentResourceType.
        final TreeMap<String, String> map = new TreeMap<>();
        map.put("playType", "1");
        map.put("logType", "0"); //错误类型
        map.put("entityType", "1");
        map.put("entityId", String.valueOf(resource.parentId));
        map.put("filePath", playUrl);//上报本地路径
        map.put("url", "");
        if (resource.chapterItem != null) {
            map.put("sonId", String.valueOf(resource.chapterItem.id));
            map.put("fileSize", String.valueOf(resource.chapterItem.audioSize));
            map.put("fileSeconds", String.valueOf(resource.chapterItem.playTime));
        }
        // errorCode falls back to the exception's own class, but errorMsg uses only the cause's
        // message. An exception without a cause therefore sends an empty errorMsg.
        Throwable cause = e.getCause() == null ? e : e.getCause();
        map.put("errorCode", cause.getClass().getName());
        map.put("errorMsg", e.getCause() == null || e.getCause().getMessage() == null ? "" : e.getCause().getMessage());

        // Fire-and-forget on an io thread. The emitter never completes, and the send call is the
        // only work.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                ServerFactory.getLogServer().sendLogParams(map);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public final void uploadUrlErrorLog(final ResourceChapterItem resourceChapterItem, final String playUrl, final ExoPlaybackException e) {
        //拿到host解析的IP
        Single<String> single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // Resolves the host of playUrl through DNS on the subscribing io thread. A
                // malformed URL or a failed lookup errors this Single.
                if (!emitter.isDisposed()) {
                    URL url = new URL(playUrl);
                    String host = url.getHost();
                    InetAddress inetAddress = InetAddress.getByName(host);
                    String s = inetAddress.getHostAddress();
                    emitter.onSuccess(s);
                }
            }
        });

        //请求Url
        Single.zip(single, ServerFactory.getLogServer().sendLog(playUrl), new BiFunction<String, ResponseBean, ResponseBean>() {
            @Override
            public ResponseBean apply(String s, ResponseBean response) throws Exception {
                // zip needs both the resolved IP and the log server's response. If either fails,
                // onError runs and nothing is sent. The IP is stored on the response so the next
                // map step can read it.
                response.domainip = s;
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<ResponseBean, TreeMap<String, String>>() {
            @Override
            public TreeMap<String, String> apply(ResponseBean value) throws Exception {
                TreeMap<String, String> map = new TreeMap<>();
                // A null response yields an empty map, which is still sent in onSuccess.
                if (value != null) {
                    map.put("playType", "2");
                    map.put("logType", "0"); //错误类型
                    // Unlike uploadPlayErrorLog, playType is "2", entityType is the raw
                    // parentResourceType, and the URL goes in url rather than filePath.
                    map.put("entityType", String.valueOf(resourceChapterItem.parentResourceType));
                    map.put("entityId", String.valueOf(resourceChapterItem.parentId));
                    map.put("filePath", "");
                    map.put("url", playUrl);

                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    map.put("errorCode", cause.getClass().getName());
                    map.put("errorMsg", e.getCause() == null || e.getCause().getMessage() == null ? "" : e.getCause().getMessage());

                    // Null HTTP fields become "" so no key carries null.
                    map.put("domainip", value.domainip == null ? "" : value.domainip);
                    map.put("httpStatus", String.valueOf(value.httpStatus));
                    map.put("httpHead", value.httpHead == null ? "" : value.httpHead);
                    map.put("httpBody", value.httpBody == null ? "" : value.httpBody);
                    if (resourceChapterItem.chapterItem != null) {
                        map.put("sonId", String.valueOf(resourceChapterItem.chapterItem.id));
                        map.put("fileSize", String.valueOf(resourceChapterItem.chapterItem.audioSize));
                        map.put("fileSeconds", String.valueOf(resourceChapterItem.chapterItem.playTime));
                    }
                }

                return map;
            }
        }).subscribe(new SingleObserver<TreeMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(TreeMap<String, String> map) {
                // The send happens on the io thread chosen by observeOn.
                ServerFactory.getLogServer().sendLogParams(map);
            }

            @Override
            public void onError(Throwable e) {
                // The failing Throwable is not logged. The stack trace of a fresh Throwable only
                // marks where this handler ran.
                LogUtil.log(6, "uploadEvent", "PlayTimeStatisticsImpl uploadEvent==="+ Log.getStackTraceString(new Throwable()));
            }
        });
    }

}
