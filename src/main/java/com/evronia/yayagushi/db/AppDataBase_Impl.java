/*
 * Sets up the app's SQLite database through Room, backed by thirteen tables. createOpenHelper
 * wraps a RoomOpenHelper whose delegate creates the tables, drops them, forwards lifecycle events
 * to registered callbacks and checks that the tables on disk match the expected layout. On every
 * open, onOpen stores the connection in mDatabase and prepares the invalidation tracker;
 * createInvalidationTracker lists the same thirteen tables for change observation. Each DAO getter
 * builds its implementation on first use and caches it in a volatile field, using double-checked
 * locking on this object. Table names have to match across the create, drop, validation and
 * tracker lists, because each list is written out separately.
 */
package com.evronia.yayagushi.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.evronia.yayagushi.db.dao.AdvertEventDao;
import com.evronia.yayagushi.db.dao.AdvertEventDao_Impl;
import com.evronia.yayagushi.db.dao.DownloadPictureDao;
import com.evronia.yayagushi.db.dao.DownloadPictureDao_Impl;
import com.evronia.yayagushi.db.dao.EntityChapterDao;
import com.evronia.yayagushi.db.dao.EntityChapterDao_Impl;
import com.evronia.yayagushi.db.dao.EntityDetailDao;
import com.evronia.yayagushi.db.dao.EntityDetailDao_Impl;
import com.evronia.yayagushi.db.dao.EntityPriceDao;
import com.evronia.yayagushi.db.dao.EntityPriceDao_Impl;
import com.evronia.yayagushi.db.dao.FilterRecordDao;
import com.evronia.yayagushi.db.dao.FilterRecordDao_Impl;
import com.evronia.yayagushi.db.dao.JsonCacheDao;
import com.evronia.yayagushi.db.dao.JsonCacheDao_Impl;
import com.evronia.yayagushi.db.dao.ListenRecordDao;
import com.evronia.yayagushi.db.dao.ListenRecordDao_Impl;
import com.evronia.yayagushi.db.dao.PlayQueueDao;
import com.evronia.yayagushi.db.dao.PlayQueueDao_Impl;
import com.evronia.yayagushi.db.dao.RecommEventDao;
import com.evronia.yayagushi.db.dao.RecommEventDao_Impl;
import com.evronia.yayagushi.db.dao.SearchItemDao;
import com.evronia.yayagushi.db.dao.SearchItemDao_Impl;
import com.evronia.yayagushi.db.dao.StrategyDao;
import com.evronia.yayagushi.db.dao.StrategyDao_Impl;
import com.evronia.yayagushi.download.db.DownloadDao;
import com.evronia.yayagushi.download.db.DownloadDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDataBase that implements the abstract DAO getters and the Room setup hooks; every
 * DAO built here receives this same instance.
 */
