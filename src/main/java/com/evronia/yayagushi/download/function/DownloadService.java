/*
 * An Android bound service that keeps live download missions in a concurrent map keyed by mission
 * id and holds those waiting to run in an unbounded blocking queue. A single dispatcher thread
 * takes queued missions one at a time and starts each with a shared semaphore. Clients reach the
 * service through its binder to add, pause, resume or delete missions. Each mission id also has an
 * event processor in a shared map, and when no live mission exists the processor is seeded from
 * the stored database record. onCreate builds the collections, onStartCommand builds the
 * semaphore, onBind starts the dispatcher and onDestroy disposes it.
 */
package com.evronia.yayagushi.download.function;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.BaseDownloadMission;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.SingleDownloadMission;
import com.evronia.yayagushi.download.entity.StaticPictureDownloadMission;
import com.evronia.yayagushi.utils.AccountHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class DownloadService extends Service {

    /**
     * Handle of the dispatcher loop, replaced by each startDispatcher call and disposed by
     * cancelSubscription.
     */
    public Disposable subscription;
    /**
     * Clearing this drops waiting missions from the dispatcher without touching their map entries.
     */
    public BlockingQueue<BaseDownloadMission> queue;
    /**
     * Created on each start command with "max_download_number" (default 5) and stays null until
     * then. A later start command replaces it, and missions started earlier keep the instance they
     * were given.
     */
    public Semaphore semaphore;
    public Map<String, BaseDownloadMission> missions;
    /**
     * Written on the dispatcher thread. It stays set after the mission finishes, which is why
     * hasActiveTasks consults the database instead of trusting it.
     */
    public BaseDownloadMission currentMission;
    public Map<String, FlowableProcessor<DownloadEvent>> processors;
    public DownloadBinder binder;

    /**
     * Clears the queue first so the dispatcher starts nothing mid-delete. It then deletes each
     * given item by mission id, and then every unfinished single or picture mission still live. A
     * null list skips only the first pass.
     */
    public void deleteMissions(List<DownloadItem> items) {
        queue.clear();
        if (items != null) {
            for (DownloadItem each : items) {
                deleteMission(each.getMissionId(), true);
            }
        }
        // Iterates a snapshot because deleteMission removes entries from this.missions. Missions
        // already deleted in the first pass are not in it.
        List<BaseDownloadMission> missions = new LinkedList<>(this.missions.values());
        for (BaseDownloadMission each : missions) {
            if ((each instanceof SingleDownloadMission || each instanceof StaticPictureDownloadMission) && !each.isCompleted()) {
                deleteMission(each.getMissionId(), true);
            }
        }
    }

    /**
     * Unfinished single and picture missions are deleted. Everything else is dropped from the map
     * without delete, and clearing processors makes later getMissionProcessor calls build fresh
     * ones.
     */
    public void removeAll() {
        queue.clear();
        for (BaseDownloadMission each : missions.values()) {
            if ((each instanceof SingleDownloadMission || each instanceof StaticPictureDownloadMission) && !each.isCompleted()) {
                deleteMission(each.getMissionId(), true);
            }
        }
        missions.clear();
        processors.clear();
    }

    /**
     * The pre-download flag comes from the stored record and falls back to 0 when there is none.
     * Observers receive a normal event before the record is deleted. A null item is still passed
     * on to deleteItem.
     */
    public void deleteMission(String missionId, boolean cache) {
        removeMission(missionId, cache);
        DownloadItem item = DownloadDatabaseHelper.findItem(missionId);
        int isPreDownload = 0;
        if (item != null) {
            isPreDownload = item.getIsPreDownload();
        }
        DownloadUtils.getOrCreateProcessor(missionId, processors).onNext(DownloadEventFactory.normal(missionId, null, isPreDownload));
        deleteItem(item, cache);
    }

    /**
     * Returns true only when a live single or picture mission was found and deleted. Other mission
     * types are unqueued and unmapped but not deleted and return false, as does an unknown id.
     */
    public final boolean removeMission(String missionId, boolean cache) {
        BaseDownloadMission mission = missions.get(missionId);
        if (mission != null) {
            queue.remove(mission);
            missions.remove(missionId);
            if (mission instanceof SingleDownloadMission || mission instanceof StaticPictureDownloadMission) {
                mission.delete(cache, AccountHelper.getUserId());
                return true;
            }
        }
        return false;
    }

    /**
     * For static-picture items, picture rows of type 1 are deleted together with the item and its
     * files. Rows of type 2 get state 0 and the mission status is set to 0 instead. For types 1,
     * 2, 2, one row and the item are deleted and two rows are reset. If rows exist but none is
     * type 1 or 2, nothing is deleted.
     */
    public final void deleteItem(DownloadItem item, boolean cache) {
        if (item != null && item.isStaticPicture()) {
            List<DownloadPictureItem> pictureItems = DownloadPictureDatabaseHelper.getPicturesById(item.getEntityId());
            if (!CollectionsUtil.isEmpty(pictureItems)) {
                ArrayList<Long> normalIds = new ArrayList<>();
                ArrayList<Long> cancelIds = new ArrayList<>();
                for (DownloadPictureItem pictureItem : pictureItems) {
                    if (pictureItem.type == 1) {
                        normalIds.add(pictureItem.id);
                    } else if (pictureItem.type == 2) {
                        cancelIds.add(pictureItem.id);
                    }
                }
                if (normalIds.size() > 0) {
                    DownloadPictureDatabaseHelper.deletePictures(normalIds);
                    DownloadDatabaseHelper.deleteItemAndFilesAsync(item, cache);
                }
                if (cancelIds.size() > 0) {
                    DownloadPictureDatabaseHelper.updatePictureState(0, cancelIds);
                    DownloadDatabaseHelper.updateStatusByMissionId(String.valueOf(item.getMissionId()), 0);
                }
            } else {
                DownloadDatabaseHelper.deleteItemAndFilesAsync(item, cache);
            }

        } else {
            DownloadDatabaseHelper.deleteItemAndFilesAsync(item, cache);
        }
    }

    /**
     * Does nothing when no dispatcher was started or it is already disposed, so it can run
     * repeatedly.
     */
    public void cancelSubscription() {
        if (null != subscription) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * With an empty queue and no current mission this returns false. Otherwise it reports the
     * current mission's stored status for the current user, counting only status 2.
     */
    public boolean hasActiveTasks() {
        if (queue.size() > 0) {
            return true;
        }
        // Read once into a local so a reassignment by the dispatcher thread cannot swap the
        // mission between the null check and its use.
        BaseDownloadMission mission = currentMission;
        if (mission != null) {
            DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(mission.getMissionId(), AccountHelper.getUserId());
            return item != null && item.getStatus() == 2;
        }
        return false;
    }

    /**
     * Missions stay in the map after pausing, so resumeMissions can re-queue copies of them.
     */
    public void pauseAll() {
        queue.clear();
        for (BaseDownloadMission each : missions.values()) {
            if (each instanceof SingleDownloadMission || each instanceof StaticPictureDownloadMission) {
                each.pause();
            }
        }
    }

    /**
     * Like pauseAll, but also returns each paused mission's bean. The map size is only an upper
     * bound for the list.
     */
    public List<DownloadItem> pauseAllToItems() {
        List<DownloadItem> paused = new ArrayList<>(missions.size());
        queue.clear();
        for (BaseDownloadMission each : missions.values()) {
            if (each instanceof SingleDownloadMission || each instanceof StaticPictureDownloadMission) {
                each.pause();
                paused.add(each.getBean());
            }
        }
        return paused;
    }

    /**
     * Removing from the queue keeps the dispatcher from starting a paused mission. An unknown id
     * does nothing.
     */
    public void pauseMission(String missionId) {
        BaseDownloadMission mission = missions.get(missionId);
        if (mission != null) {
            queue.remove(mission);
            mission.pause();
        }
    }

    /**
     * Clears the whole queue, so waiting picture missions leave it too, yet they are neither
     * paused nor returned.
     */
    public List<DownloadItem> pauseSingleMissions() {
        List<DownloadItem> paused = new ArrayList<>(missions.size());
        queue.clear();
        for (BaseDownloadMission each : missions.values()) {
            if (each instanceof SingleDownloadMission) {
                each.pause();
                paused.add(each.getBean());
            }
        }
        return paused;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        startDispatcher();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
        queue = new LinkedBlockingQueue<>();
        processors = new ConcurrentHashMap<>(16);
        missions = new ConcurrentHashMap<>(16);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSubscription();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous semaphore.
        if (intent != null) {
            int maxDownloadNumber = intent.getIntExtra("max_download_number", 5);
            semaphore = new Semaphore(maxDownloadNumber);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The mirror of pauseSingleMissions for picture missions; waiting single missions also leave
     * the cleared queue.
     */
    public List<DownloadItem> pausePictureMissions() {
        List<DownloadItem> paused = new ArrayList<>(missions.size());
        queue.clear();
        for (BaseDownloadMission each : missions.values()) {
            if (each instanceof StaticPictureDownloadMission) {
                each.pause();
                paused.add(each.getBean());
            }
        }
        return paused;
    }

    /**
     * With a live mission the processor is returned as is. Otherwise it is seeded from storage: a
     * normal event when no record exists, and a downloading event when the first chapter file is
     * missing and the status is 3 or progress is under 100. For a record at 40% with no file,
     * observers get a downloading event at 40%. In every other case the event is built from the
     * stored status.
     */
    public FlowableProcessor<DownloadEvent> getMissionProcessor(String missionId) {
        FlowableProcessor<DownloadEvent> processor = DownloadUtils.getOrCreateProcessor(missionId, processors);
        BaseDownloadMission mission = missions.get(missionId);
        if (mission == null){
            DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(missionId, AccountHelper.getUserId());
            if (item == null) {
                processor.onNext(DownloadEventFactory.normal(missionId, null, 0));
            } else {
                DownloadUtils.prepareItem(item);
                if (!DownloadUtils.getChapterFiles(item.getEncryptChapterName(), item.getFileDirPath())[0].exists()
                        && (item.getStatus() == 3 || item.getDownloadStatus().getPercent() < 100)) {
                    processor.onNext(DownloadEventFactory.downloading(missionId, item.getDownloadStatus(), item.getIsPreDownload()));
                } else {
                    processor.onNext(DownloadEventFactory.createEvent(missionId, item.getStatus(), item.getDownloadStatus(), item.getIsPreDownload()));
                }
            }
        }
        return processor;
    }

    /**
     * Each unfinished single or picture mission is rebuilt as a new instance and passed to
     * addMission. That method queues the copy only if the entry it finds under the same id is
     * canceled.
     */
    public void resumeMissions() throws InterruptedException {
        for (BaseDownloadMission each : missions.values()) {
            if (each != null && !each.isCompleted()) {
                if (each instanceof SingleDownloadMission) {
                    SingleDownloadMission mission = new SingleDownloadMission((SingleDownloadMission) each, null);
                    addMission(mission);
                } else if (each instanceof StaticPictureDownloadMission){
                    addMission(new StaticPictureDownloadMission((StaticPictureDownloadMission)each));
                }
            }
        }
    }

    /**
     * Disposes the previous loop before building a new one, so only one dispatcher takes from the
     * queue.
     */
    public final void startDispatcher() {
        cancelSubscription();
        // Takes the next queued mission once the current one is canceled or completed.
        subscription = Observable.create((ObservableOnSubscribe<BaseDownloadMission>) emitter -> {
            while (!emitter.isDisposed()) {
                if (currentMission == null || currentMission.isCanceled() || currentMission.isCompleted()) {
                    // Blocks until a mission is queued.
                    currentMission = queue.take();
                    emitter.onNext(currentMission);
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .subscribe(mission -> {
                    if (null != mission) {
                        // Runs on the dispatcher thread, since there is no observeOn, with
                        // whatever semaphore is current at start time.
                        mission.start(semaphore);
                    }
                }, throwable -> {
                });
    }

    public void addMission(BaseDownloadMission mission) throws InterruptedException {
        // The mission is queued only when no mission has this id or the old one was canceled. init
        // and insertOrUpdate always run, before the mission is queued, so the dispatcher never
        // starts it without its processor and record (it would write a second record). put() does
        // not block in practice because the LinkedBlockingQueue is unbounded.
        BaseDownloadMission old = missions.get(mission.getMissionId());
        mission.init(missions, processors);
        mission.insertOrUpdate();
        if (old == null || old.isCanceled()) {
            queue.put(mission);
        }
    }

    /**
     * Clients cast the returned IBinder to this class and call the service's methods directly
     * through getService.
     */
    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

    }

}
