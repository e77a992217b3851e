/*
 * Defines the concrete Room database behind BaseAppData: it describes fifteen SQLite tables at
 * schema version 7, creates them in a new file, checks an existing file against the same
 * description, and supplies fifteen DAO objects. createOpenHelper plugs a RoomOpenHelper callback
 * into the SQLite open helper made by the configured factory, so table creation, destructive
 * drops, schema checks and the open hook all run through the anonymous delegate inside it. On each
 * open the delegate stores the database in mDatabase and prepares the invalidation tracker from
 * createInvalidationTracker, which watches the same fifteen tables. The DAO getters build each
 * implementation lazily with this database as its argument, and clearAllTables empties every table
 * in one transaction.
 */
package com.evronia.yayagushi.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
import com.evronia.yayagushi.db.dao.PromptToneDao;
import com.evronia.yayagushi.db.dao.PromptToneDao_Impl;
import com.evronia.yayagushi.db.dao.RecommEventDao;
import com.evronia.yayagushi.db.dao.RecommEventDao_Impl;
import com.evronia.yayagushi.db.dao.SearchItemDao;
import com.evronia.yayagushi.db.dao.SearchItemDao_Impl;
import com.evronia.yayagushi.db.dao.StrategyDao;
import com.evronia.yayagushi.db.dao.StrategyDao_Impl;
import com.evronia.yayagushi.db.dao.SubjectElectDao;
import com.evronia.yayagushi.db.dao.SubjectElectDao_Impl;
import com.evronia.yayagushi.download.db.DownloadDao;
import com.evronia.yayagushi.download.db.DownloadDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in the abstract hooks of BaseAppData. The table list appears in five places here:
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 * Adding, renaming or dropping a table means editing all five together, and the schema version and
 * identity hash passed to RoomOpenHelper must change with them. If they do not, existing files
 * either fail the hash check or fail validation.
 */
@SuppressWarnings("unchecked")
public final class BaseAppData_Impl extends BaseAppData {
  /**
   * Caches the DownloadDao built by getDownloadDao and stays null until the first call. This field
   * and the fourteen below are volatile so that a thread reading a non-null value outside the lock
   * sees a fully built object, which the double-checked locking in the getters depends on.
   */
  public volatile DownloadDao _downloadDao;

  public volatile PlayQueueDao _playQueueDao;

  public volatile EntityChapterDao _entityChapterDao;

  public volatile FilterRecordDao _filterRecordDao;

  public volatile EntityDetailDao _entityDetailDao;

  public volatile DownloadPictureDao _downloadPictureDao;

  public volatile EntityPriceDao _entityPriceDao;

  public volatile ListenRecordDao _listenRecordDao;

  public volatile AdvertEventDao _advertEventDao;

  public volatile RecommEventDao _recommEventDao;

  public volatile SubjectElectDao _subjectElectDao;

  public volatile StrategyDao _strategyDao;

  public volatile JsonCacheDao _jsonCacheDao;

  public volatile SearchItemDao _searchItemDao;

