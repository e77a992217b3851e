/*
 * Static helpers that delete download records, picture download records, cached data and picture
 * files, and that measure cache size. cleanDownloadData and clearAllCache do their work inside
 * Observable.create on the io scheduler; the other methods run on the caller's thread. The four
 * short public wrappers only forward to the worker methods. getTotalCacheSize adds the two picture
 * directories to the byte length of the stored JSON cache strings, and formatSize turns a byte
 * count into megabyte text.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.JsonCache;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.FilterRecordDatabaseHelper;
import com.evronia.yayagushi.db.helper.JsonCacheDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.utils.huiben.HbCacheUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DataCleanManager {

    public static void cleanPictures() {
        cleanDownloadPictures();
    }

    public static void cleanAllDownloads() {
        deleteAllMissions();
    }

    public static void clearDirectory(File directory) {
        clearFilesIn(directory);
    }

    public static void cleanEntityDownloads(long accountId) {
        deleteDownloadsFor(accountId);
    }

    //删除数据库中的下载记录
    public static void deleteAllMissions() {
        // Loads the records of every user; each is passed to DownloadManager.updateItem with true,
        // and that result is subscribed without handlers.
        List<DownloadItem> items = DownloadDatabaseHelper.loadItemsAllUsers();
        if (items != null && items.size() > 0) {
            for (DownloadItem item: items) {
                DownloadManager.getInstance(MainApplication.getInstance()).updateItem(item.getMissionId(), true).subscribe();
            }
        }
    }

    public static void cleanDownloadData(final long accountId) {
        // d1 comes from DownloadManager.clearAll, and d2 runs the picture, account and
        // all-download cleanups on io; merge subscribes to both at once, so their order is not
        // fixed.
        Observable<Object> d1 = DownloadManager.getInstance(MainApplication.getInstance().getApplicationContext()).clearAll();
        Observable<Object> d2 = Observable.create(new ObservableOnSubscribe<Object>(){
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                cleanPictures();
                cleanEntityDownloads(accountId);
                cleanAllDownloads();
            }
        }).subscribeOn(Schedulers.io());

        Observable.merge(d1, d2).subscribe();
    }

    public static void cleanDownloadPictures() {
        // First pass: every state-0 picture row puts its id, as text, against its entity's cover
        // directory in the disk cache, and then all state-0 rows are removed together, after the
        // loop has read them.
        List<DownloadPictureItem> itemsNeedClean = DownloadPictureDatabaseHelper.getPicturesByState(0);
        for (DownloadPictureItem item : itemsNeedClean) {
            String coverDirStr = HbDownloadHelper.getCoverDir(item.entityId);
            HbCacheUtil.getInstance().putToDisk(new File(coverDirStr), String.valueOf(item.id));
        }
        DownloadPictureDatabaseHelper.removePicturesByState(0);

        // Second pass: the ids of state-2 rows, skipping null entries, are moved to state 1 in a
        // single update, which is skipped when no ids were collected.
        List<DownloadPictureItem> errorList = DownloadPictureDatabaseHelper.getPicturesByState(2);
        if(errorList != null && errorList.size() > 0) {
            List<Long> ids = new ArrayList<>();
            for(DownloadPictureItem item : errorList) {
                if(item != null) {
                    ids.add(item.id);
                }
            }
            if(ids.size() > 0) {
                DownloadPictureDatabaseHelper.updatePictureState(1, ids);
            }
        }
    }

    //删除所有缓存的数据
    public static void clearAllCache() {
        // Everything below runs in this order on an io thread after subscription, and the caller
        // returns at once.
        Observable.create(new ObservableOnSubscribe<Object>(){
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                JsonCacheDatabaseHelper.clearJsonCache();
                //清理本地的价格
                EntityPriceDatabaseHelper.clearPrices();
                FilterRecordDatabaseHelper.clearFilterRecords();
                //清除本地的详情和章节列表缓存
                EntityDetailDatabaseHelper.deleteDetail(0L);
                // Chapter rows are kept, but each one has its version reset to 0 and is saved
                // again.
                List<EntityChapterTable> tables = EntityChapterDatabaseHelper.getAllChapters();
                for (EntityChapterTable table : tables) {
                    table.setVersion(0L);
                    EntityChapterDatabaseHelper.saveChapter(table);
                }
                //清理绘本图片下载记录
                cleanPictures();
                //清除所有下载
                cleanAllDownloads();
                //清除图片缓存
                FrescoUtils.clearMemoryCache();
                //清理图片文件夹
                DataCleanManager.clearDirectory(new File(Cfg.pictureDir));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void deleteDownloadsFor(final long accountId) {
        // Only records of the given account are loaded, and each is deleted together with its
        // files through the asynchronous helper.
        List<DownloadItem> items = DownloadDatabaseHelper.loadItemsByAccount(accountId);
        if (null != items && items.size() > 0) {
            for (DownloadItem item : items) {
                DownloadDatabaseHelper.deleteItemAndFilesAsync(item, true);
            }
        }
    }

    public static void clearFilesIn(File destination) {
        // Deletes only the direct children; File.delete fails on a non-empty subdirectory, so
        // nested directories with content remain.
        if (destination != null && destination.exists() && destination.isDirectory()) {
            for (File f : destination.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * 取得文件夹大小
     */
    public static int getFolderSize(File file) throws Exception {
        // Adds file lengths in bytes, recursing into subdirectories. Any exception is printed and
        // the sum gathered so far is returned; for a missing directory listFiles gives null, so
        // the result is 0.
        int size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++){
                if (fileList[i].isDirectory()){
                    size = size + getFolderSize(fileList[i]);
                }else{
                    int fileSize = (int) fileList[i].length();
                    size = size + fileSize;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }

    /** 格式化单位 */
    public static String formatSize(long size) {
        // Example: 1048576 bytes gives 1024.0 KB and "1.0M"; 1500000 bytes gives 1.43051... MB,
        // rounded up at two places to "1.44M".
        double kiloByte = size;
        kiloByte = kiloByte / 1024;
        double megaByte = new BigDecimal(kiloByte / 1024.0).setScale(2, RoundingMode.UP).doubleValue();
        return megaByte + "M";
    }

    /**
     * context is not used. Any exception is printed and the total gathered so far is returned.
     */
    public static long getTotalCacheSize(Context context) {
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(new File(Cfg.pictureDir));
            cacheSize += getFolderSize(new File(Cfg.imageCacheDir));

            List<JsonCache> list = JsonCacheDatabaseHelper.getAllJsonCache();
            if (!CollectionsUtil.isEmpty(list)) {
                for (JsonCache cache : list) {
                    String s = cache.data;
                    if (!TextUtils.isEmpty(s)) {
                        // JSON strings are counted with the platform default charset, so the
                        // result is the encoded byte count rather than the number of characters.
                        cacheSize += (long) s.getBytes().length;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheSize;
    }
}
