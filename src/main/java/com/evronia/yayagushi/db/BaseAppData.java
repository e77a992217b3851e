/*
 * Defines the Room database stored in the file yaya.db at schema version 7, with one abstract DAO
 * getter per access area. getInstance hands out one shared instance, building it on the first call
 * through buildDatabase, which registers every step from MigrationManager. isDatabaseReady lets
 * callers check that the file opens before they use a DAO.
 */
package com.evronia.yayagushi.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evronia.yayagushi.db.dao.AdvertEventDao;
import com.evronia.yayagushi.db.dao.DownloadPictureDao;
import com.evronia.yayagushi.db.dao.EntityChapterDao;
import com.evronia.yayagushi.db.dao.EntityDetailDao;
import com.evronia.yayagushi.db.dao.EntityPriceDao;
import com.evronia.yayagushi.db.dao.FilterRecordDao;
import com.evronia.yayagushi.db.dao.JsonCacheDao;
import com.evronia.yayagushi.db.dao.ListenRecordDao;
import com.evronia.yayagushi.db.dao.PlayQueueDao;
import com.evronia.yayagushi.db.dao.PromptToneDao;
import com.evronia.yayagushi.db.dao.RecommEventDao;
import com.evronia.yayagushi.db.dao.SearchItemDao;
import com.evronia.yayagushi.db.dao.StrategyDao;
import com.evronia.yayagushi.db.dao.SubjectElectDao;
import com.evronia.yayagushi.db.entity.AdvertEvent;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.FilterRecord;
import com.evronia.yayagushi.db.entity.JsonCache;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.entity.PlayQueueTable;
import com.evronia.yayagushi.db.entity.PromptTone;
import com.evronia.yayagushi.db.entity.RecommEvent;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.entity.SubjectElect;
import com.evronia.yayagushi.download.db.DownloadDao;
import com.evronia.yayagushi.download.db.DownloadItem;

/**
 * 应用数据库
 *
 * <p>此类实现了Room持久化库的主要数据库访问点，负责：
 * <ul>
 *   <li>管理数据库实例的创建（线程安全的单例）</li>
 *   <li>提供各种DAO对象的访问接口</li>
 * </ul>
 *
 * <p>数据库迁移在MigrationManager中管理。
 *
 * @see MigrationManager
 * @see androidx.room.RoomDatabase
 */
@Database(entities = {StrategyItem.class, JsonCache.class, SearchItem.class, DownloadItem.class, PlayQueueTable.class,
        EntityChapterTable.class, FilterRecord.class, EntityDetailTable.class, DownloadPictureItem.class, EntityPriceTable.class,
        ListenRecord.class, AdvertEvent.class, RecommEvent.class, SubjectElect.class, PromptTone.class}, version = 7)
public abstract class BaseAppData extends RoomDatabase {

    // volatile makes the fully built database visible to other threads once the double-checked
    // lock in getInstance assigns it.
    public static volatile BaseAppData instance;
    public static final Object LOCK = new Object();

    // The unlocked check skips the lock after startup, and the second check inside it stops two
    // threads that both saw null from building two databases; the context is used only by the call
    // that builds.
    public static BaseAppData getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }

    public static BaseAppData buildDatabase(Context context) {
        // The application context is passed so the database never keeps an activity alive.
        RoomDatabase.Builder<BaseAppData> builder = Room.databaseBuilder(context.getApplicationContext(), BaseAppData.class, "yaya.db");
        // Room rejects queries on the main thread unless this is set.
        builder.allowMainThreadQueries();
        // Versions 1 to 6 upgrade step by step through the six registered migrations and keep
        // their data; only when Room finds no path to version 7 does it drop and recreate the
        // tables, losing their rows.
        builder.fallbackToDestructiveMigration();
        builder.addMigrations(MigrationManager.getMigration1To2(), MigrationManager.getMigration2To3(), MigrationManager.getMigration3To4(), MigrationManager.getMigration4To5(),
                MigrationManager.getMigration5To6(), MigrationManager.getMigration6To7());
        // build() does not open the file; the first query or getWritableDatabase call opens it and
        // runs any migrations.
        return builder.build();
    }

    /**
     * Whether the database file can be opened. The database helpers do nothing, or return null,
     * while it cannot.
     */
    public boolean isDatabaseReady() {
        try {
            // Opening the writable database may create or migrate it, so a failure from SQLite or
            // a migration shows up here as a RuntimeException and turns into false.
            return getOpenHelper().getWritableDatabase().isOpen();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 获取数据库的JSON缓存数据访问对象
     *
     * @return JsonCacheDao 数据库操作接口
     */
    public abstract JsonCacheDao getJsonCacheDao();

    // Room generates the bodies of these getters; each DAO's entities must be listed in the
    // @Database annotation above.
    public abstract ListenRecordDao getListenRecordDao();

    public abstract PlayQueueDao getPlayQueueDao();

    public abstract EntityPriceDao getEntityPriceDao();

    public abstract PromptToneDao getPromptToneDao();

    public abstract RecommEventDao getRecommEventDao();

    public abstract EntityDetailDao getEntityDetailDao();

    public abstract SearchItemDao getSearchItemDao();

    public abstract StrategyDao getStrategyDao();

    public abstract SubjectElectDao getSubjectElectDao();

    public abstract AdvertEventDao getAdvertEventDao();

    public abstract EntityChapterDao getEntityChapterDao();

    public abstract DownloadDao getDownloadDao();

    public abstract DownloadPictureDao getDownloadPictureDao();

    public abstract FilterRecordDao getFilterRecordDao();
}
