/*
 * Runs the db helpers against a real Room database under Robolectric, with free storage set
 * through ShadowStatFs. Each test starts with the BaseAppData singleton closed and dropped, so the
 * helpers open a new database, and with 1024*1024 free blocks. The second test lowers the free
 * space part-way through to reach replaceSearchItem's low-storage case.
 */
package com.evronia.yayagushi.db;

import android.os.Environment;

import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.PlayQueueTable;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.PlayQueueDatabaseHelper;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's Room database (BaseAppData) through the db helpers as the screens call them: the search
 * history, the saved play queue and the downloaded picture book pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAppDataTest {
    private static final long BLOCK = 4096;

    @Before
    public void setUp() {
        // Also called here, because an earlier test class may have left the singleton open, and
        // After runs only following this class's own tests.
        closeDatabase();
        storage(1024 * 1024);
    }

    @After
    public void closeDatabase() {
        // The singleton outlives the test's application; each test starts on its own file.
        if (BaseAppData.instance != null) {
            BaseAppData.instance.close();
            BaseAppData.instance = null;
        }
    }

    private static void storage(long freeBlocks) {
        // Counts are 4096-byte blocks, Robolectric's ShadowStatFs block size: 1024*1024 of them
        // make 4 GiB and 10 make 40960 bytes. The total is fixed at 4*1024*1024 blocks, and the
        // cast to int holds for these values.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 * 1024 * 1024, (int) freeBlocks, (int) freeBlocks);
    }

    @Test
    public void storesAndReadsSearchHistoryPlayQueueAndPictures() {
        // Search history: a name searched again keeps one row, newest first; the delete button
        // (saveSearchItem) removes the row.
        SearchItemDatabaseHelper.replaceSearchItem(new SearchItem("西游记", 1000));
        SearchItemDatabaseHelper.replaceSearchItem(new SearchItem("三只小猪", 2000));
        // Saving the same name again with a later time keeps the count at 2. The row now carries
        // 3000, which sorts it ahead of the 2000 entry.
        SearchItemDatabaseHelper.replaceSearchItem(new SearchItem("西游记", 3000));
        List<SearchItem> history = SearchItemDatabaseHelper.getSearchItems();
        assertEquals(2, history.size());
        assertEquals("西游记", history.get(0).name);
        assertEquals(3000, history.get(0).searchTime);
        assertEquals("三只小猪", history.get(1).name);
        // history.get(1) is the 2000 entry, so one row remains.
        SearchItemDatabaseHelper.saveSearchItem(history.get(1));
        assertEquals(1, SearchItemDatabaseHelper.getSearchItems().size());

        // Play queue: a new queue takes the place of the saved one.
        PlayQueueDatabaseHelper.savePlayQueue(Arrays.asList(
                new PlayQueueTable("http://127.0.0.1/a.wav", 1, "{\"id\":1}"),
                new PlayQueueTable("http://127.0.0.1/b.wav", 1, "{\"id\":2}")));
        // The second save replaces both rows of the first, so a single row comes back carrying all
        // three fields of the new entry.
        PlayQueueDatabaseHelper.savePlayQueue(Collections.singletonList(
                new PlayQueueTable("http://127.0.0.1/c.wav", 2, "{\"id\":3}")));
        List<PlayQueueTable> queue = PlayQueueDatabaseHelper.getPlayQueue();
        assertEquals(1, queue.size());
        assertEquals("http://127.0.0.1/c.wav", queue.get(0).getPlayUrl());
        assertEquals(2, queue.get(0).getDataType());
        assertEquals("{\"id\":3}", queue.get(0).getDataJson());

        // Downloaded picture pages: stored, found by id, entity and state, state changed, deleted.
        DownloadPictureItem page = new DownloadPictureItem();
        page.id = 20011;
        page.entityId = 2001;
        page.section = 1;
        page.type = 1;
        page.content = "好饿的毛毛虫";
        page.srtJson = "{}";
        // updatePicture also inserts a new id, as the getPicture call right after shows.
        DownloadPictureDatabaseHelper.updatePicture(page);
        assertEquals("好饿的毛毛虫", DownloadPictureDatabaseHelper.getPicture(20011).content);
        assertEquals(1, DownloadPictureDatabaseHelper.getPicturesById(2001).size());
        // Moves the page from state 1 to state 2, so a query for state 1 then finds nothing.
        DownloadPictureDatabaseHelper.updatePictureState(2, Collections.singletonList(20011L));
        assertEquals(20011, DownloadPictureDatabaseHelper.getPicturesByState(2).get(0).id);
        assertTrue(DownloadPictureDatabaseHelper.getPicturesByState(1).isEmpty());
        DownloadPictureDatabaseHelper.deletePictures(Collections.singletonList(20011L));
        assertNull(DownloadPictureDatabaseHelper.getPicture(20011));
    }

    @Test
    public void emptyQueueKeepsTheSavedOneAndLowStorageWritesNothing() {
        PlayQueueDatabaseHelper.savePlayQueue(Collections.singletonList(
                new PlayQueueTable("http://127.0.0.1/a.wav", 1, "{}")));
        // The empty list is ignored, and the one saved row stays.
        PlayQueueDatabaseHelper.savePlayQueue(Collections.<PlayQueueTable>emptyList());
        assertEquals(1, PlayQueueDatabaseHelper.getPlayQueue().size());

        // Under 10 MB free the old row of the name is still deleted, the new one not written.
        SearchItemDatabaseHelper.replaceSearchItem(new SearchItem("恐龙", 1000));
        // 10 blocks are 40960 bytes, far below 10 MB.
        storage(10);
        SearchItemDatabaseHelper.replaceSearchItem(new SearchItem("恐龙", 2000));
        assertTrue(SearchItemDatabaseHelper.getSearchItems().isEmpty());
    }
}
