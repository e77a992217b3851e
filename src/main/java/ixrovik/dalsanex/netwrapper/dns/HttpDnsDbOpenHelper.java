/*
 * Keeps a SQLite cache of resolved IP records, one row per answer, in a fixed file under the app's
 * data directory instead of the helper's default database location. getInstance returns one shared
 * helper for the process. getWritableDatabase keeps one open handle and reopens it when it is
 * closed or read-only. On open it builds or migrates the schema to version 2 inside a transaction.
 * Rows hold position, ttl, ip, host, ipType, isOk and saveTime, all as text except the two integer
 * flags.
 */
package ixrovik.dalsanex.netwrapper.dns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public final class HttpDnsDbOpenHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database = null;
    public java.io.File databaseFile = null;
    /**
     * The path is the data directory plus "/data/<package>/dnscachedatabases/". The directory is
     * created when absent, and the result of mkdirs is not checked.
     */
    public HttpDnsDbOpenHelper(Context context) {
        super(context, "httpdnscache.db", null, 2);
        String pkgName = context.getPackageName();
        java.io.File file = new java.io.File(
                Environment.getDataDirectory().getAbsolutePath()
                        + "/data/" + pkgName + "/dnscachedatabases/");
        if (!file.exists()) {
            file.mkdirs();
        }
        databaseFile = new java.io.File(file, "httpdnscache.db");
    }

    public static HttpDnsDbOpenHelper instance;

    /**
     * Uses double-checked creation under the class lock. The context from the first call is kept
     * for the life of the process, and contexts passed later are ignored.
     */
    public static HttpDnsDbOpenHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (HttpDnsDbOpenHelper.class) {
                if (instance == null) {
                    instance = new HttpDnsDbOpenHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }
        // A handle that is closed or read-only is closed if needed and then dropped, so a writable
        // one is always opened in its place.
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
        }
        // The constructor always sets databaseFile, so this in-memory branch runs only if a caller
        // has cleared the public field.
        if (databaseFile == null) {
            database = SQLiteDatabase.create(null);
        } else {
            database = SQLiteDatabase.openOrCreateDatabase(
                    databaseFile, null);
        }
        // Version 0 means a new file, so onCreate builds the table. Any other version goes to
        // migrate, which does nothing here, and is then stamped 2. The version is committed only
        // because setTransactionSuccessful runs before endTransaction.
        int version = database.getVersion();
        if (version != 2) {
            database.beginTransaction();
            if (version == 0) {
                onCreate(database);
            } else {
                migrate(version, 2);
            }
            database.setVersion(2);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return database;
    }

    public void migrate(int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create TABLE t_dns_ip_list(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,position TEXT,ttl TEXT,ip TEXT,host TEXT,ipType INTEGER,isOk INTEGER,saveTime TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