  public volatile PromptToneDao _promptToneDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 passed to the delegate is the schema version, which Room compares with the version
    // stored in an existing file to decide whether migrations must run. The two strings after the
    // delegate are the identity hash and a legacy hash. On open, RoomOpenHelper reads the hash
    // stored in room_master_table and refuses to open a file whose stored hash equals neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the caller's value: an INTEGER PRIMARY KEY without AUTOINCREMENT is the rowid
        // itself, so inserting a second row with an id already present breaks the key constraint.
        // quantity is the only REAL column in the whole schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `strategy` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `strategyMark` TEXT, `name` TEXT, `incDecValue` TEXT, `quantity` REAL NOT NULL, `strategyMagor` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, SQLite keeps the largest id ever used in sqlite_sequence and never
        // hands it out again. After deleting rows with ids 1 to 5, the next insert still gets 6.
        // No constraint makes key unique, so several rows may share one key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `json_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `data` TEXT, `version` INTEGER NOT NULL)");
        // Nothing makes name unique, so searching the same text twice yields two rows unless the
        // inserting code checks first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `searchTime` INTEGER NOT NULL)");
        // The widest table, with 28 columns. Every INTEGER column is NOT NULL while every TEXT
        // column accepts null. lastModify is TEXT here but INTEGER in download_pic, so the two
        // columns of that name hold different kinds of value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_audio` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mission_id` TEXT, `download_status` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, `entity_name` TEXT, `entity_cover` TEXT, `resource_flag` INTEGER NOT NULL, `total_section` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_name` TEXT, `audio_section` INTEGER NOT NULL, `play_len` INTEGER NOT NULL, `down_url` TEXT, `down_progress` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `pic_download_size` INTEGER NOT NULL, `picTotalSize` INTEGER NOT NULL, `lastModify` TEXT, `date` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `encrypt_audio_name` TEXT, `account_user_id` TEXT, `audio_path` TEXT, `pay_type` INTEGER NOT NULL, `is_interaction` INTEGER NOT NULL, `is_pre_download` INTEGER NOT NULL, `cocos_version` TEXT, `file_md5` TEXT)");
        // auto_id only grows under AUTOINCREMENT, so a row with a larger auto_id was inserted
        // later than one with a smaller id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_play_queue` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playUrl` TEXT, `dataType` INTEGER NOT NULL, `dataJson` TEXT)");
        // chapterId alone is the key, so a chapter can be stored once only, whatever its parentId,
        // pageNum or sortType. A second insert with the same chapterId conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_chapter_list` (`chapterId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `section` INTEGER NOT NULL, `version` INTEGER NOT NULL, `jsonData` TEXT, PRIMARY KEY(`chapterId`))");
        // id is the row key; recordId has no uniqueness rule, so two rows may carry the same
        // recordId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordId` INTEGER NOT NULL, `name` TEXT, `canDelete` INTEGER NOT NULL, `classifyType` INTEGER NOT NULL, `filterRow` INTEGER NOT NULL, `localIndex` TEXT, `position` INTEGER NOT NULL)");
        // id is supplied by the caller and is the only key, so each id holds at most one row
        // whatever its selected_language.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_detail` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `selected_language` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        // id is supplied by the caller, not generated. lastModify here is an INTEGER, unlike the
        // TEXT column of the same name in download_audio.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_pic` (`id` INTEGER NOT NULL, `entityId` INTEGER NOT NULL, `section` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `english_content` TEXT, `name` TEXT, `lastModify` INTEGER NOT NULL, `pay_type` INTEGER NOT NULL, `srt_json` TEXT, PRIMARY KEY(`id`))");
        // id is supplied by the caller and is the sole key. Text columns such as buys,
        // freeChapters and activityJson accept null, while every numeric column must be given a
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity_price` (`id` INTEGER NOT NULL, `priceType` INTEGER NOT NULL, `priceUnit` TEXT, `price` INTEGER NOT NULL, `buys` TEXT, `freeChapters` TEXT, `totalChapter` INTEGER NOT NULL, `estimatedChapter` INTEGER NOT NULL, `choosePrice` TEXT, `activityJson` TEXT, `strategy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // autoId is the generated row key. The pair that identifies a record for callers is
        // enforced separately by the unique index created next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listen_record` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` TEXT, `name` TEXT, `sum` INTEGER NOT NULL, `cover` TEXT, `resourceType` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterName` TEXT, `chapterSection` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `updateState` INTEGER NOT NULL, `lastListenTime` INTEGER NOT NULL, `chapterPlayTime` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, `addSum` INTEGER NOT NULL, `playTimeLength` INTEGER NOT NULL, `is_interaction` INTEGER NOT NULL, `tags` TEXT, `read_finish` INTEGER NOT NULL, `is_read_finish` INTEGER NOT NULL)");
        // Makes the pair (resourceId, resourceType) unique. A second row with the same pair fails
        // the constraint unless the insert uses a replace or ignore policy. resourceId is nullable
        // TEXT, and SQLite treats NULLs as distinct in a unique index, so two rows with a null
        // resourceId and the same resourceType are both accepted. The index name must stay equal
        // to the one expected in onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_listen_record_resourceId_resourceType` ON `listen_record` (`resourceId`, `resourceType`)");
        // autoId is the row key, separate from the id column, so any number of rows may repeat the
        // same id, op and type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advert_event` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `op` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // Like advert_event, autoId is the row key and id carries no constraint, so repeated
        // events become separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recomm_event` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `publishType` INTEGER NOT NULL, `publishValue` TEXT, `op` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // No uniqueness on user_id or subject_id, so the same pair can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subject_elect` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `course_id` INTEGER NOT NULL, `level_id` INTEGER NOT NULL, `level_name` TEXT)");
        // The key is the pair (entity_type, entity_id) in that order, so each pair holds at most
        // one prompt_tone. onValidateSchema records the same order as key positions 1 and 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prompt_tone` (`entity_type` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, `prompt_tone` TEXT, PRIMARY KEY(`entity_type`, `entity_id`))");
        // room_master_table holds a single row, with id 42, whose identity_hash must equal the
        // first hash passed to RoomOpenHelper below. RoomOpenHelper reads it on every open to
        // decide whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with id 42 instead of failing, so running the
        // create step again still leaves exactly one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b031a31e784444ece2225e7ddc024aef')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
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
        _db.execSQL("DROP TABLE IF EXISTS `subject_elect`");
        _db.execSQL("DROP TABLE IF EXISTS `prompt_tone`");
        // mCallbacks is null when the builder received no callbacks, hence the guard. Callbacks
        // hear onDestructiveMigration only after all fifteen drops, in list order, so each one
        // sees a database with no entity tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first because internalInitInvalidationTracker and later database calls
        // work on this connection. User callbacks run last, so they see a database whose tracker
        // is already prepared.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, here 7. The map key must equal the column name
        // given to the Column constructor.
        final HashMap<String, TableInfo.Column> _columnsstrategy = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, declared type, notNull, position in the primary key
        // (1-based, 0 when not a key column), default value, and where the definition came from.
        // id is the only key column here, so it has position 1 and every other column has 0.
        _columnsstrategy.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("strategyMark", new TableInfo.Column("strategyMark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("incDecValue", new TableInfo.Column("incDecValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsstrategy.put("strategyMagor", new TableInfo.Column("strategyMagor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // strategy has no foreign keys and no indices, so both sets are empty. An extra index
        // found on the live table would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysstrategy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesstrategy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infostrategy = new TableInfo("strategy", _columnsstrategy, _foreignKeysstrategy, _indicesstrategy);
        // TableInfo.read asks SQLite for the table's columns, foreign keys and indices. For a
        // table missing from the file it finds no columns, so the comparison fails and the message
        // shows an empty Found part.
        final TableInfo _existingstrategy = TableInfo.read(_db, "strategy");
        // equals compares the table name, columns, foreign keys and indices. For columns, Room
        // compares type affinity rather than the exact declared text, so a live column declared
        // INT still matches an expected INTEGER.
        if (! _infostrategy.equals(_existingstrategy)) {
          // The message names the table with its entity class and then shows the expected and
          // found descriptions. This text ends up in the exception raised when validation fails.
          return new RoomOpenHelper.ValidationResult(false, "strategy(com.evronia.yayagushi.db.entity.StrategyItem).\n"
                  + " Expected:\n" + _infostrategy + "\n"
                  + " Found:\n" + _existingstrategy);
        }
        // Four columns; id is the key and only version besides it must be non-null. The key column
        // has no unique constraint, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsjson_cache = new HashMap<String, TableInfo.Column>(4);
        _columnsjson_cache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsjson_cache.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsjson_cache.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsjson_cache.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysjson_cache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesjson_cache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infojson_cache = new TableInfo("json_cache", _columnsjson_cache, _foreignKeysjson_cache, _indicesjson_cache);
        final TableInfo _existingjson_cache = TableInfo.read(_db, "json_cache");
        if (! _infojson_cache.equals(_existingjson_cache)) {
          return new RoomOpenHelper.ValidationResult(false, "json_cache(com.evronia.yayagushi.db.entity.JsonCache).\n"
                  + " Expected:\n" + _infojson_cache + "\n"
                  + " Found:\n" + _existingjson_cache);
        }
        // Three columns, with id as the sole key column.
        final HashMap<String, TableInfo.Column> _columnssearch_item = new HashMap<String, TableInfo.Column>(3);
        _columnssearch_item.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssearch_item.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssearch_item.put("searchTime", new TableInfo.Column("searchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeyssearch_item = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicessearch_item = new HashSet<TableInfo.Index>(0);
        final TableInfo _infosearch_item = new TableInfo("search_item", _columnssearch_item, _foreignKeyssearch_item, _indicessearch_item);
        final TableInfo _existingsearch_item = TableInfo.read(_db, "search_item");
        if (! _infosearch_item.equals(_existingsearch_item)) {
          return new RoomOpenHelper.ValidationResult(false, "search_item(com.evronia.yayagushi.db.entity.SearchItem).\n"
                  + " Expected:\n" + _infosearch_item + "\n"
                  + " Found:\n" + _existingsearch_item);
        }
        // 28 columns, matching the CREATE statement. No column has a default value, so every
        // expected default is null.
        final HashMap<String, TableInfo.Column> _columnsdownload_audio = new HashMap<String, TableInfo.Column>(28);
        _columnsdownload_audio.put("auto_id", new TableInfo.Column("auto_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("mission_id", new TableInfo.Column("mission_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("entity_name", new TableInfo.Column("entity_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("entity_cover", new TableInfo.Column("entity_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("resource_flag", new TableInfo.Column("resource_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("total_section", new TableInfo.Column("total_section", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("audio_section", new TableInfo.Column("audio_section", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("play_len", new TableInfo.Column("play_len", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("down_url", new TableInfo.Column("down_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("down_progress", new TableInfo.Column("down_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("total_size", new TableInfo.Column("total_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("pic_download_size", new TableInfo.Column("pic_download_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("picTotalSize", new TableInfo.Column("picTotalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("lastModify", new TableInfo.Column("lastModify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("encrypt", new TableInfo.Column("encrypt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("encrypt_audio_name", new TableInfo.Column("encrypt_audio_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("account_user_id", new TableInfo.Column("account_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("pay_type", new TableInfo.Column("pay_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("is_interaction", new TableInfo.Column("is_interaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("is_pre_download", new TableInfo.Column("is_pre_download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("cocos_version", new TableInfo.Column("cocos_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_audio.put("file_md5", new TableInfo.Column("file_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysdownload_audio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesdownload_audio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infodownload_audio = new TableInfo("download_audio", _columnsdownload_audio, _foreignKeysdownload_audio, _indicesdownload_audio);
        final TableInfo _existingdownload_audio = TableInfo.read(_db, "download_audio");
        if (! _infodownload_audio.equals(_existingdownload_audio)) {
          return new RoomOpenHelper.ValidationResult(false, "download_audio(com.evronia.yayagushi.download.db.DownloadItem).\n"
                  + " Expected:\n" + _infodownload_audio + "\n"
                  + " Found:\n" + _existingdownload_audio);
        }
        // Four columns, with auto_id as key position 1.
        final HashMap<String, TableInfo.Column> _columnsaudio_play_queue = new HashMap<String, TableInfo.Column>(4);
        _columnsaudio_play_queue.put("auto_id", new TableInfo.Column("auto_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsaudio_play_queue.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsaudio_play_queue.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsaudio_play_queue.put("dataJson", new TableInfo.Column("dataJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysaudio_play_queue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesaudio_play_queue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoaudio_play_queue = new TableInfo("audio_play_queue", _columnsaudio_play_queue, _foreignKeysaudio_play_queue, _indicesaudio_play_queue);
        final TableInfo _existingaudio_play_queue = TableInfo.read(_db, "audio_play_queue");
        if (! _infoaudio_play_queue.equals(_existingaudio_play_queue)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_play_queue(com.evronia.yayagushi.db.entity.PlayQueueTable).\n"
                  + " Expected:\n" + _infoaudio_play_queue + "\n"
                  + " Found:\n" + _existingaudio_play_queue);
        }
        // chapterId is key position 1; jsonData is the only nullable column here.
        final HashMap<String, TableInfo.Column> _columnsentity_chapter_list = new HashMap<String, TableInfo.Column>(7);
        _columnsentity_chapter_list.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("pageNum", new TableInfo.Column("pageNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("section", new TableInfo.Column("section", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_chapter_list.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysentity_chapter_list = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesentity_chapter_list = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoentity_chapter_list = new TableInfo("entity_chapter_list", _columnsentity_chapter_list, _foreignKeysentity_chapter_list, _indicesentity_chapter_list);
        final TableInfo _existingentity_chapter_list = TableInfo.read(_db, "entity_chapter_list");
        if (! _infoentity_chapter_list.equals(_existingentity_chapter_list)) {
          return new RoomOpenHelper.ValidationResult(false, "entity_chapter_list(com.evronia.yayagushi.db.entity.EntityChapterTable).\n"
                  + " Expected:\n" + _infoentity_chapter_list + "\n"
                  + " Found:\n" + _existingentity_chapter_list);
        }
        // Eight columns; only id is part of the key, so recordId is checked just for type and
        // nullability.
        final HashMap<String, TableInfo.Column> _columnsfilter_record = new HashMap<String, TableInfo.Column>(8);
        _columnsfilter_record.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("canDelete", new TableInfo.Column("canDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("classifyType", new TableInfo.Column("classifyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("filterRow", new TableInfo.Column("filterRow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("localIndex", new TableInfo.Column("localIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsfilter_record.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysfilter_record = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesfilter_record = new HashSet<TableInfo.Index>(0);
        final TableInfo _infofilter_record = new TableInfo("filter_record", _columnsfilter_record, _foreignKeysfilter_record, _indicesfilter_record);
        final TableInfo _existingfilter_record = TableInfo.read(_db, "filter_record");
        if (! _infofilter_record.equals(_existingfilter_record)) {
          return new RoomOpenHelper.ValidationResult(false, "filter_record(com.evronia.yayagushi.db.entity.FilterRecord).\n"
                  + " Expected:\n" + _infofilter_record + "\n"
                  + " Found:\n" + _existingfilter_record);
        }
        // Four columns; id is the key and data is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsentity_detail = new HashMap<String, TableInfo.Column>(4);
        _columnsentity_detail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_detail.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_detail.put("selected_language", new TableInfo.Column("selected_language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_detail.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysentity_detail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesentity_detail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoentity_detail = new TableInfo("entity_detail", _columnsentity_detail, _foreignKeysentity_detail, _indicesentity_detail);
        final TableInfo _existingentity_detail = TableInfo.read(_db, "entity_detail");
        if (! _infoentity_detail.equals(_existingentity_detail)) {
          return new RoomOpenHelper.ValidationResult(false, "entity_detail(com.evronia.yayagushi.db.entity.EntityDetailTable).\n"
                  + " Expected:\n" + _infoentity_detail + "\n"
                  + " Found:\n" + _existingentity_detail);
        }
        // id is key position 1. lastModify is expected as a non-null INTEGER, so a file where it
        // was created as TEXT fails here.
        final HashMap<String, TableInfo.Column> _columnsdownload_pic = new HashMap<String, TableInfo.Column>(10);
        _columnsdownload_pic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("section", new TableInfo.Column("section", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("english_content", new TableInfo.Column("english_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("pay_type", new TableInfo.Column("pay_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdownload_pic.put("srt_json", new TableInfo.Column("srt_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysdownload_pic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesdownload_pic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infodownload_pic = new TableInfo("download_pic", _columnsdownload_pic, _foreignKeysdownload_pic, _indicesdownload_pic);
        final TableInfo _existingdownload_pic = TableInfo.read(_db, "download_pic");
        if (! _infodownload_pic.equals(_existingdownload_pic)) {
          return new RoomOpenHelper.ValidationResult(false, "download_pic(com.evronia.yayagushi.db.entity.DownloadPictureItem).\n"
                  + " Expected:\n" + _infodownload_pic + "\n"
                  + " Found:\n" + _existingdownload_pic);
        }
        // Eleven columns, with id as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsentity_price = new HashMap<String, TableInfo.Column>(11);
        _columnsentity_price.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("priceUnit", new TableInfo.Column("priceUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("buys", new TableInfo.Column("buys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("freeChapters", new TableInfo.Column("freeChapters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("totalChapter", new TableInfo.Column("totalChapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("estimatedChapter", new TableInfo.Column("estimatedChapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("choosePrice", new TableInfo.Column("choosePrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("activityJson", new TableInfo.Column("activityJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsentity_price.put("strategy", new TableInfo.Column("strategy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysentity_price = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesentity_price = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoentity_price = new TableInfo("entity_price", _columnsentity_price, _foreignKeysentity_price, _indicesentity_price);
        final TableInfo _existingentity_price = TableInfo.read(_db, "entity_price");
        if (! _infoentity_price.equals(_existingentity_price)) {
          return new RoomOpenHelper.ValidationResult(false, "entity_price(com.evronia.yayagushi.db.entity.EntityPriceTable).\n"
                  + " Expected:\n" + _infoentity_price + "\n"
                  + " Found:\n" + _existingentity_price);
        }
        // 21 columns. This is the only table whose expected description includes an index.
        final HashMap<String, TableInfo.Column> _columnslisten_record = new HashMap<String, TableInfo.Column>(21);
        _columnslisten_record.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("sum", new TableInfo.Column("sum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("chapterSection", new TableInfo.Column("chapterSection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("chapterPosition", new TableInfo.Column("chapterPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("updateState", new TableInfo.Column("updateState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("lastListenTime", new TableInfo.Column("lastListenTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("chapterPlayTime", new TableInfo.Column("chapterPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("pageNum", new TableInfo.Column("pageNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("syncState", new TableInfo.Column("syncState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("addSum", new TableInfo.Column("addSum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("playTimeLength", new TableInfo.Column("playTimeLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("is_interaction", new TableInfo.Column("is_interaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("read_finish", new TableInfo.Column("read_finish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnslisten_record.put("is_read_finish", new TableInfo.Column("is_read_finish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeyslisten_record = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single unique index. A live file missing that index, or with it
        // non-unique or over other columns, fails the comparison.
        final HashSet<TableInfo.Index> _indiceslisten_record = new HashSet<TableInfo.Index>(1);
        // true marks the index unique. The column order resourceId then resourceType must match
        // the CREATE INDEX statement, since index comparison includes column order.
        _indiceslisten_record.add(new TableInfo.Index("index_listen_record_resourceId_resourceType", true, Arrays.asList("resourceId","resourceType")));
        final TableInfo _infolisten_record = new TableInfo("listen_record", _columnslisten_record, _foreignKeyslisten_record, _indiceslisten_record);
        final TableInfo _existinglisten_record = TableInfo.read(_db, "listen_record");
        if (! _infolisten_record.equals(_existinglisten_record)) {
          return new RoomOpenHelper.ValidationResult(false, "listen_record(com.evronia.yayagushi.db.entity.ListenRecord).\n"
                  + " Expected:\n" + _infolisten_record + "\n"
                  + " Found:\n" + _existinglisten_record);
        }
        // Five columns; autoId is key position 1, while id is an ordinary non-null column.
        final HashMap<String, TableInfo.Column> _columnsadvert_event = new HashMap<String, TableInfo.Column>(5);
        _columnsadvert_event.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsadvert_event.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsadvert_event.put("op", new TableInfo.Column("op", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsadvert_event.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsadvert_event.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysadvert_event = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesadvert_event = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoadvert_event = new TableInfo("advert_event", _columnsadvert_event, _foreignKeysadvert_event, _indicesadvert_event);
        final TableInfo _existingadvert_event = TableInfo.read(_db, "advert_event");
        if (! _infoadvert_event.equals(_existingadvert_event)) {
          return new RoomOpenHelper.ValidationResult(false, "advert_event(com.evronia.yayagushi.db.entity.AdvertEvent).\n"
                  + " Expected:\n" + _infoadvert_event + "\n"
                  + " Found:\n" + _existingadvert_event);
        }
        // Seven columns; publishValue is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsrecomm_event = new HashMap<String, TableInfo.Column>(7);
        _columnsrecomm_event.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("publishType", new TableInfo.Column("publishType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("publishValue", new TableInfo.Column("publishValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("op", new TableInfo.Column("op", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsrecomm_event.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysrecomm_event = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesrecomm_event = new HashSet<TableInfo.Index>(0);
        final TableInfo _inforecomm_event = new TableInfo("recomm_event", _columnsrecomm_event, _foreignKeysrecomm_event, _indicesrecomm_event);
        final TableInfo _existingrecomm_event = TableInfo.read(_db, "recomm_event");
        if (! _inforecomm_event.equals(_existingrecomm_event)) {
          return new RoomOpenHelper.ValidationResult(false, "recomm_event(com.evronia.yayagushi.db.entity.RecommEvent).\n"
                  + " Expected:\n" + _inforecomm_event + "\n"
                  + " Found:\n" + _existingrecomm_event);
        }
        // Six columns, with auto_id as the sole key column.
        final HashMap<String, TableInfo.Column> _columnssubject_elect = new HashMap<String, TableInfo.Column>(6);
        _columnssubject_elect.put("auto_id", new TableInfo.Column("auto_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssubject_elect.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssubject_elect.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssubject_elect.put("course_id", new TableInfo.Column("course_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssubject_elect.put("level_id", new TableInfo.Column("level_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnssubject_elect.put("level_name", new TableInfo.Column("level_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeyssubject_elect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicessubject_elect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infosubject_elect = new TableInfo("subject_elect", _columnssubject_elect, _foreignKeyssubject_elect, _indicessubject_elect);
        final TableInfo _existingsubject_elect = TableInfo.read(_db, "subject_elect");
        if (! _infosubject_elect.equals(_existingsubject_elect)) {
          return new RoomOpenHelper.ValidationResult(false, "subject_elect(com.evronia.yayagushi.db.entity.SubjectElect).\n"
                  + " Expected:\n" + _infosubject_elect + "\n"
                  + " Found:\n" + _existingsubject_elect);
        }
        final HashMap<String, TableInfo.Column> _columnsprompt_tone = new HashMap<String, TableInfo.Column>(3);
        // entity_type and entity_id carry key positions 1 and 2, matching PRIMARY
        // KEY(`entity_type`, `entity_id`). Swapping the positions would make validation fail even
        // though the columns are the same.
        _columnsprompt_tone.put("entity_type", new TableInfo.Column("entity_type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsprompt_tone.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsprompt_tone.put("prompt_tone", new TableInfo.Column("prompt_tone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysprompt_tone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesprompt_tone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoprompt_tone = new TableInfo("prompt_tone", _columnsprompt_tone, _foreignKeysprompt_tone, _indicesprompt_tone);
        final TableInfo _existingprompt_tone = TableInfo.read(_db, "prompt_tone");
        if (! _infoprompt_tone.equals(_existingprompt_tone)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt_tone(com.evronia.yayagushi.db.entity.PromptTone).\n"
                  + " Expected:\n" + _infoprompt_tone + "\n"
                  + " Found:\n" + _existingprompt_tone);
        }
        // Reached only when all fifteen tables match. The null message is never read, because Room
        // uses the message only for a failed result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: there are no FTS tables, so there are no sync triggers to restore after
      // migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b031a31e784444ece2225e7ddc024aef", "93dd8420809e263820013b68a3398b89");
    // configuration.name is the database file name; a null name gives an in-memory database. The
    // callback is the RoomOpenHelper built above, so every create, upgrade and open of the file
    // goes through its delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the kind of SQLite helper can change
    // without touching this class. Room keeps the returned helper and asks it for the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "strategy","json_cache","search_item","download_audio","audio_play_queue","entity_chapter_list","filter_record","entity_detail","download_pic","entity_price","listen_record","advert_event","recomm_event","subject_elect","prompt_tone");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through RoomDatabase rather than the raw connection lets the invalidation tracker
      // sync before the transaction and be told of changes after it ends. All fifteen DELETEs then
      // commit or roll back together.
      super.beginTransaction();
      // No table declares foreign keys, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `strategy`");
      _db.execSQL("DELETE FROM `json_cache`");
      _db.execSQL("DELETE FROM `search_item`");
      _db.execSQL("DELETE FROM `download_audio`");
      _db.execSQL("DELETE FROM `audio_play_queue`");
      _db.execSQL("DELETE FROM `entity_chapter_list`");
      _db.execSQL("DELETE FROM `filter_record`");
      _db.execSQL("DELETE FROM `entity_detail`");
      _db.execSQL("DELETE FROM `download_pic`");
      _db.execSQL("DELETE FROM `entity_price`");
      _db.execSQL("DELETE FROM `listen_record`");
      _db.execSQL("DELETE FROM `advert_event`");
      _db.execSQL("DELETE FROM `recomm_event`");
      _db.execSQL("DELETE FROM `subject_elect`");
      _db.execSQL("DELETE FROM `prompt_tone`");
      // If any DELETE throws, this step is skipped, and endTransaction in the finally block rolls
      // back every table to its earlier state.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction opened above. When clearAllTables was called inside an outer
      // transaction, this leaves only the nested level and the outer transaction stays open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. Otherwise the space freed by the deletes is not given back to the file system.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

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

  @Override
  public SubjectElectDao getSubjectElectDao() {
    if (_subjectElectDao != null) {
      return _subjectElectDao;
    } else {
      synchronized(this) {
        if(_subjectElectDao == null) {
          _subjectElectDao = new SubjectElectDao_Impl(this);
        }
        return _subjectElectDao;
      }
    }
  }

  @Override
  public StrategyDao getStrategyDao() {
    if (_strategyDao != null) {
      return _strategyDao;
    } else {
      synchronized(this) {
        if(_strategyDao == null) {
          _strategyDao = new StrategyDao_Impl(this);
        }
        return _strategyDao;
      }
    }
  }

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

  @Override
  public PromptToneDao getPromptToneDao() {
    if (_promptToneDao != null) {
      return _promptToneDao;
    } else {
      synchronized(this) {
        if(_promptToneDao == null) {
          _promptToneDao = new PromptToneDao_Impl(this);
        }
        return _promptToneDao;
      }
    }
  }
}
