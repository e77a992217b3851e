/*
 * Checks, under Robolectric, that ListenRecordDatabaseHelper keeps one row per resource id. A
 * second saveRecord for the same resourceId changes the chapter and sync state of the existing row
 * instead of adding a row. Records read back, changed and passed to saveRecords keep the change.
 * Each test uses the static helper in the order save, read, change or save again, read.
 */
package com.evronia.yayagushi.db.helper;

import android.os.Environment;

import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.ListenRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The listening records in the app's Room database (BaseAppData, through the helper the player
 * and the history page use): a record is stored and read back, and listening to the same story
 * again updates its one row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenRecordDatabaseHelperTest {

    @Before
    public void setUp() {
        // The helper writes only while the data partition has room; give it 400 MB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        // A database built by an earlier test of this JVM stays in the static; the app builds a
        // fresh one in this test's files.
        BaseAppData.instance = null;
    }

    @Test
    public void recordIsStoredThenUpdatedInPlace() {
        // Saving with sync state 0 here and 1 below makes the later assertion show that the row
        // keeps the second call's value.
        ListenRecordDatabaseHelper.saveRecord(record("Chapter 1"), 0);
        List<ListenRecord> stored = ListenRecordDatabaseHelper.getRecordsByResourceId("story-7");
        assertEquals(1, stored.size());
        assertEquals("The Moon", stored.get(0).name);
        assertEquals("Chapter 1", stored.get(0).chapterName);

        ListenRecordDatabaseHelper.saveRecord(record("Chapter 2"), 1);
        List<ListenRecord> updated = ListenRecordDatabaseHelper.getRecordsByResourceId("story-7");
        assertEquals(1, updated.size());
        // An equal autoId proves the second save updated the stored row rather than inserting one
        // with a new key.
        assertEquals(stored.get(0).autoId, updated.get(0).autoId);
        assertEquals("Chapter 2", updated.get(0).chapterName);
        assertEquals(1, updated.get(0).syncState);
    }

    @Test
    public void playedTimeAddedToTheStoredRecordIsKept() {
        // The player adds the played time to the stored record and saves the list back.
        ListenRecordDatabaseHelper.saveRecord(record("Chapter 1"), 1);
        List<ListenRecord> stored = ListenRecordDatabaseHelper.getRecordsByResourceId("story-7");
        // These edits reach the database only through the saveRecords call; reading again below is
        // what proves they were written.
        stored.get(0).playTimeLength += 30;
        stored.get(0).syncState = 0;
        ListenRecordDatabaseHelper.saveRecords(stored);

        List<ListenRecord> saved = ListenRecordDatabaseHelper.getRecordsByResourceId("story-7");
        assertEquals(1, saved.size());
        // record() never sets playTimeLength, so the expected 30 is exactly what was added to the
        // value the first save stored.
        assertEquals(30, saved.get(0).playTimeLength);
        assertEquals(0, saved.get(0).syncState);
    }

    /**
     * Every record built here has the same resourceId, so both saves in a test address the same
     * row and only the chapter name differs.
     */
    private static ListenRecord record(String chapterName) {
        ListenRecord record = new ListenRecord();
        record.resourceId = "story-7";
        record.name = "The Moon";
        record.chapterName = chapterName;
        return record;
    }
}