public class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field stays null until its getter first runs and is never set back to null
   * afterwards; volatile lets the unlocked read in the getter see a fully constructed object that
   * another thread published.
   */
  private volatile StrategyDao _strategyDao;

  private volatile JsonCacheDao _jsonCacheDao;

  private volatile SearchItemDao _searchItemDao;

  /**
   * This DAO type comes from a different package than the others, but it is cached, locked and
   * tied to this database in exactly the same way.
   */
  private volatile DownloadDao _downloadDao;

  private volatile PlayQueueDao _playQueueDao;

  private volatile EntityChapterDao _entityChapterDao;

  private volatile EntityDetailDao _entityDetailDao;

  private volatile FilterRecordDao _filterRecordDao;

  private volatile DownloadPictureDao _downloadPictureDao;

  private volatile EntityPriceDao _entityPriceDao;

  private volatile ListenRecordDao _listenRecordDao;

  private volatile AdvertEventDao _advertEventDao;

  private volatile RecommEventDao _recommEventDao;

  /**
   * Builds the open-helper callback, packs it with the context and file name from configuration,
   * and lets the configured factory create the helper that is returned. Room then drives the
   * delegate below: createAllTables on first creation, validateMigration after migrations, and
   * onOpen each time a connection opens.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2; the two hashes identify the expected schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a new, empty database file. The IF NOT EXISTS clauses let a table statement be
      // repeated without error when the table already exists; the index statement has no such
      // clause.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id is a plain INTEGER primary key without AUTOINCREMENT, so callers supply ids, and
        // a second row with the same id conflicts with the key. quantity is the only REAL column
        // in the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `strategy` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `strategyMark` TEXT, `name` TEXT, `incDecValue` TEXT, `quantity` REAL NOT NULL, `strategyMagor` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT ids are never reused, even after rows are deleted. Nothing in the schema
        // makes key unique, so the table itself allows several rows with the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `json_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `data` TEXT, `version` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `searchTime` INTEGER NOT NULL)");
        // With 24 columns this is the widest table. Here lastModify is TEXT, while download_pic
        // declares a lastModify column as INTEGER, so the same column name has different types in
        // the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_audio` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mission_id` TEXT, `download_status` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, `entity_name` TEXT, `entity_cover` TEXT, `resource_flag` INTEGER NOT NULL, `total_section` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `audio_section` INTEGER NOT NULL, `play_len` INTEGER NOT NULL, `down_url` TEXT, `down_progress` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `pic_download_size` INTEGER NOT NULL, `picTotalSize` INTEGER NOT NULL, `lastModify` TEXT, `date` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `encrypt_audio_name` TEXT, `account_user_id` TEXT, `audio_path` TEXT, `pay_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_play_queue` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playUrl` TEXT, `dataType` INTEGER NOT NULL, `dataJson` TEXT)");
        // chapterId by itself is the primary key, so one chapter id maps to one row whatever its
        // parentId, pageNum or sortType; storing it again under another page conflicts with the
        // existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_chapter_list` (`chapterId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `section` INTEGER NOT NULL, `version` INTEGER NOT NULL, `jsonData` TEXT, PRIMARY KEY(`chapterId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordId` INTEGER NOT NULL, `name` TEXT, `canDelete` INTEGER NOT NULL, `classifyType` INTEGER NOT NULL, `filterRow` INTEGER NOT NULL, `localIndex` TEXT, `position` INTEGER NOT NULL)");
        // Keyed by the caller's id. The row holds a version number and a TEXT payload, and both
        // are checked again in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_detail` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        // This table also carries a pay_type column like download_audio, and it too uses a
        // caller-supplied id as its primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_pic` (`id` INTEGER NOT NULL, `entityId` INTEGER NOT NULL, `section` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `name` TEXT, `lastModify` INTEGER NOT NULL, `pay_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Eleven columns keyed by id. price is stored as INTEGER, and priceUnit, buys,
        // freeChapters, choosePrice and activityJson are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_price` (`id` INTEGER NOT NULL, `priceType` INTEGER NOT NULL, `priceUnit` TEXT, `price` INTEGER NOT NULL, `buys` TEXT, `freeChapters` TEXT, `totalChapter` INTEGER NOT NULL, `estimatedChapter` INTEGER NOT NULL, `choosePrice` TEXT, `activityJson` TEXT, `strategy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // autoId is a surrogate key, so uniqueness per resource comes only from the index created
        // next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listen_record` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` TEXT, `name` TEXT, `sum` INTEGER NOT NULL, `cover` TEXT, `resourceType` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterName` TEXT, `chapterSection` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `updateState` INTEGER NOT NULL, `lastListenTime` INTEGER NOT NULL, `chapterPlayTime` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, `addSum` INTEGER NOT NULL, `playTimeLength` INTEGER NOT NULL)");
        // Allows at most one row for each (resourceId, resourceType) pair. For example, inserting
        // ("7", 1) twice fails on the second insert unless the statement handles conflicts. SQLite
        // treats NULLs as distinct in unique indexes, so several rows with a null resourceId and
        // the same resourceType can coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_listen_record_resourceId_resourceType` ON `listen_record` (`resourceId`, `resourceType`)");
        // Event rows get their own autoId, so the same id with the same op may be recorded any
        // number of times.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advert_event` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `op` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // Like advert_event, this table has a surrogate autoId, so repeated events for one id are
        // stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recomm_event` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `publishType` INTEGER NOT NULL, `publishValue` TEXT, `op` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // Room's bookkeeping table: it holds a single row with the identity hash of the schema
        // that created the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id. When Room opens the file it
        // compares this stored hash with the first hash passed to RoomOpenHelper, and a mismatch
        // stops the open with an exception, so both strings must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06c9bb3ff592abc0057e43cb5c97f588\")");
      }

      // Removes all thirteen entity tables and their data; SQLite drops the listen_record index
      // along with its table. room_master_table is not dropped here. Room calls this when it
      // rebuilds the schema destructively, and createAllTables then recreates the tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order does not matter, because no table declares a foreign key on another.
        _db.execSQL("DROP TABLE IF EXISTS `strategy`");
        _db.execSQL("DROP TABLE IF EXISTS `json_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `search_item`");
        _db.execSQL("DROP TABLE IF EXISTS `download_audio`");
        _db.execSQL("DROP TABLE IF EXISTS `audio_play_queue`");
        _db.execSQL("DROP TABLE IF EXISTS `entity_chapter_list`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_record`");
        _db.execSQL("DROP TABLE IF EXISTS `entity_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `download_pic`");
        _db.execSQL("DROP TABLE IF EXISTS `entity_price`");
        _db.execSQL("DROP TABLE IF EXISTS `listen_record`");
        _db.execSQL("DROP TABLE IF EXISTS `advert_event`");
        _db.execSQL("DROP TABLE IF EXISTS `recomm_event`");
      }

      // Runs once, right after the tables are created on a new file. It notifies each registered
      // RoomDatabase.Callback in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped rather than
        // dereferencing null.
        if (AppDataBase_Impl.this.mCallbacks != null) {
          // The size is read once, so callbacks added while the loop runs are not visited in this
          // pass.
          int _size = AppDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration work.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the tracker is set up and before callbacks run,
        // because both can work through this database object.
        AppDataBase_Impl.this.mDatabase = _db;
        // Prepares invalidation tracking on this connection, so observers of the tables listed in
        // createInvalidationTracker can be notified of writes. Callbacks below therefore see a
        // database whose tracker is ready.
        AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        // Same null guard and fixed-size loop as in onCreate, but this calls onOpen on each
        // callback.
        if (AppDataBase_Impl.this.mCallbacks != null) {
          int _size = AppDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks each table in turn: it builds the expected TableInfo, reads the actual one with
      // TableInfo.read and compares them with equals. The first mismatch throws
      // IllegalStateException and the remaining tables are not checked. Example: if a migration
      // adds a column to strategy without updating this method, the table read from disk has 8
      // columns against the 7 expected, equals is false, and the open fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the table's column count and is only a sizing hint; it has no
        // effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsStrategy = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are the name, the declared type, the notNull flag and the primary-key
        // position. Position 1 marks the first (here the only) key column, and 0 marks a column
        // outside the key.
        _columnsStrategy.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStrategy.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        // TEXT columns declared without NOT NULL are expected with notNull false; declaring one
        // NOT NULL on disk would make the comparison fail.
        _columnsStrategy.put("strategyMark", new TableInfo.Column("strategyMark", "TEXT", false, 0));
        _columnsStrategy.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStrategy.put("incDecValue", new TableInfo.Column("incDecValue", "TEXT", false, 0));
        // The expected type must match the declared REAL exactly; an INTEGER column of the same
        // name would not match.
        _columnsStrategy.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0));
        _columnsStrategy.put("strategyMagor", new TableInfo.Column("strategyMagor", "INTEGER", true, 0));
        // The expected table has no foreign keys and no indices. These sets are part of the
        // comparison, so a foreign key or index that exists on disk but is not listed here can
        // make equals return false.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStrategy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStrategy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStrategy = new TableInfo("strategy", _columnsStrategy, _foreignKeysStrategy, _indicesStrategy);
        // Reads the structure that the strategy table actually has in the open database, including
        // its columns, keys and indices.
        final TableInfo _existingStrategy = TableInfo.read(_db, "strategy");
        // On a mismatch the exception message contains both the expected and the found layout,
        // which shows exactly which column or index differs.
        if (! _infoStrategy.equals(_existingStrategy)) {
          throw new IllegalStateException("Migration didn't properly handle strategy(com.evronia.yayagushi.db.entity.StrategyItem).\n"
                  + " Expected:\n" + _infoStrategy + "\n"
                  + " Found:\n" + _existingStrategy);
        }
        // A Column records only name, type, notNull flag and key position, so AUTOINCREMENT is not
        // part of what is compared for this id.
        final HashMap<String, TableInfo.Column> _columnsJsonCache = new HashMap<String, TableInfo.Column>(4);
        _columnsJsonCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsJsonCache.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsJsonCache.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsJsonCache.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonCache = new TableInfo("json_cache", _columnsJsonCache, _foreignKeysJsonCache, _indicesJsonCache);
        final TableInfo _existingJsonCache = TableInfo.read(_db, "json_cache");
        if (! _infoJsonCache.equals(_existingJsonCache)) {
          throw new IllegalStateException("Migration didn't properly handle json_cache(com.evronia.yayagushi.db.entity.JsonCache).\n"
                  + " Expected:\n" + _infoJsonCache + "\n"
                  + " Found:\n" + _existingJsonCache);
        }
        // search_item expects three columns: the id key, a nullable name and a non-null
        // searchTime.
        final HashMap<String, TableInfo.Column> _columnsSearchItem = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchItem.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSearchItem.put("searchTime", new TableInfo.Column("searchTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchItem = new TableInfo("search_item", _columnsSearchItem, _foreignKeysSearchItem, _indicesSearchItem);
        final TableInfo _existingSearchItem = TableInfo.read(_db, "search_item");
        if (! _infoSearchItem.equals(_existingSearchItem)) {
          throw new IllegalStateException("Migration didn't properly handle search_item(com.evronia.yayagushi.db.entity.SearchItem).\n"
                  + " Expected:\n" + _infoSearchItem + "\n"
                  + " Found:\n" + _existingSearchItem);
        }
        // All 24 columns of download_audio must match; a difference in any single column fails the
        // whole check.
        final HashMap<String, TableInfo.Column> _columnsDownloadAudio = new HashMap<String, TableInfo.Column>(24);
        _columnsDownloadAudio.put("auto_id", new TableInfo.Column("auto_id", "INTEGER", true, 1));
        _columnsDownloadAudio.put("mission_id", new TableInfo.Column("mission_id", "TEXT", false, 0));
        _columnsDownloadAudio.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0));
        _columnsDownloadAudio.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0));
        _columnsDownloadAudio.put("entity_name", new TableInfo.Column("entity_name", "TEXT", false, 0));
        _columnsDownloadAudio.put("entity_cover", new TableInfo.Column("entity_cover", "TEXT", false, 0));
        _columnsDownloadAudio.put("resource_flag", new TableInfo.Column("resource_flag", "INTEGER", true, 0));
        _columnsDownloadAudio.put("total_section", new TableInfo.Column("total_section", "INTEGER", true, 0));
        _columnsDownloadAudio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0));
        _columnsDownloadAudio.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0));
        _columnsDownloadAudio.put("audio_section", new TableInfo.Column("audio_section", "INTEGER", true, 0));
        _columnsDownloadAudio.put("play_len", new TableInfo.Column("play_len", "INTEGER", true, 0));
        _columnsDownloadAudio.put("down_url", new TableInfo.Column("down_url", "TEXT", false, 0));
        _columnsDownloadAudio.put("down_progress", new TableInfo.Column("down_progress", "INTEGER", true, 0));
        _columnsDownloadAudio.put("total_size", new TableInfo.Column("total_size", "INTEGER", true, 0));
        _columnsDownloadAudio.put("pic_download_size", new TableInfo.Column("pic_download_size", "INTEGER", true, 0));
        _columnsDownloadAudio.put("picTotalSize", new TableInfo.Column("picTotalSize", "INTEGER", true, 0));
        // lastModify is expected as TEXT here, matching its declaration in download_audio, whereas
        // download_pic expects INTEGER for its column of the same name.
        _columnsDownloadAudio.put("lastModify", new TableInfo.Column("lastModify", "TEXT", false, 0));
        _columnsDownloadAudio.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsDownloadAudio.put("encrypt", new TableInfo.Column("encrypt", "INTEGER", true, 0));
        _columnsDownloadAudio.put("encrypt_audio_name", new TableInfo.Column("encrypt_audio_name", "TEXT", false, 0));
        _columnsDownloadAudio.put("account_user_id", new TableInfo.Column("account_user_id", "TEXT", false, 0));
        _columnsDownloadAudio.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0));
        _columnsDownloadAudio.put("pay_type", new TableInfo.Column("pay_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadAudio = new TableInfo("download_audio", _columnsDownloadAudio, _foreignKeysDownloadAudio, _indicesDownloadAudio);
        final TableInfo _existingDownloadAudio = TableInfo.read(_db, "download_audio");
        if (! _infoDownloadAudio.equals(_existingDownloadAudio)) {
          throw new IllegalStateException("Migration didn't properly handle download_audio(com.evronia.yayagushi.download.db.DownloadItem).\n"
                  + " Expected:\n" + _infoDownloadAudio + "\n"
                  + " Found:\n" + _existingDownloadAudio);
        }
        // audio_play_queue is keyed by auto_id; playUrl and dataJson may be null, dataType may
        // not.
        final HashMap<String, TableInfo.Column> _columnsAudioPlayQueue = new HashMap<String, TableInfo.Column>(4);
        _columnsAudioPlayQueue.put("auto_id", new TableInfo.Column("auto_id", "INTEGER", true, 1));
        _columnsAudioPlayQueue.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0));
        _columnsAudioPlayQueue.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0));
        _columnsAudioPlayQueue.put("dataJson", new TableInfo.Column("dataJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioPlayQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioPlayQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioPlayQueue = new TableInfo("audio_play_queue", _columnsAudioPlayQueue, _foreignKeysAudioPlayQueue, _indicesAudioPlayQueue);
        final TableInfo _existingAudioPlayQueue = TableInfo.read(_db, "audio_play_queue");
        if (! _infoAudioPlayQueue.equals(_existingAudioPlayQueue)) {
          throw new IllegalStateException("Migration didn't properly handle audio_play_queue(com.evronia.yayagushi.db.entity.PlayQueueTable).\n"
                  + " Expected:\n" + _infoAudioPlayQueue + "\n"
                  + " Found:\n" + _existingAudioPlayQueue);
        }
        // chapterId is the only column with key position 1, matching PRIMARY KEY(`chapterId`) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsEntityChapterList = new HashMap<String, TableInfo.Column>(7);
        _columnsEntityChapterList.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 1));
        _columnsEntityChapterList.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0));
        _columnsEntityChapterList.put("pageNum", new TableInfo.Column("pageNum", "INTEGER", true, 0));
        _columnsEntityChapterList.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0));
        _columnsEntityChapterList.put("section", new TableInfo.Column("section", "INTEGER", true, 0));
        _columnsEntityChapterList.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsEntityChapterList.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityChapterList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityChapterList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityChapterList = new TableInfo("entity_chapter_list", _columnsEntityChapterList, _foreignKeysEntityChapterList, _indicesEntityChapterList);
        final TableInfo _existingEntityChapterList = TableInfo.read(_db, "entity_chapter_list");
        if (! _infoEntityChapterList.equals(_existingEntityChapterList)) {
          throw new IllegalStateException("Migration didn't properly handle entity_chapter_list(com.evronia.yayagushi.db.entity.EntityChapterTable).\n"
                  + " Expected:\n" + _infoEntityChapterList + "\n"
                  + " Found:\n" + _existingEntityChapterList);
        }
        // filter_record has eight columns; localIndex is TEXT and nullable, while position and
        // filterRow are non-null integers.
        final HashMap<String, TableInfo.Column> _columnsFilterRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsFilterRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterRecord.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0));
        _columnsFilterRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFilterRecord.put("canDelete", new TableInfo.Column("canDelete", "INTEGER", true, 0));
        _columnsFilterRecord.put("classifyType", new TableInfo.Column("classifyType", "INTEGER", true, 0));
        _columnsFilterRecord.put("filterRow", new TableInfo.Column("filterRow", "INTEGER", true, 0));
        _columnsFilterRecord.put("localIndex", new TableInfo.Column("localIndex", "TEXT", false, 0));
        _columnsFilterRecord.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterRecord = new TableInfo("filter_record", _columnsFilterRecord, _foreignKeysFilterRecord, _indicesFilterRecord);
        final TableInfo _existingFilterRecord = TableInfo.read(_db, "filter_record");
        if (! _infoFilterRecord.equals(_existingFilterRecord)) {
          throw new IllegalStateException("Migration didn't properly handle filter_record(com.evronia.yayagushi.db.entity.FilterRecord).\n"
                  + " Expected:\n" + _infoFilterRecord + "\n"
                  + " Found:\n" + _existingFilterRecord);
        }
        // entity_detail expects its id key, a non-null version and a nullable data column.
        final HashMap<String, TableInfo.Column> _columnsEntityDetail = new HashMap<String, TableInfo.Column>(3);
        _columnsEntityDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntityDetail.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsEntityDetail.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityDetail = new TableInfo("entity_detail", _columnsEntityDetail, _foreignKeysEntityDetail, _indicesEntityDetail);
        final TableInfo _existingEntityDetail = TableInfo.read(_db, "entity_detail");
        if (! _infoEntityDetail.equals(_existingEntityDetail)) {
          throw new IllegalStateException("Migration didn't properly handle entity_detail(com.evronia.yayagushi.db.entity.EntityDetailTable).\n"
                  + " Expected:\n" + _infoEntityDetail + "\n"
                  + " Found:\n" + _existingEntityDetail);
        }
        // download_pic is keyed by id, which the table declares with a PRIMARY KEY clause rather
        // than AUTOINCREMENT.
        final HashMap<String, TableInfo.Column> _columnsDownloadPic = new HashMap<String, TableInfo.Column>(8);
        _columnsDownloadPic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadPic.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0));
        _columnsDownloadPic.put("section", new TableInfo.Column("section", "INTEGER", true, 0));
        _columnsDownloadPic.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsDownloadPic.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsDownloadPic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // This lastModify is INTEGER and non-null, unlike the TEXT column of the same name in
        // download_audio.
        _columnsDownloadPic.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsDownloadPic.put("pay_type", new TableInfo.Column("pay_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadPic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadPic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadPic = new TableInfo("download_pic", _columnsDownloadPic, _foreignKeysDownloadPic, _indicesDownloadPic);
        final TableInfo _existingDownloadPic = TableInfo.read(_db, "download_pic");
        if (! _infoDownloadPic.equals(_existingDownloadPic)) {
          throw new IllegalStateException("Migration didn't properly handle download_pic(com.evronia.yayagushi.db.entity.DownloadPictureItem).\n"
                  + " Expected:\n" + _infoDownloadPic + "\n"
                  + " Found:\n" + _existingDownloadPic);
        }
        // Eleven columns are expected for entity_price; strategy here is a non-null INTEGER
        // column, not the strategy table.
        final HashMap<String, TableInfo.Column> _columnsEntityPrice = new HashMap<String, TableInfo.Column>(11);
        _columnsEntityPrice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntityPrice.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0));
        _columnsEntityPrice.put("priceUnit", new TableInfo.Column("priceUnit", "TEXT", false, 0));
        _columnsEntityPrice.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        _columnsEntityPrice.put("buys", new TableInfo.Column("buys", "TEXT", false, 0));
        _columnsEntityPrice.put("freeChapters", new TableInfo.Column("freeChapters", "TEXT", false, 0));
        _columnsEntityPrice.put("totalChapter", new TableInfo.Column("totalChapter", "INTEGER", true, 0));
        _columnsEntityPrice.put("estimatedChapter", new TableInfo.Column("estimatedChapter", "INTEGER", true, 0));
        _columnsEntityPrice.put("choosePrice", new TableInfo.Column("choosePrice", "TEXT", false, 0));
        _columnsEntityPrice.put("activityJson", new TableInfo.Column("activityJson", "TEXT", false, 0));
        _columnsEntityPrice.put("strategy", new TableInfo.Column("strategy", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityPrice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityPrice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityPrice = new TableInfo("entity_price", _columnsEntityPrice, _foreignKeysEntityPrice, _indicesEntityPrice);
        final TableInfo _existingEntityPrice = TableInfo.read(_db, "entity_price");
        if (! _infoEntityPrice.equals(_existingEntityPrice)) {
          throw new IllegalStateException("Migration didn't properly handle entity_price(com.evronia.yayagushi.db.entity.EntityPriceTable).\n"
                  + " Expected:\n" + _infoEntityPrice + "\n"
                  + " Found:\n" + _existingEntityPrice);
        }
        // All 17 listen_record columns are listed with autoId as the key. The index set below is
        // the only non-empty one in this method.
        final HashMap<String, TableInfo.Column> _columnsListenRecord = new HashMap<String, TableInfo.Column>(17);
        _columnsListenRecord.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsListenRecord.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0));
        _columnsListenRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsListenRecord.put("sum", new TableInfo.Column("sum", "INTEGER", true, 0));
        _columnsListenRecord.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsListenRecord.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0));
        _columnsListenRecord.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsListenRecord.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsListenRecord.put("chapterSection", new TableInfo.Column("chapterSection", "INTEGER", true, 0));
        _columnsListenRecord.put("chapterPosition", new TableInfo.Column("chapterPosition", "INTEGER", true, 0));
        _columnsListenRecord.put("updateState", new TableInfo.Column("updateState", "INTEGER", true, 0));
        _columnsListenRecord.put("lastListenTime", new TableInfo.Column("lastListenTime", "INTEGER", true, 0));
        _columnsListenRecord.put("chapterPlayTime", new TableInfo.Column("chapterPlayTime", "INTEGER", true, 0));
        _columnsListenRecord.put("pageNum", new TableInfo.Column("pageNum", "INTEGER", true, 0));
        _columnsListenRecord.put("syncState", new TableInfo.Column("syncState", "INTEGER", true, 0));
        _columnsListenRecord.put("addSum", new TableInfo.Column("addSum", "INTEGER", true, 0));
        _columnsListenRecord.put("playTimeLength", new TableInfo.Column("playTimeLength", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListenRecord = new HashSet<TableInfo.ForeignKey>(0);
        // A capacity of 1 matches the single expected index.
        final HashSet<TableInfo.Index> _indicesListenRecord = new HashSet<TableInfo.Index>(1);
        // The name, the unique flag and the column order (resourceId, then resourceType) must all
        // match the CREATE UNIQUE INDEX statement; reversing the columns, or creating the index
        // without UNIQUE, fails validation.
        _indicesListenRecord.add(new TableInfo.Index("index_listen_record_resourceId_resourceType", true, Arrays.asList("resourceId","resourceType")));
        final TableInfo _infoListenRecord = new TableInfo("listen_record", _columnsListenRecord, _foreignKeysListenRecord, _indicesListenRecord);
        final TableInfo _existingListenRecord = TableInfo.read(_db, "listen_record");
        if (! _infoListenRecord.equals(_existingListenRecord)) {
          throw new IllegalStateException("Migration didn't properly handle listen_record(com.evronia.yayagushi.db.entity.ListenRecord).\n"
                  + " Expected:\n" + _infoListenRecord + "\n"
                  + " Found:\n" + _existingListenRecord);
        }
        // advert_event expects five non-null integer columns, with autoId at key position 1 and id
        // as an ordinary column.
        final HashMap<String, TableInfo.Column> _columnsAdvertEvent = new HashMap<String, TableInfo.Column>(5);
        _columnsAdvertEvent.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsAdvertEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsAdvertEvent.put("op", new TableInfo.Column("op", "INTEGER", true, 0));
        _columnsAdvertEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsAdvertEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvertEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvertEvent = new TableInfo("advert_event", _columnsAdvertEvent, _foreignKeysAdvertEvent, _indicesAdvertEvent);
        final TableInfo _existingAdvertEvent = TableInfo.read(_db, "advert_event");
        if (! _infoAdvertEvent.equals(_existingAdvertEvent)) {
          throw new IllegalStateException("Migration didn't properly handle advert_event(com.evronia.yayagushi.db.entity.AdvertEvent).\n"
                  + " Expected:\n" + _infoAdvertEvent + "\n"
                  + " Found:\n" + _existingAdvertEvent);
        }
        // recomm_event is checked last. When it matches too, the method returns without throwing
        // and the open continues.
        final HashMap<String, TableInfo.Column> _columnsRecommEvent = new HashMap<String, TableInfo.Column>(7);
        _columnsRecommEvent.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsRecommEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsRecommEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsRecommEvent.put("publishType", new TableInfo.Column("publishType", "INTEGER", true, 0));
        _columnsRecommEvent.put("publishValue", new TableInfo.Column("publishValue", "TEXT", false, 0));
        _columnsRecommEvent.put("op", new TableInfo.Column("op", "INTEGER", true, 0));
        _columnsRecommEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommEvent = new TableInfo("recomm_event", _columnsRecommEvent, _foreignKeysRecommEvent, _indicesRecommEvent);
        final TableInfo _existingRecommEvent = TableInfo.read(_db, "recomm_event");
        if (! _infoRecommEvent.equals(_existingRecommEvent)) {
          throw new IllegalStateException("Migration didn't properly handle recomm_event(com.evronia.yayagushi.db.entity.RecommEvent).\n"
                  + " Expected:\n" + _infoRecommEvent + "\n"
                  + " Found:\n" + _existingRecommEvent);
        }
      }
    }, "06c9bb3ff592abc0057e43cb5c97f588", "968d8e01587d2765832c72a81c0775b3");
    // The helper gets the context and database name from configuration; with
    // SupportSQLiteOpenHelper a null name means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through configuration decides which SQLite helper implementation is
    // used. The callback built above is attached through the configuration, so that helper drives
    // creation, migration and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes Room tracks for observers and queries that depend on them. The
   * names must match those created above; a table left out of this list cannot be observed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "strategy","json_cache","search_item","download_audio","audio_play_queue","entity_chapter_list","filter_record","entity_detail","download_pic","entity_price","listen_record","advert_event","recomm_event");
  }

  /**
   * Returns one shared StrategyDao. The first check skips the lock once the field is set; the
   * second check inside the lock handles a race. Example: two threads both see null at the first
   * check, the first takes the lock and builds the DAO, the second then finds the field non-null
   * and returns the same object.
   */
  @Override
  public StrategyDao getStrategyDao() {
    if (_strategyDao != null) {
      return _strategyDao;
    } else {
      // All thirteen getters lock the same monitor, so building one DAO briefly blocks the
      // first-time creation of any other; later calls do not lock at all.
      synchronized(this) {
        if(_strategyDao == null) {
          // The DAO receives this database, so its queries run through the helper and invalidation
          // tracker set up above.
          _strategyDao = new StrategyDao_Impl(this);
        }
        return _strategyDao;
      }
    }
  }

  /**
   * Same lazy single-instance scheme as getStrategyDao, applied to the JsonCacheDao field.
   */
  @Override
  public JsonCacheDao getJsonCacheDao() {
    if (_jsonCacheDao != null) {
      return _jsonCacheDao;
    } else {
      synchronized(this) {
        if(_jsonCacheDao == null) {
          _jsonCacheDao = new JsonCacheDao_Impl(this);
        }
        return _jsonCacheDao;
      }
    }
  }

  /**
   * Returns the cached SearchItemDao. It is created at most once, because the field is checked
   * again while holding the lock.
   */
  @Override
  public SearchItemDao getSearchItemDao() {
    if (_searchItemDao != null) {
      return _searchItemDao;
    } else {
      synchronized(this) {
        if(_searchItemDao == null) {
          _searchItemDao = new SearchItemDao_Impl(this);
        }
        return _searchItemDao;
      }
    }
  }

  /**
   * Builds DownloadDao_Impl at most once under the shared lock; after that the volatile read alone
   * returns it.
   */
  @Override
  public DownloadDao getDownloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  /**
   * A PlayQueueDao built here stays cached for the life of this database object, since nothing in
   * this class clears the field.
   */
  @Override
  public PlayQueueDao getPlayQueueDao() {
    if (_playQueueDao != null) {
      return _playQueueDao;
    } else {
      synchronized(this) {
        if(_playQueueDao == null) {
          _playQueueDao = new PlayQueueDao_Impl(this);
        }
        return _playQueueDao;
      }
    }
  }

  /**
   * Same double-checked pattern; returning from inside the synchronized block hands back the value
   * set under the lock.
   */
  @Override
  public EntityChapterDao getEntityChapterDao() {
    if (_entityChapterDao != null) {
      return _entityChapterDao;
    } else {
      synchronized(this) {
        if(_entityChapterDao == null) {
          _entityChapterDao = new EntityChapterDao_Impl(this);
        }
        return _entityChapterDao;
      }
    }
  }

  /**
   * EntityDetailDao is created on first request, so a DAO that is never requested is never
   * constructed.
   */
  @Override
  public EntityDetailDao getEntityDetailDao() {
    if (_entityDetailDao != null) {
      return _entityDetailDao;
    } else {
      synchronized(this) {
        if(_entityDetailDao == null) {
          _entityDetailDao = new EntityDetailDao_Impl(this);
        }
        return _entityDetailDao;
      }
    }
  }

  /**
   * FilterRecordDao follows the same scheme. Removing the second null check would let two racing
   * threads each build and return a different instance.
   */
  @Override
  public FilterRecordDao getFilterRecordDao() {
    if (_filterRecordDao != null) {
      return _filterRecordDao;
    } else {
      synchronized(this) {
        if(_filterRecordDao == null) {
          _filterRecordDao = new FilterRecordDao_Impl(this);
        }
        return _filterRecordDao;
      }
    }
  }

  /**
   * Caches DownloadPictureDao in its volatile field; without volatile, the unlocked first read
   * could see a partly constructed object.
   */
  @Override
  public DownloadPictureDao getDownloadPictureDao() {
    if (_downloadPictureDao != null) {
      return _downloadPictureDao;
    } else {
      synchronized(this) {
        if(_downloadPictureDao == null) {
          _downloadPictureDao = new DownloadPictureDao_Impl(this);
        }
        return _downloadPictureDao;
      }
    }
  }

  /**
   * EntityPriceDao is built lazily under the shared monitor and then returned without locking on
   * later calls.
   */
  @Override
  public EntityPriceDao getEntityPriceDao() {
    if (_entityPriceDao != null) {
      return _entityPriceDao;
    } else {
      synchronized(this) {
        if(_entityPriceDao == null) {
          _entityPriceDao = new EntityPriceDao_Impl(this);
        }
        return _entityPriceDao;
      }
    }
  }

  /**
   * ListenRecordDao gets the same single-instance guarantee, so all callers share one DAO object
   * over this database.
   */
  @Override
  public ListenRecordDao getListenRecordDao() {
    if (_listenRecordDao != null) {
      return _listenRecordDao;
    } else {
      synchronized(this) {
        if(_listenRecordDao == null) {
          _listenRecordDao = new ListenRecordDao_Impl(this);
        }
        return _listenRecordDao;
      }
    }
  }

  /**
   * AdvertEventDao is created once and reused; each getter only ever touches its own field.
   */
  @Override
  public AdvertEventDao getAdvertEventDao() {
    if (_advertEventDao != null) {
      return _advertEventDao;
    } else {
      synchronized(this) {
        if(_advertEventDao == null) {
          _advertEventDao = new AdvertEventDao_Impl(this);
        }
        return _advertEventDao;
      }
    }
  }

  /**
   * Last of the thirteen getters; like the others, it returns the same RecommEventDao on every
   * call once the first call has built it.
   */
  @Override
  public RecommEventDao getRecommEventDao() {
    if (_recommEventDao != null) {
      return _recommEventDao;
    } else {
      synchronized(this) {
        if(_recommEventDao == null) {
          _recommEventDao = new RecommEventDao_Impl(this);
        }
        return _recommEventDao;
      }
    }
  }
}
