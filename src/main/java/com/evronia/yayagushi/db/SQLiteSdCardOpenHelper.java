/*
 * Gives SQLiteOpenHelper an absolute path, built from a folder and a file name, in place of a bare
 * name, and makes sure the folder exists first. Subclasses still supply onCreate and onUpgrade.
 */
package com.evronia.yayagushi.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * An SQLiteOpenHelper whose database file lives in a given folder (on the SD card) instead of the
 * app's database folder, so it outlives an uninstall. The folder is created when missing.
 */
public abstract class SQLiteSdCardOpenHelper extends SQLiteOpenHelper {

    public SQLiteSdCardOpenHelper(Context context, String name, String dir,
                                  SQLiteDatabase.CursorFactory factory, int version,
                                  DatabaseErrorHandler errorHandler) {
        // databasePath is evaluated as an argument before the superclass constructor runs, so the
        // folder exists before the helper is built.
        super(context, databasePath(name, dir), factory, version, errorHandler);
    }

    /**
     * An absolute path, which Context.getDatabasePath uses as it is.
     */
    private static String databasePath(String name, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Example: folder "/x/db" and name "a.db" give "/x/db/a.db".
        return new File(folder, name).getAbsolutePath();
    }
}
